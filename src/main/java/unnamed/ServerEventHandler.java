/*
 * Receives callbacks from the server connection and turns each one into changes to the shared UI
 * and client state, most of it held in static fields of MainCanvas, Login, Config and a few media
 * state classes. Buddy-list events first pick the list for the event's protocol through
 * selectList, which leaves it in currentList, and then edit that list. Live messages, offline
 * batches, media offers and game invites all pass through handleMessage, which stores the message
 * in the chat store and then decides on sound, vibration and shake. onEvent maps numeric failure
 * codes to dialogs, and save parses two-character coded custom payloads that users exchange. The
 * game detail form built by onGameDetail is the only screen whose commands come back here, through
 * commandAction.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.VolumeControl;

/**
 * Serves as both the server callback sink and the command listener of the game detail form. The
 * instance fields hold only the last selected list, the form and its links, and the alert
 * throttling state; everything else lives in static fields of other classes.
 */
public class ServerEventHandler implements CommandListener, ServerListener {
    /**
     * Set by selectList at the start of each list event and read right after. The next event
     * overwrites it, so it carries no meaning between calls, and it is null when the chosen list
     * has not been built yet.
     */
    private ContactList currentList;
    /**
     * Links of the form shown by onGameDetail. commandAction matches incoming commands against
     * their labels, and closing the form clears this field.
     */
    private MenuAction menuItems[];
    /**
     * Form built by onGameDetail, passed to handleLink when a link command fires and dropped when
     * the form is closed.
     */
    private Form form;
    /**
     * Time of the last accepted nudge in handleMessage; a nudge that arrives within 15000 ms of it
     * is ignored.
     */
    private long lastAlertTime;
    /**
     * Control of the last nudge sound started, kept so its level can be set; it stays null when
     * playback returns no control.
     */
    private VolumeControl volumeControl;

    /**
     * Protocol 1 picks the yahooContacts list, and every other value, not only 0, picks the
     * olaContacts list. A missing olaContacts list is only traced, not prevented, so currentList
     * can end up null, and each caller checks for that.
     */
    private void selectList(short protocol) {
        if (protocol == 1) {
            currentList = MainCanvas.yahooContacts.getList();
        } else {
            if (MainCanvas.olaContacts.getList() == null) {
                Log.trace(ServerEventHandler.class, "Buddy list cua Ola hien tai chua duoc khoi tao");
            }
            currentList = MainCanvas.olaContacts.getList();
        }
    }

    /**
     * Shows the captcha bytes on the register screen before closing finished dialogs, so the
     * waiting dialog goes away only after the screen is open.
     */
    public final void onCaptcha(byte image[]) {
        MainCanvas.openRegisterScreen(image);
        MainCanvas.closeFinishedDialogs();
    }

    /**
     * Same text and button as failure code 33 in onEvent.
     */
    public final void onConnectionLost() {
        MainCanvas.showMessage(Strings.current().serverConnectionLostMessage,
                Strings.current().closeLabel);
    }

    /**
     * Runs at most once per 259200000 ms, which is 72 hours. The timestamp is saved to settings
     * slot 28 before the URL is checked, so an empty URL still restarts the 72-hour window without
     * showing anything.
     */
    public final void onNotice(String url) {
        if (System.currentTimeMillis() - MainCanvas.lastNoticeTime > 259200000L) {
            MainCanvas.lastNoticeTime = System.currentTimeMillis();
            Login.settings[28] = String.valueOf(MainCanvas.lastNoticeTime);
            Login.getInstance().save();
            // With no URL there is nothing to offer. Otherwise the yes action carries the URL, and
            // the no action is the shared cancel callback.
            if (url != null && url.length() > 0) {
                String labels[] = {
                        Strings.current().yesLabel,
                        Strings.current().noLabel
                };
                BoardListener actions[] = {
                        new ConfirmRemindAction(this, url),
                        MainCanvas.cancelCallback
                };
                MainCanvas.showDialog(Strings.current().newVersionPrompt, labels, actions,
                        1);
            }
        }
    }

    public final void onOfflineMessages(ContentItem messages[], short protocol) {
        System.out.println("Recieve Offline Message");
        MainCanvas.getInstance();
        // Incoming chats are polled before the batch is replayed into them.
        MainCanvas.pollIncomingChats();
        // Sorting by time first is what makes the one-minute gap test below compare messages that
        // are neighbours in time.
        MessageUtil.sortObjects(messages, new TimeOrderComparator());
        for (int j = 0; j < messages.length; j++) {
            // A time prefix goes on the first message and on any message more than 60000 ms after
            // the one before it. For times 0 s, 30 s and 120 s, the first and third get a prefix.
            // The gap uses getTime, which setText does not change.
            if (j == 0 || messages[j].getTime() - messages[j - 1].getTime() > 60000L)
                messages[j].setText((new StringBuffer()).append("(")
                        .append(
                                MessageUtil.formatDateTime(
                                        messages[j].getTime())).append("): ")
                        .append(messages[j].getText()).toString());
            // alert is false, so stored messages are added without sound, vibration or shake,
            // though a nudge text still arms the 15 s throttle and sets the flash.
            handleMessage(messages[j], protocol, false);
        }

    }

    public final void onLoggedIn(String statusMessage, int newMessageCount, CategoryItem groups[],
                               short protocol) {
        Log.trace(ServerEventHandler.class, "Login successssssssssssssssssssssssssssssssssssssss");
        MainCanvas.newMeCount = newMessageCount;
        // The first protocol-0 login builds the main screens, and the first protocol-1 login shows
        // its contact list. Both run before selectList, so any list they create can be picked
        // below.
        if (MainCanvas.olaContacts == null && protocol == 0)
            MainCanvas.openMainScreens();
        else
        if (MainCanvas.yahooContacts == null && protocol == 1)
            MainCanvas.showYahooContacts();
        selectList(protocol);
        // Without a list, the rest is skipped, including closing dialogs.
        if (currentList == null)
            return;
        // Replaces the list's groups with the ones sent at login.
        currentList.setCategories(groups);
        MainCanvas.closeFinishedDialogs();
        if (protocol == 1) {
            MainCanvas.closeActiveDialog();
            MainCanvas.yahooLoggedIn = true;
            // A setting of "1" switches the list to mode 1; any other value leaves the mode as it
            // is.
            if (Login.settings[OptionsScreen.YAHOO_ONLINE_ONLY].equals("1"))
                currentList.setMode(1);
        } else {
            // awayMode true is the flag onPresence checks before applying protocol-0 presence;
            // onReconnecting clears it until the next login.
            MainCanvas.awayMode = true;
            MainCanvas.statusMessage = statusMessage;
            if (Login.settings[OptionsScreen.OLA_ONLINE_ONLY].equals("1"))
                currentList.setMode(1);
            // Opens the user's own me page and then sets its badge to the new-message count sent
            // at login.
            MainCanvas.openMeScreen(MainCanvas.myUsername, true, (short) 1, null);
            MainCanvas.meScreen.setBadgeCount(newMessageCount);
            // A fresh chat box is created on every protocol-0 login and registered with the screen
            // manager under gameBox.
            MainCanvas.miniGameScreen = new ChatBox(Config.chatMaxLines);
            MainCanvas.openBrowserIfNeeded();
            MainCanvas.screenManager.addScreen(MainCanvas.miniGameScreen, "gameBox",
                    Strings.current().entertainmentLabel, 9, 9, 8);
            // currentGameId must hold a numeric string. When it is below Config.latestGameId, the
            // screen manager switches to screen 8.
            if (Integer.parseInt(MainCanvas.currentGameId) < Config.latestGameId) {
                MainCanvas.screenManager.switchTo(8);
            }
            // A resource is requested only when the server reports a non-zero id that differs from
            // the local one.
            if (Config.serverResourceId != 0 && Config.serverResourceId != Config.localResourceId)
                ServerConnection.getInstance().requestResource();
        }
    }

    /**
     * Live messages always alert; offline ones arrive through onOfflineMessages with alert off.
     */
    public final void onMessage(ContentItem message, short protocol) {
        handleMessage(message, protocol, true);
    }

    /**
     * Stores the message first and then chooses feedback: the exact text "Ola!!!" is a nudge, and
     * other text alerts unless it belongs to the chat window in view. The alert flag gates sound,
     * vibration and shake, but not storing or the nudge flash.
     */
    private void handleMessage(ContentItem message, short protocol, boolean alert) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Nhan duoc message voi noi dung: <").append(message.getText()).append(">, nguoi gui: <").append(message.getSender()).append(">").toString());
        MainCanvas.curtChats.receive(message, protocol);

        if (message.getText().equals("Ola!!!")) {
            // Nudges are throttled: one within 15000 ms of the last accepted nudge does nothing
            // more. lastAlertTime is updated even when alert is false.
            if (System.currentTimeMillis() - lastAlertTime > 15000L) {
                lastAlertTime = System.currentTimeMillis();
                if (MainCanvas.soundEnabled && alert) {
                    // Any failure to play the sound is swallowed, so the flash, vibration and
                    // shake still run.
                    try {
                        volumeControl = AudioPlayer.getInstance().play("kiss", ".amr",
                                "audio/amr");
                        if (volumeControl != null)
                            volumeControl.setLevel(Config.volumeLevel);
                    } catch (Throwable _ex) {
                    }
                }
                // flashStage is set for every accepted nudge, whether or not it alerts.
                MainCanvas.flashStage = 1;
                if (MainCanvas.vibrationEnabled && alert)
                    MainCanvas.vibrate(1000);
                if (MainCanvas.effectsEnabled && alert)
                    MainCanvas.getInstance().shakeScreen();
            }
        } else
        if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.visible) {
            if (!MainCanvas.chatWindow.partner.getId().equals(message.getSender()) || MainCanvas.chatWindow.partner.getType() != protocol) {
                if (MainCanvas.soundEnabled && alert)
                    AlertType.INFO.playSound(OlaMEMIDlet.display);
                if (MainCanvas.vibrationEnabled && alert)
                    MainCanvas.vibrate(300);
            }
        } else {
            if (MainCanvas.soundEnabled && alert)
                AlertType.INFO.playSound(OlaMEMIDlet.display);
            if (MainCanvas.vibrationEnabled && alert) {
                MainCanvas.vibrate(300);
            }
        }
    }

    /**
     * Copies the name and password typed on the register screen into the login form before opening
     * it, so the new account can log in without retyping.
     */
    public final void onRegistered() {
        Log.trace(ServerEventHandler.class, "Register successssssssssssssssssssssssssssssssssssssss");
        MainCanvas.loginForm.nameView.setText(MainCanvas.registerScreen.nameField
                .getText());
        MainCanvas.loginForm.passwordView.setText(MainCanvas.registerScreen.passwordField
                .getText());
        MainCanvas.openLoginForm(true);
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDefaultMessage(Strings.current().registrationSuccessMessage);
    }

    /**
     * Completes the change begun while passwordChangePending is true. With the flag false, a later
     * code 7 in onEvent is shown as wrong login details rather than a wrong old password.
     */
    public final void onPasswordChanged() {
        MainCanvas.clearAllDialogs();
        // packet 25: the password change went through
        MainCanvas.passwordChangePending = false;
        MainCanvas.showDefaultMessage(Strings.current().savedMessage);
    }

    /**
     * After a reconnect, a protocol-1 session is not resumed. It is logged out with byte 1, its
     * chats are closed and its login form is shown again. Guest mode skips this.
     */
    public final void onReconnected() {
        if (MainCanvas.yahooLoggedIn && !Config.guestMode) {
            ServerConnection.getInstance().sendLogout((byte) 1);
            MainCanvas.curtChats.closeChats((short) 1);
            MainCanvas.showYahooLoginForm();
        }
        MainCanvas.closeFinishedDialogs();
        // The reconnect notice and the home screen are shown in both cases.
        MainCanvas.showInfo(Strings.current().reconnectedMessage);
        MainCanvas.showHome();
    }

    /**
     * The OK action of the update dialog is a ConfirmLoginAction bound to this handler.
     */
    public final void onProfileUpdated() {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDialogWithAction(Strings.current().infoUpdatedMessage, Strings.current().okLabel,
                new ConfirmLoginAction(this), 1);
    }

    /**
     * Clearing awayMode makes onPresence drop protocol-0 updates until onLoggedIn sets it again.
     */
    public final void onReconnecting() {
        MainCanvas.clearAllDialogs();
        MainCanvas.awayMode = false;
    }

    /**
     * Saves the lock reason into settings slot 31, storing null as an empty string, and the lock
     * time into slot 32. setLastTime is then called with the current time, after save.
     */
    public final void onLocked(String reason, long lockTime) {
        if (reason == null)
            Login.settings[31] = "";
        else
            Login.settings[31] = reason;
        Login.settings[32] = String.valueOf(lockTime);
        Login.getInstance().save();
        Login.getInstance().setLastTime(System.currentTimeMillis());
    }

    public final void onPresence(Contact contacts[], short protocol) {
        Contact listed = null;
        selectList(protocol);
        // Updates that arrive while the protocol's session is not marked logged in are dropped:
        // awayMode is checked for protocol 0 and yahooLoggedIn for protocol 1. selectList has
        // already run, so currentList changes anyway.
        if (protocol == 0 && !MainCanvas.awayMode)
            return;
        if (protocol == 1 && !MainCanvas.yahooLoggedIn)
            return;
        if (currentList == null)
            return;
        // Null or empty batches change nothing and skip the refresh.
        if (contacts == null || contacts.length <= 0)
            return;
        for (int j = 0; j < contacts.length; j++) {
            Contact update = contacts[j];
            // Only contacts already in the list are updated; unknown ids are skipped.
            if ((listed = currentList.getContact(update.getId())) == null)
                continue;
            // Kind 2 is the state the code compares against. A transition is found by comparing
            // with the listed contact's old kind, which is why setKind must come after this block.
            if (update.getKind() == 2) {
                // Old kind not 2, new kind 2: protocol 1 shows notification type 6. Protocol 0
                // adds a toast with variant 0 when the new status code is non-zero and variant 1
                // when it is zero, both with the new avatar.
                if (listed.getKind() != 2) {
                    if (protocol == 1)
                        MainCanvas.showNotification((new StringBuffer()).append(
                                        listed.getNickname()).append(" ").append(
                                        Strings.current().onlineLabel).toString(),
                                6);
                    else
                    if (update.getStatusCode() != 0)
                        MainCanvas.addToast((new StringBuffer()).append(
                                        listed.getNickname()).append(" ").append(
                                        Strings.current().onlineLabel).toString(),
                                0, update.getAvatar());
                    else
                        MainCanvas.addToast((new StringBuffer()).append(
                                        listed.getNickname()).append(" ").append(
                                        Strings.current().onlineLabel).toString(),
                                1, update.getAvatar());
                    // A line is written into the contact's chat only when the chat list's
                    // BuddyFilter accepts the contact. The line uses type 9 and an empty extra
                    // string.
                    if (((BuddyFilter) MainCanvas.curtChats.list.getModel())
                            .matches(listed))
                        MainCanvas.curtChats.getChat(listed.getId(),
                                        listed.getType())
                                .addMessage((new StringBuffer()).append(
                                                listed.getNickname()).append(" ").append(Strings.current().justOnlineMessage).toString(),
                                        9, "");
                    // unmarkOffline and markOffline keep the list's offline record in step with
                    // the kind change.
                    currentList.unmarkOffline(listed.getId());
                }
            } else
            if (listed.getKind() == 2) {
                if (protocol == 1)
                    MainCanvas.showNotification((new StringBuffer()).append(
                                    listed.getNickname()).append(" ").append(
                                    Strings.current().offlineLabel).toString(),
                            7);
                else
                    MainCanvas.showNotification((new StringBuffer()).append(
                                    listed.getNickname()).append(" ").append(
                                    Strings.current().offlineLabel).toString(),
                            2);
                if (((BuddyFilter) MainCanvas.curtChats.list.getModel())
                        .matches(listed))
                    MainCanvas.curtChats.getChat(listed.getId(),
                                    listed.getType())
                            .addMessage((new StringBuffer()).append(
                                            listed.getNickname()).append(" ").append(Strings.current().justOfflineMessage).toString(),
                                    7, "");
                currentList.markOffline(listed.getId());
            }
            // Every found contact gets the new status, icon, note, kind and level, even when its
            // kind did not change. applyNote runs after setNote, so it sees the new note.
            listed.setStatusCode(update.getStatusCode());
            listed.setIcon(update.getIcon());
            listed.setNote(update.getNote());
            listed.setKind(update.getKind());
            listed.setLevel(update.status);
            listed.applyNote();
            // The list is refreshed once per updated contact, not once per batch.
            currentList.refresh();
        }

    }

    public final void onFriendAdded(Contact contact, String group, short protocol) {
        selectList(protocol);
        if (currentList == null)
            return;
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Add nick Ola ").append(contact.getId()).append(" OK").toString());
        // A contact for a group the list does not have is dropped, with no message and no dialog
        // closed.
        if (!currentList.hasGroup(group))
            return;
        contact.setName(contact.getId());
        // The name becomes "nickname - note" when the note has non-blank text, and just the
        // nickname otherwise. For nickname a and note b, the name is "a - b".
        if (contact.getNote() != null && contact.getNote().trim().length() > 0)
            contact.setName((new StringBuffer()).append(
                            contact.getNickname()).append(" - ").append(
                            contact.getNote()).toString());
        else
            contact.setName(contact.getNickname());
        // Icons: protocol 0 uses -4 for kind 2 and -5 otherwise; any other protocol uses -3 for
        // kind 2 and -2 otherwise.
        if (protocol == 0)
            if (contact.getKind() == 2)
                contact.setIcon(-4);
            else
                contact.setIcon(-5);
        else
        if (contact.getKind() == 2)
            contact.setIcon(-3);
        else
            contact.setIcon(-2);
        // Stamps the protocol as the contact's type before the contact is added.
        contact.setType(protocol);
        contact.applyNote();
        // hasGroup passed above, so getGroup finds the target group here.
        currentList.getGroup(group).addChild(contact);
        MainCanvas.closeActiveDialog();
        currentList.refresh();

    }

    /**
     * Maps the numeric code i to a dialog or a state change, and each known code returns early. s
     * is read only by code 37, as the player id, and s1 is optional server text. Codes not listed
     * fall through to a generic dialog at the end.
     */
    public final void onEvent(String s, int i, String s1) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Received fail: ").append(i).append(": ").append(Log.describe(i)).append(" fail message: ").append(s1).toString());
        // Codes 2, 3 and 10 show a fixed text with the default callback and leave other dialogs
        // open.
        if (i == 2) {
            MainCanvas.showDialogWithAction(Strings.current().wrongCodeMessage,
                    Strings.current().okLabel, MainCanvas.defaultCallback, 1);
            return;
        }
        if (i == 3) {
            MainCanvas.showDialogWithAction(Strings.current().nickExistsMessage,
                    Strings.current().okLabel, MainCanvas.defaultCallback, 1);
            return;
        }
        if (i == 10) {
            MainCanvas.showDialogWithAction(Strings.current().wrongPasswordMessage,
                    Strings.current().okLabel, MainCanvas.defaultCallback, 1);
            return;
        }
        // Code 7 is read through passwordChangePending. While a password change is waiting, it
        // means the old password was wrong, and the flag is cleared. Otherwise it is a failed
        // login, and clearPendingDialog stops the login form's waiting state.
        if (i == 7) {
            MainCanvas.closeFinishedDialogs();
            if (!MainCanvas.passwordChangePending) {
                clearPendingDialog();
                MainCanvas.showDialogWithAction(Strings.current().wrongCredentialsMessage,
                        Strings.current().okLabel,
                        MainCanvas.cancelCallback, 1);
            } else {
                MainCanvas.showDefaultMessage(Strings.current().wrongOldPasswordMessage);
                MainCanvas.passwordChangePending = false;
            }
            return;
        }
        // Code 9 only polls incoming chats and shows nothing.
        if (i == 9) {
            MainCanvas.getInstance();
            MainCanvas.pollIncomingChats();
            return;
        }
        // Code 33 reuses the connection-lost message of onConnectionLost.
        if (i == 33) {
            MainCanvas.showMessage(Strings.current().serverConnectionLostMessage,
                    Strings.current().closeLabel);
            return;
        }
        if (i == 34) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().contentNotFoundMessage);
            return;
        }
        // Codes 1 and 16 both clear every dialog, not just finished ones, before asking the user
        // to check settings.
        if (i == 1) {
            MainCanvas.clearAllDialogs();
            MainCanvas.showDefaultMessage(Strings.current().checkSettingsMessage);
            return;
        }
        if (i == 8) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().nickNotFoundMessage);
            return;
        }
        // Code 37 ends a game with player s. If the open chat window is that protocol-0 partner,
        // the window ends the game itself; otherwise the stored chat's game fields are reset so
        // that no invite, replay or board remains.
        if (i == 37) {
            if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.partner
                    .getType() == 0 && MainCanvas.chatWindow.partner
                    .getId().equals(s)) {
                MainCanvas.chatWindow.endGame(s);
                return;
            }
            ChatContent chat;
            // With no stored chat, there is no game state to reset.
            if ((chat = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
                chat.gameType = 0;
                chat.game = null;
                chat.invitePending = false;
                chat.inviter = null;
                chat.replayPending = false;
                chat
                        .boardShown = false;
            }
            return;
        }
        if (i == 4) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().invalidPhoneMessage);
            return;
        }
        if (i == 6) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().fillInfoMessage);
            return;
        }
        if (i == 11) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().invalidDisplayNameMessage);
            return;
        }
        // Code 14 offers a yes/no dialog; yes runs a ShowDialogAction bound to this handler.
        if (i == 14) {
            MainCanvas.closeFinishedDialogs();
            BoardListener actions[] = new BoardListener[2];
            actions[0] = new ShowDialogAction(this);
            actions[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog(
                    Strings.current().roomFullMessage,
                    new String[]{
                            Strings.current().yesLabel,
                            Strings.current().noLabel
                    },
                    actions, 1);
            return;
        }
        if (i == 15) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().photoExpiredMessage);
            return;
        }
        if (i == 16) {
            MainCanvas.clearAllDialogs();
            MainCanvas.showDefaultMessage(Strings.current().checkSettingsMessage);
            return;
        }
        if (i == 17) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().cannotAssignPermissionMessage);
            return;
        }
        if (i == 18) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().sharedPhotoMissingMessage);
            return;
        }
        if (i == 19) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().groupExistsMessage);
            return;
        }
        if (i == 20) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().cannotAddNickToGroupMessage);
            return;
        }
        if (i == 21) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().invalidGroupNameMessage);
            return;
        }
        if (i == 22) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().accountNotActivatedMessage);
            return;
        }
        if (i == 23) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().accountLockedMessage);
            return;
        }
        if (i == 24) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().spamWarningMessage);
            return;
        }
        if (i == 25) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().invalidPermissionMessage);
            return;
        }
        // Codes 29, 30 and 32 go through clearPendingDialog, so a mode-1 login form also stops
        // waiting.
        if (i == 29) {
            clearPendingDialog();
            MainCanvas.showDefaultMessage(Strings.current().yahooDisconnectMessage);
            return;
        }
        if (i == 30) {
            clearPendingDialog();
            MainCanvas.showDefaultMessage(Strings.current().yahooProblemMessage);
            return;
        }
        if (i == 31) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().phoneNotAllowedMessage);
            return;
        }
        if (i == 32) {
            clearPendingDialog();
            MainCanvas.showDefaultMessage(Strings.current().serverBusyMessage);
            return;
        }
        // Code 35, like code 0 and the fallback, turns Config.retryEnabled off.
        if (i == 35) {
            Config.retryEnabled = false;
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().contentMissingMessage);
            return;
        }
        if (i == 36) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().actionNotAllowedMessage);
            return;
        }
        // Code 38 shows s1 when the server sent one, and the fixed VIP text otherwise, with buy
        // and no buttons.
        if (i == 38) {
            MainCanvas.closeFinishedDialogs();
            String s2 = (s1 != null) ? s1 : Strings.current().vipExclusiveMessage;
            BoardListener aaction1[] = new BoardListener[2];
            aaction1[0] = new ShowDialogAction(this);
            aaction1[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog(
                    s2,
                    new String[]{
                            Strings.current().buyLabel,
                            Strings.current().noLabel
                    },
                    aaction1, 1);
            return;
        }
        // Code 39 passes the server text straight to confirmAction.
        if (i == 39) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.confirmAction(s1);
            return;
        }
        // Code 0 with no text shows the unknown-error text; with text it falls through to the
        // final dialog. Any other code shows s1, or Log.describe(i) when s1 is null or empty. For
        // example, code 99 with empty text shows Log.describe(99).
        if (i == 0) {
            Config.retryEnabled = false;
            clearPendingDialog();
            if (s1 == null) {
                MainCanvas.showDefaultMessage(Strings.current().unknownErrorMessage);
                return;
            }
        } else {
            Config.retryEnabled = false;
            MainCanvas.closeFinishedDialogs();
            if (s1 == null || s1.length() == 0) {
                MainCanvas.showDialogWithAction(Log.describe(i),
                        Strings.current().okLabel, MainCanvas.defaultCallback, 1);
                return;
            }
        }
        // Reached only for code 0 with text, or for an unlisted code with non-empty text.
        MainCanvas.showDialogWithAction(s1, Strings.current().okLabel,
                MainCanvas.defaultCallback, 1);
    }

    /**
     * Closes finished dialogs and ends the login form's waiting state, but only when that form is
     * visible in mode 1.
     */
    private static void clearPendingDialog() {
        MainCanvas.closeFinishedDialogs();
        if (MainCanvas.loginForm != null
                && MainCanvas.loginForm.isVisible()
                && MainCanvas.loginForm.mode == 1)
            MainCanvas.loginForm.setWaiting(false);
    }

    /**
     * Renames listed contacts to the nickname sent and reapplies their notes, skipping unknown
     * ids. Unlike onAliasChanged, the list is refreshed even when the batch is null or empty.
     */
    public final void onAddressBook(Contact contacts[], short protocol) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("------------Change Alias----------------").append(protocol).toString());
        selectList(protocol);
        if (currentList == null) {
            return;
        }
        if (contacts != null && contacts.length > 0) {
            for (int j = 0; j < contacts.length; j++) {
                Contact contact = null;
                if ((contact = currentList.getContact(contacts[j]
                        .getId())) == null)
                    continue;
                contact.setDisplayName(contacts[j].getNickname());
                contact.applyNote();
            }

        }
        currentList.refresh();
    }

    /**
     * members must not be null, since its length is logged before use.
     */
    public final void onRoomMembers(long roomId, Contact members[]) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("joint room ").append(roomId).append(" with num of memeber ").append(members.length).toString());
        MainCanvas.publicRoom.setMembers(members);
        MainCanvas.closeFinishedDialogs();
    }

    public final void onRoomList(Bookmark rooms[]) {
        MainCanvas.showRooms(rooms);
    }

    /**
     * Same renaming as onAddressBook, but an empty batch returns early, and the result is shown by
     * redrawing the view's root instead of calling refresh.
     */
    public final void onAliasChanged(Contact contacts[], short protocol) {
        Log.trace(ServerEventHandler.class, (new StringBuffer())
                .append("------------Change Alias----------------").append(protocol).toString());
        selectList(protocol);
        if (currentList == null)
            return;
        if (contacts == null || contacts.length <= 0)
            return;
        for (int j = 0; j < contacts.length; j++) {
            Contact contact;
            if ((contact = currentList.getContact(contacts[j]
                    .getId())) == null)
                continue;
            contact.setDisplayName(contacts[j].getNickname());
            contact.applyNote();
        }

        currentList.getView().getRoot().redraw();
    }

    /**
     * roomId and contact pass straight to the public room; protocol is not read.
     */
    public final void onRoomMemberJoined(long roomId, Contact contact, short protocol) {
        MainCanvas.publicRoom.updateMember(roomId, contact);
    }

    public final void onProfile(String user, String nickname, String description, long birthDate,
                               byte avatar[], byte following) {
        MainCanvas.openProfileScreen(user, nickname, description, birthDate, avatar, following);
    }

    /**
     * A new group gets icon -6, with the group string used as both constructor argument and name.
     * With no list, the event is ignored and dialogs stay open.
     */
    public final void onGroupAdded(String group, short protocol) {
        selectList(protocol);
        if (currentList == null) {
            return;
        } else {
            CategoryItem categoryitem;
            (categoryitem = new CategoryItem(group)).setIcon(-6);
            categoryitem.setName(group);
            currentList.addCategory(categoryitem);
            MainCanvas.clearAllDialogs();
            return;
        }
    }

    /**
     * user is lower-cased before it is compared with myUsername as stored. The user's own
     * departure is therefore skipped only when myUsername is lower case too; everyone else is
     * removed from the room.
     */
    public final void onRoomMemberLeft(String user, long roomId) {
        if (!user.toLowerCase().equals(MainCanvas.myUsername)) {
            Log.trace(ServerEventHandler.class, (new StringBuffer()).append(user).append(" Quit room success").toString());
            MainCanvas.publicRoom.removeMember(user, roomId);
        }
    }

    /**
     * The new conference is added with the user's own name and the just-invited label, and
     * endInvites runs after the room exists.
     */
    public final void onConferenceCreated(long conferenceId, short protocol) {
        Log.trace(ServerEventHandler.class, "Da tao duoc phong chat nhom roiiiiiiiiiiiiiiii");
        MainCanvas.curtChats.addRoom(MainCanvas.myUsername, conferenceId, Strings.current().justInvitedLabel);
        MainCanvas.endInvites();
    }

    /**
     * Declines, joins and leaves all post a notice into the conference chat; declines and leaves
     * use type 7, and joins use type 9.
     */
    public final void onConferenceDeclined(String user, long conferenceId, short protocol) {
        MainCanvas.curtChats.postRoomNotice(conferenceId, (new StringBuffer()).append(user).append(
                        " ").append(Strings.current().refusedGroupInviteMessage).toString(),
                7, "");
    }

    /**
     * OK joins and Cancel declines; both actions carry the conference id, the inviter and the
     * protocol.
     */
    public final void onConferenceInvite(String inviter, long conferenceId, short protocol) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append(inviter).append(" vua moi ban chat nhom").toString());
        MainCanvas.showDialog((new StringBuffer()).append(inviter).append(" ")
                        .append(Strings.current().groupChatInvitePrompt).toString(),
                new String[]{
                        Strings.current().okLabel,
                        Strings.current().cancelLabel
                },
                new BoardListener[]{
                        new JoinRoomAction(this, conferenceId, inviter, protocol),
                        new DeclineRoomAction(this, conferenceId, inviter, protocol)
                }, 1);
    }

    public final void onConferenceJoined(String user, long conferenceId, short protocol) {
        MainCanvas.curtChats.postRoomNotice(conferenceId, (new StringBuffer()).append(user).append(
                        " ").append(Strings.current().justEnteredGroupMessage).toString(),
                9, "");
    }

    public final void onConferenceLeft(String user, long conferenceId) {
        MainCanvas.curtChats.postRoomNotice(conferenceId, (new StringBuffer()).append(user).append(
                " ").append(Strings.current().leftGroupChatMessage).toString(), 7, "");
    }

    public final void onConferenceMessage(String from, long conferenceId, String text, short protocol) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Vua nhan duoc tin nhan conference tu ").append(from).toString());
        MainCanvas.curtChats.postRoomMessage(from, conferenceId, text);
    }

    /**
     * Builds MainCanvas.adSchedule, an array of totalWeight slots holding ad indexes, by dealing
     * ads round-robin, each ad at most as many times as its total. nextAdSpot restarts at slot 0.
     */
    public final void onAds(int totalWeight, AdEntry ads[]) {
        MainCanvas.adSpots = totalWeight;
        MainCanvas.ads = ads;
        MainCanvas.adSchedule = new int[MainCanvas.adSpots];
        MainCanvas.nextAdSpot = 0;
        // Each ad's counter starts at its total and is used up as slots are filled.
        for (int j = 0; j < MainCanvas.ads.length; j++)
            MainCanvas.ads[j].setCurrent(MainCanvas.ads[j].getTotal());
        // When the totals exceed the spots, a pass can run past the last slot. The array store
        // then throws, the catch ends the fill, and every slot is already set. With totals 2 and 2
        // and 3 spots, the schedule is [0, 1, 0].
        try {
            int k = 0;
            int placed = -1;
            while (k < MainCanvas.adSpots && k > placed) { // a pass that places none ends it: the spots outnumber the totals
                placed = k;
                // Each pass gives one slot to every ad with count left, in index order. Totals 2
                // and 1 with 3 spots give [0, 1, 0] after two passes.
                for (int l = 0; l < MainCanvas.ads.length; l++)
                    if (MainCanvas.ads[l].getCurrent() > 0) {
                        MainCanvas.adSchedule[k] = l;
                        k++;
                        MainCanvas.ads[l].setCurrent((short) (MainCanvas.ads[l].getCurrent() - 1));
                    }
            }
        } catch (Throwable _ex) {
        }
        Log.print((new StringBuffer()).append("%%%%%%%%%%%%%%%%%%%%%Nhan duoc ")
                .append(ads.length).append(" quang cao inline voi so spot: ")
                .append(MainCanvas.adSpots).append("/").append(totalWeight).toString());
    }

    /**
     * Builds an LCDUI form with the images, the text, one OK command per non-null link (priority
     * index plus one) and a BACK close command. The form and links are kept in fields so
     * commandAction can resolve the chosen command.
     */
    public final void onGameDetail(String title, String text, ContentRef images[], MenuAction links[]) {
        MainCanvas.closeFinishedDialogs();
        menuItems = links;
        form = new Form(title);
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                // Each image is decoded from its whole byte array; layout 3 is
                // ImageItem.LAYOUT_CENTER.
                ImageItem imageitem = new ImageItem(
                        "",
                        Image.createImage(images[i].getData(), 0,
                                images[i].getData().length), 3, "");
                form.append(imageitem);
            }

        }
        form.append(text);
        for (int j = 0; j < links.length; j++)
            if (links[j] != null)
                form.addCommand(new Command(links[j].getLabel(), Command.OK, j + 1));

        form.addCommand(new Command(Strings.current().closeLabel, Command.BACK, 0));
        form.setCommandListener(this);
        // Switching the display to the form leaves MainCanvas until the close command switches
        // back.
        OlaMEMIDlet.display.setCurrent(form);
    }

    public final void onRoomMessage(long roomId, String from, String text, short protocol) {
        MainCanvas.curtChats.receiveGroup(roomId, from, text);
    }

    /**
     * Routes a finished upload by content type 1, 2 or 3 to that type's state class and checks its
     * pending flags in a fixed order, so the first set flag wins; any other type uses the
     * AboutScreen flags. Each route sends the id on, posts it, passes it to sendMediaSms or, with
     * no flag set, shows a saved message.
     */
    public final void onMediaUploaded(ContentRef contentref) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Media type: ")
                .append(contentref.getType()).toString());
        // Type 1: MediaViewer keeps the id and path, then pendingSend, pendingReply, pendingPost
        // and pendingSms are tried in that order.
        if (contentref.getType() == 1) {
            MediaViewer.uploaded = true;
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            System.gc();
            if (MediaViewer.pendingSend) {
                // Sends to the current chat window's partner, so that window must exist.
                MainCanvas.sendToContact(MainCanvas.chatWindow.partner, contentref.getId(),
                        false);
                return;
            }
            if (MediaViewer.pendingReply) {
                // The uploaded id is passed to addGroup with 0 as the second argument.
                ServerConnection.getInstance().addGroup(contentref.getId(), (short) 0);
                MainCanvas.closeActiveDialog();
                return;
            }
            if (MediaViewer.pendingPost) {
                MainCanvas.closeActiveDialog();
                // Posts the MediaViewer text with the id, then notifies; the active dialog is
                // closed once before the post and again after the notify.
                ServerConnection.getInstance().sendPost(MediaViewer.postText,
                        contentref.getId());
                MainCanvas.notifyMediaSent(MediaViewer.postText, contentref.getId());
                MainCanvas.closeActiveDialog();
                MainCanvas.showDefaultMessage(Strings.current().meMessageSentMessage);
                return;
            }
            if (MediaViewer.pendingSms) {
                MainCanvas.sendMediaSms(contentref.getId());
                return;
            }
            // With no pending flag, the id and path are set again and only a saved message is
            // shown.
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDefaultMessage(Strings.current().savedMessage);
            return;
        }
        // Type 2 reads PhotoState flags in the order shareMode, uploadMode, smsMode; each of these
        // routes also closes and clears MainCanvas.videoRecorder.
        if (contentref.getType() == 2) {
            PhotoState.confirmed = true;
            PhotoState.url = contentref.getId();
            if (PhotoState.shareMode) {
                MainCanvas.sendMessage(MainCanvas.chatWindow.partner, contentref.getId());
                if (MainCanvas.videoRecorder != null) {
                    MainCanvas.videoRecorder.close();
                    MainCanvas.videoRecorder = null;
                }
                return;
            }
            if (PhotoState.uploadMode) {
                MainCanvas.closeActiveDialog();
                ServerConnection.getInstance().sendPost(PhotoState.postText,
                        contentref.getId());
                MainCanvas.notifyMediaSent(PhotoState.postText, contentref.getId());
                MainCanvas.clearAllDialogs();
                MainCanvas.showDefaultMessage(Strings.current().meMessageSentMessage);
                if (MainCanvas.videoRecorder != null) {
                    MainCanvas.videoRecorder.close();
                    MainCanvas.videoRecorder = null;
                }
                return;
            }
            if (PhotoState.smsMode) {
                MainCanvas.closeActiveDialog();
                MainCanvas.sendMediaSms(contentref.getId());
                if (MainCanvas.videoRecorder != null) {
                    MainCanvas.videoRecorder.close();
                    MainCanvas.videoRecorder = null;
                }
                return;
            }
            // With no PhotoState flag set, the saved dialog's OK runs PhotoSavedAction.
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().savedMessage,
                    Strings.current().okLabel, new PhotoSavedAction(this), 1);
            return;
        }
        // Type 3 mirrors type 2, using AboutScreen and the audio recorder; only the share route
        // resets AboutScreen.shareMode here.
        if (contentref.getType() == 3) {
            AboutScreen.confirmed = true;
            AboutScreen.url = contentref.getId();
            if (AboutScreen.shareMode) {
                MainCanvas.sendMessage(MainCanvas.chatWindow.partner, contentref.getId());
                if (MainCanvas.audioRecorder != null) {
                    MainCanvas.audioRecorder.close();
                    MainCanvas.audioRecorder = null;
                }
                AboutScreen.shareMode = false;
                return;
            }
            if (AboutScreen.postMode) {
                MainCanvas.closeActiveDialog();
                ServerConnection.getInstance().sendPost(AboutScreen.postText,
                        contentref.getId());
                MainCanvas.notifyMediaSent(AboutScreen.postText, contentref.getId());
                MainCanvas.clearAllDialogs();
                MainCanvas.showDefaultMessage(Strings.current().meMessageSentMessage);
                if (MainCanvas.audioRecorder != null) {
                    MainCanvas.audioRecorder.close();
                    MainCanvas.audioRecorder = null;
                }
                return;
            }
            if (AboutScreen.smsMode) {
                MainCanvas.closeActiveDialog();
                MainCanvas.sendMediaSms(contentref.getId());
                if (MainCanvas.audioRecorder != null) {
                    MainCanvas.audioRecorder.close();
                    MainCanvas.audioRecorder = null;
                }
                return;
            }
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().savedMessage,
                    Strings.current().okLabel, new AudioSavedAction(this), 1);
            return;
        }
        // Other types reuse the AboutScreen flags and close both recorders on every sending route.
        if (AboutScreen.shareMode) {
            MainCanvas.sendMessage(MainCanvas.chatWindow.partner, contentref.getId());
            if (MainCanvas.audioRecorder != null) {
                MainCanvas.audioRecorder.close();
                MainCanvas.audioRecorder = null;
            }
            if (MainCanvas.videoRecorder != null) {
                MainCanvas.videoRecorder.close();
                MainCanvas.videoRecorder = null;
            }
            AboutScreen.shareMode = false;
            return;
        }
        if (AboutScreen.postMode) {
            MainCanvas.closeActiveDialog();
            ServerConnection.getInstance().sendPost(AboutScreen.postText,
                    contentref.getId());
            MainCanvas.notifyMediaSent(AboutScreen.postText, contentref.getId());
            MainCanvas.clearAllDialogs();
            MainCanvas.showDefaultMessage(Strings.current().meMessageSentMessage);
            if (MainCanvas.audioRecorder != null) {
                MainCanvas.audioRecorder.close();
                MainCanvas.audioRecorder = null;
            }
            if (MainCanvas.videoRecorder != null) {
                MainCanvas.videoRecorder.close();
                MainCanvas.videoRecorder = null;
            }
            return;
        }
        if (AboutScreen.smsMode) {
            MainCanvas.closeActiveDialog();
            MainCanvas.sendMediaSms(contentref.getId());

            if (MainCanvas.audioRecorder != null) {
                MainCanvas.audioRecorder.close();
                MainCanvas.audioRecorder = null;
            }
            if (MainCanvas.videoRecorder != null) {
                MainCanvas.videoRecorder.close();
                MainCanvas.videoRecorder = null;
            }
            return;
        } else {
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().savedMessage,
                    Strings.current().okLabel, new MenuActionAdapter(this), 1);
            return;
        }

    }

    /**
     * Accepting runs AcceptRequestAction for that user; cancel uses the shared callback.
     */
    public final void onFollowRequest(String user) {
        String labels[] = {
                Strings.current().okLabel,
                Strings.current().cancelLabel
        };
        BoardListener actions[] = {
                new AcceptRequestAction(this, user),
                MainCanvas.cancelCallback
        };
        MainCanvas.showDialog((new StringBuffer()).append(user).append(" ")
                .append(Strings.current().listenPrompt).toString(), labels, actions, 1);
    }

    /**
     * Stored only when the me screen is showing that user's channel; otherwise the state is
     * dropped.
     */
    public final void onFollowState(String user, short state) {
        if (MainCanvas.meScreen != null
                && MainCanvas.meScreen.channel.equals(user))
            MainCanvas.meScreen.followState = state;
    }

    /**
     * A null channel means the user's own page: the channel becomes myUsername, own is true, and
     * the new-post counter resets to 0.
     */
    public final void onMePage(String channel, short type, ContentItem posts[]) {
        boolean own = false;
        if (channel == null) {
            own = true;
            channel = MainCanvas.myUsername;
            MainCanvas.newMeCount = 0;
        }
        MainCanvas.closeFinishedDialogs();
        MainCanvas.updateMeScreen(channel, own, type, posts);
    }

    /**
     * Type 1 becomes the MediaViewer image, and a decode failure is swallowed, leaving the
     * previous image in place. Types 2 and 3 go to showMedia. Every path ends by closing the
     * active dialog.
     */
    public final void onMediaDownloaded(ContentRef contentref) {
        if (contentref.getType() == 1) {
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            try {
                byte data[];
                MediaViewer.image = Image.createImage(data = contentref.getData(), 0, data.length);
            } catch (Throwable _ex) {
            }
            // A pending avatar pick consumes the download without opening the viewer, and clears
            // the flag and all dialogs.
            if (MainCanvas.mediaViewer != null && MainCanvas.mediaViewer.pendingAvatar) {
                MainCanvas.mediaViewer.pendingAvatar = false;
                MainCanvas.clearAllDialogs();
            } else {
                MainCanvas.openImageViewer(contentref.getDescription());
            }
        } else if (contentref.getType() == 2 || contentref.getType() == 3) {
            MainCanvas.showMedia(contentref);
        }
        MainCanvas.closeActiveDialog();
    }

    /**
     * Protocol 0 gets its own message with OlaAccountAction; any other protocol gets the other
     * message with YahooAccountAction.
     */
    public final void onLoggedInElsewhere(short protocol) {
        if (protocol == 0) {
            MainCanvas.showDialogWithAction(Strings.current().accountInUseMessage,
                    Strings.current().okLabel, new OlaAccountAction(this), 1);
            return;
        }
        MainCanvas.showDialogWithAction(Strings.current().yahooInUseMessage,
                Strings.current().okLabel, new YahooAccountAction(this), 1);
    }

    public final void onAlbums(ContentRef albums[]) {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.openPhotoBox(albums);
    }

    /**
     * Ignored when the photo box is not open. The album id becomes a string key, and a null list
     * is logged as 0 entries.
     */
    public final void onMediaPage(long albumId, ContentRef media[]) {
        if (MainCanvas.photoBoxScreen != null) {
            Log.print((new StringBuffer()).append("Nhan duoc media list: ").append(albumId).append(" so luong: ").append(media == null ? 0 : media.length)
                    .toString());
            MainCanvas.photoBoxScreen.setMediaList(String.valueOf(albumId), media);
            MainCanvas.closeFinishedDialogs();
        }
    }

    public final void onGameCategories(CategoryEntry categories[]) {
        MainCanvas.openGameBox(categories);
    }

    /**
     * Ignored when the game box is not open; games must be non-null, because its length is logged.
     */
    public final void onGames(long categoryId, CategoryEntry games[]) {
        if (MainCanvas.gameBoxScreen != null) {
            Log.print((new StringBuffer()).append("Nhan duoc game list: ").append(categoryId).append(" so luong: ").append(games.length).toString());
            MainCanvas.gameBoxScreen.setGames(String.valueOf(categoryId), games);
            MainCanvas.closeFinishedDialogs();
        }
    }

    /**
     * Adds the offered item to an open photo box. It then either asks whether to view the item now
     * or, with confirmDownloads off, turns the offer into a chat message. Size is shown in whole
     * KB by integer division, so 1536 bytes shows as 1KB.
     */
    public final void onMediaOffer(ContentRef contentref) {
        if (MainCanvas.photoBoxScreen != null) {
            MainCanvas.photoBoxScreen.addMedia(contentref, String.valueOf(contentref.getAlbumId()));
        }
        if (Config.confirmDownloads) {
            String labels[] = {
                    Strings.current().yesLabel,
                    Strings.current().noLabel
            };
            BoardListener actions[] = new BoardListener[2];
            actions[0] = new DownloadMediaAction(this, contentref);
            actions[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog((new StringBuffer()).append(contentref.getSender()).append(" ").append(Strings.current().sentToMediaStoreMessage).append(" ").append(Strings.current().withSizeLabel)
                    .append(" ").append(contentref.getSize() / 1024).append("KB. ").append(Strings.current().viewNowPrompt).toString(), labels, actions, 1);
        } else {
            // The message built here has a sender and the current time, and goes through
            // handleMessage as protocol 0 with alert on, so it can sound and vibrate on its own.
            ContentItem contentitem;
            (contentitem = new ContentItem()).setSender(contentref.getSender());
            contentitem.setTime(System.currentTimeMillis());
            contentitem.setText((new StringBuffer()).append(contentref.getSender()).append(" ").append(Strings.current().sentToMediaStoreMessage).append(" ").append(Strings.current().withSizeLabel)
                    .append(" ").append(contentref.getSize() / 1024).append("KB. ").toString());
            handleMessage(contentitem, (short) 0, true);
        }
        // After either branch, the warning sound plays when sound is on, and the device vibrates
        // for 1000 ms on every offer.
        if (MainCanvas.soundEnabled) {
            AlertType.WARNING.playSound(OlaMEMIDlet.display);
        }
        MainCanvas.vibrate(1000);
    }

    /**
     * Link commands are matched by label against menuItems, so the first link with a given label
     * wins. Only when no link matches does the close label return to MainCanvas and drop the form
     * and links.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (menuItems != null) {
            for (int i = 0; i < menuItems.length; i++) {
                if (menuItems[i] != null && command.getLabel().equals(menuItems[i].getLabel())) {
                    MainCanvas.handleLink(menuItems[i], form, false);
                    return;
                }
            }
        }
        if (command.getLabel().equals(Strings.current().closeLabel)) {
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            form = null;
            menuItems = null;
            // The references are dropped before the collection hint, so nothing here still points
            // to the form.
            System.gc();
        }
    }

    /**
     * Builds a message with text and sender only; setTime is not called.
     */
    private static ContentItem createMessage(String sender, String text) {
        ContentItem contentitem;
        (contentitem = new ContentItem()).setText(text);
        contentitem.setSender(sender);
        return contentitem;
    }

    /**
     * game must be a valid index into Strings.current().gameNames. The invite is shown as an
     * alerting protocol-0 message before the invite UI opens.
     */
    public final void onGameInvite(String user, int game) {
        handleMessage(createMessage(user, (new StringBuffer()).append(Strings.current().playGameLabel).append(" ").append(Strings.current().gameNames[game]).append(" ")
                .append(Strings.current().challengeQuestionSuffix).append(";)").toString()), (short) 0, true);
        MainCanvas.showGameInvite(user, game);
    }

    /**
     * Starts the game in the current chat window without reading user or game.
     */
    public final void onGameAccepted(String user, int game) {
        MainCanvas.chatWindow.startGame();
    }

    /**
     * Adds a refusal line to the chat. If the chat window is on that user, it closes the game view
     * and returns; otherwise the chat's game fields are cleared here.
     */
    public final void onGameRefused(String user) {
        ChatContent chat;
        if ((chat = MainCanvas.curtChats.getChat(user, (short) 0)) != null) {
            chat.addMessage((new StringBuffer()).append(user).append(" ").append(Strings.current().refuseGameMessage).toString(), 7, "");
            if (MainCanvas.chatWindow.partner.getId().equals(user)) {
                MainCanvas.chatWindow.closeGameView();
                return;
            }
            chat.game = null;
            chat.gameType = 0;
        }
    }

    /**
     * chat.game must be set, because the move goes straight to its board; from and to are passed
     * unchanged.
     */
    public final void onGameMove(String user, int game, int from[], int to[]) {
        Log.print((new StringBuffer()).append("::::::::::::::").append(user).append(" move ").append(game).toString());
        ChatContent chat;
        if ((chat = MainCanvas.curtChats.getChat(user, (short) 0)) != null) {
            chat.game.getBoard().applyMove(from, to);
            // When the move is not in view and the contact is not already flagged, notifyState
            // becomes -1, flashTicks starts at 1 and the chat list refreshes. A second unseen move
            // finds -1 and does nothing more.
            if ((!MainCanvas.chatWindow.visible || !MainCanvas.chatWindow.partner.equals(chat.user)) && chat.user.notifyState != -1) {
                chat.user.notifyState = -1;
                MainCanvas.flashTicks = 1;
                MainCanvas.curtChats.list.getModel().refresh();
            }
        }
    }

    /**
     * The chat for user must exist. A quit while an invite is still pending only clears the invite
     * state; otherwise all dialogs are cleared and a dialog built from acceptLossMessage and the
     * game name opens with AcceptGameAction.
     */
    public final void onGameQuit(String user, int game) {
        ChatContent chat;
        if ((chat = MainCanvas.curtChats.getChat(user, (short) 0)).invitePending) {
            chat.invitePending = false;
            chat.gameType = 0;
            chat.inviter = null;
            return;
        }
        MainCanvas.clearAllDialogs();
        MainCanvas.showDialogWithAction((new StringBuffer()).append(user).append(" ").append(Strings.current().acceptLossMessage).append(" ").append(Strings.current().gameNames[game])
                .toString(), Strings.current().okLabel, new AcceptGameAction(this, user), 1);
    }

    /**
     * Restarts the game view with the game number as a short and shows notification type 0; a
     * refusal hides the view and shows type 2.
     */
    public final void onReplayAccepted(String user, int game) {
        MainCanvas.chatWindow.onRestart((short) game);
        MainCanvas.showNotification(Strings.current().replayAcceptedMessage, 0);
    }

    public final void onReplayRefused(String user, int game) {
        MainCanvas.chatWindow.hideGameView();
        MainCanvas.showNotification(Strings.current().replayRefusedMessage, 2);
    }

    /**
     * With no game object in the protocol-0 chat, the request is handled as a fresh invite;
     * otherwise it becomes a replay message plus a replay invite.
     */
    public final void onReplayRequest(String user, int game) {
        if (MainCanvas.curtChats.getChat(user, (short) 0).game == null) {
            onGameInvite(user, game);
            return;
        }
        handleMessage(createMessage(user, (new StringBuffer()).append(Strings.current().replayAgainLabel).append(" ").append(Strings.current().gameNames[game]).append(" ")
                .append(Strings.current().challengeQuestionSuffix).append(";)").toString()), (short) 0, true);
        MainCanvas.showReplayInvite(user, game);
    }

    /**
     * Marks the item as the user's own and adds it to an open photo box. It then routes by type as
     * onMediaUploaded does, but without any pending modes except the avatar case.
     */
    public final void onMediaSaved(ContentRef contentref) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Save Media OK + Media type: ").append(contentref.getType()).toString());
        contentref.setSender(MainCanvas.myUsername);
        if (MainCanvas.photoBoxScreen != null) {
            MainCanvas.photoBoxScreen.addMedia(contentref, String.valueOf(contentref.getAlbumId()));
        }
        if (contentref.getType() == 1) {
            MediaViewer.uploaded = true;
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            // An avatar pick does not close the dialog. MediaViewer.reset runs first,
            // avatarChanged is set, the dialog text becomes the loading label, and the new id is
            // sent as the avatar code with 0.
            if (MainCanvas.mediaViewer != null && MainCanvas.mediaViewer.pendingAvatar) {
                MediaViewer.reset();
                System.gc();
                Config.avatarChanged = true;
                if (MainCanvas.currentDialog != null) {
                    MainCanvas.currentDialog.lines = new String[]{Strings.current().loadingLabel};
                }
                ServerConnection.getInstance().sendAvatarCode(contentref.getId(), (short) 0);
                return;
            }
            MainCanvas.closeActiveDialog();
            MainCanvas.showDefaultMessage(Strings.current().savedMessage);
            return;
        }
        if (contentref.getType() == 2) {
            PhotoState.confirmed = true;
            PhotoState.url = contentref.getId();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().savedMessage,
                    Strings.current().okLabel, new PhotoSavedAction(this), 1);
            return;
        }
        if (contentref.getType() == 3) {
            AboutScreen.confirmed = true;
            AboutScreen.url = contentref.getId();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().savedMessage,
                    Strings.current().okLabel, new AudioSavedAction(this), 1);
            return;
        }
        // Other types only close the active dialog.
        MainCanvas.closeActiveDialog();
    }

    /**
     * Mode 0 rewrites the waiting dialog's text, but only when the dialog state is 0 or 11 and the
     * login form exists and is not in mode 1. Any other mode sets the status text of a visible
     * mode-1 login form.
     */
    public final void onLoggingIn(short mode) {
        if (mode == 0) {
            if (MainCanvas.currentDialog != null && MainCanvas.loginForm != null && MainCanvas.loginForm.mode != 1
                    && (MainCanvas.currentDialog.state == 0 || MainCanvas.currentDialog.state == 11)) {
                MainCanvas.currentDialog.lines = new String[]{Strings.current().loggingInMessage};
                return;
            }
        } else if (MainCanvas.loginForm != null && MainCanvas.loginForm.isVisible() && MainCanvas.loginForm.mode == 1) {
            MainCanvas.loginForm.statusText = Strings.current().loggingInMessage;
        }
    }

    /**
     * Same rule as onLoggingIn, with the switching-server text.
     */
    public final void onSwitchingServer(short mode) {
        if (mode == 0) {
            if (MainCanvas.currentDialog != null && MainCanvas.loginForm != null && MainCanvas.loginForm.mode != 1
                    && (MainCanvas.currentDialog.state == 0 || MainCanvas.currentDialog.state == 11)) {
                MainCanvas.currentDialog.lines = new String[]{Strings.current().switchingServerMessage};
                return;
            }
        } else if (MainCanvas.loginForm != null && MainCanvas.loginForm.isVisible() && MainCanvas.loginForm.mode == 1) {
            MainCanvas.loginForm.statusText = Strings.current().switchingServerMessage;
        }
    }

    /**
     * Same rule as onLoggingIn, with the encrypting text.
     */
    public final void onLoginStarted(short mode) {
        if (mode == 0) {
            if (MainCanvas.currentDialog != null && MainCanvas.loginForm != null && MainCanvas.loginForm.mode != 1
                    && (MainCanvas.currentDialog.state == 0 || MainCanvas.currentDialog.state == 11)) {
                MainCanvas.currentDialog.lines = new String[]{Strings.current().encryptingMessage};
                return;
            }
        } else if (MainCanvas.loginForm != null && MainCanvas.loginForm.isVisible() && MainCanvas.loginForm.mode == 1) {
            MainCanvas.loginForm.statusText = Strings.current().encryptingMessage;
        }
    }

    /**
     * Size shows in whole Kb as size / 1024, so 2047 shows 1Kb. OK runs ConfirmDownloadAction and
     * cancel runs CancelDownloadAction.
     */
    public final void onLargeDownload(int size) {
        MainCanvas.clearAllDialogs();
        String labels[] = {
                Strings.current().okLabel,
                Strings.current().cancelLabel
        };
        BoardListener actions[] = {
                new ConfirmDownloadAction(this),
                new CancelDownloadAction(this)
        };
        MainCanvas.showDialog((new StringBuffer()).append(Strings.current().dataSizeLabel).append(": ").append(String.valueOf(size / 1024)).append("Kb. ")
                .append(Strings.current().continueLabel).toString(), labels, actions, 1);
    }

    /**
     * Integer percent: 512 of 2048 gives 25. total must be non-zero, and done * 100 must fit in an
     * int, so done must stay below 21474837.
     */
    public final void onProgress(int done, int total) {
        ProgressState.percent = done * 100 / total;
    }

    /**
     * The protocol-1 address book goes straight to storage; the on-screen list is not touched.
     */
    public final void onYahooAddressBook(Contact contacts[]) {
        Login.getInstance().saveContacts(contacts);
    }

    /**
     * Reports only when a check is outstanding (invisibleCheckTime above 0), and resets that time,
     * so a repeated reply adds no second line. Chats are looked up with protocol 1.
     */
    public final void onInvisibleCheck(String user) {
        if (MainCanvas.curtChats != null && MainCanvas.curtChats.getChat(user, (short) 1) != null) {
            ChatContent chat = MainCanvas.curtChats.getChat(user, (short) 1);
            System.out.println("Check invisible was reply");
            if (chat.invisibleCheckTime > 0L) {
                chat.invisibleCheckTime = 0L;
                chat.addMessage((new StringBuffer()).append(chat.user.getNickname()).append(" ").append(Strings.current().invisibleStatusText).toString(), 9, "");
            }
        }
    }

    /**
     * Binary payloads are stored under their id.
     */
    public final void onBinaryData(int id, byte data[]) {
        ResourceCache.store(id, data);
    }

    /**
     * The three news callbacks differ only in title and in the mode passed to openBrowser: 1 for
     * categories, 2 for articles and 0 for sites.
     */
    public final void onNewsCategories(String labels[], String links[]) {
        MainCanvas.openBrowser(Strings.current().categoriesLabel, labels, links, 1);
    }

    public final void onNewsArticles(String labels[], String links[]) {
        MainCanvas.openBrowser(Strings.current().latestNewsLabel, labels, links, 2);
    }

    public final void onNewsSites(String labels[], String links[]) {
        MainCanvas.openBrowser(Strings.current().newsPagesLabel, labels, links, 0);
    }

    public final void onFeed(ContentItem lines[], String url) {
        MainCanvas.showFeed(lines, url);
    }

    /**
     * Download runs UpdateAction, and close runs SkipUpdateAction.
     */
    public final void onUpdateNotice() {
        BoardListener aaction[] = new BoardListener[2];
        aaction[0] = new UpdateAction(this);
        aaction[1] = new SkipUpdateAction(this);
        MainCanvas.showDialog(Strings.current().invalidVersionWarning,
                new String[]{
                        Strings.current().downloadLabel,
                        Strings.current().closeLabel
                },
                aaction, 1);
    }

    /**
     * Decodes a custom payload from user s: the first two characters are the code, and the rest,
     * possibly empty, is the argument. 00 shows a state message, 02 awards an item, 03 completes a
     * gift purchase, 04 asks for this user's totals and 05 shows the reply. The payload must have
     * at least two characters.
     */
    public final void save(String s, byte abyte0[]) {
        String s1;
        try {
            // UTF-8 is tried first; if it is unsupported, the platform default charset decodes the
            // bytes.
            s1 = new String(abyte0, 0, abyte0.length, "UTF-8");
        } catch (UnsupportedEncodingException _ex) {
            s1 = new String(abyte0);
        }
        // For payload "0312", the code is "03" and the argument is "12".
        String s2 = (new StringBuffer()).append(s1.charAt(0)).append(s1.charAt(1)).toString();
        String s3;
        if (s1.length() > 2)
            s3 = s1.substring(2);
        else
            s3 = "";
        // Only arguments 1 and 0 show a message; any other argument just closes finished dialogs.
        // A "001" reply sent by the 02 and 04 branches arrives here as code 00 with argument 1.
        if (s2.equals("00")) {
            MainCanvas.closeFinishedDialogs();
            if (s3.equals("1")) {
                MainCanvas.showDefaultMessage(Strings.current().onlineOnlyMessage);
                return;
            }
            if (s3.equals("0")) {
                MainCanvas.showDefaultMessage(Strings.current().oldVersionMessage);
                return;
            }
        } else {
            if (s2.equals("02")) {
                // presenceStatus 1 makes this client answer s with "001" instead of awarding;
                // otherwise the argument is parsed as an item index.
                if (MainCanvas.presenceStatus == 1) {
                    ServerConnection.getInstance().sendCustomData(s, "001");
                    return;
                }
                ValentineShop.awardItem(s, Integer.parseInt(s3));
                return;
            }
            if (s2.equals("03")) {
                MainCanvas.closeActiveDialog();
                // The argument is an item index, and column 2 of that row is its price. The price
                // is taken from both the balance and the pending delta before the balance is
                // saved; for price 500 and balance 2000, the balance becomes 1500.
                int price = Integer.parseInt(ValentineShop.items[Integer.parseInt(s3)][2]);
                MainCanvas.coinBalance -= price;
                MainCanvas.coinPendingDelta -= price;
                Login.getInstance().saveBalance();
                // At a price of 21000 or more, a text is sent to s built from myUsername, s, item
                // column 3 and column 2, followed by column 1 between # marks after an escape
                // character.
                if (price >= 21000) {
                    ServerConnection.getInstance().sendCustomData(s,
                            (new StringBuffer()).append("01@").append(MainCanvas.myUsername).append(" v\u1eeba t\u1eb7ng @").append(s)
                            .append(" m\u00f3n qu\u00e0 l\u00e0 ").append(ValentineShop.items[Integer.parseInt(s3)][3])
                            .append(", tr\u1ecb gi\u00e1: ").append(ValentineShop.items[Integer.parseInt(s3)][2]).append("$")
                            .append(" #").append('\u001b').append(ValentineShop.items[Integer.parseInt(s3)][1]).append("# ").toString());
                }
                MainCanvas.closeFinishedDialogs();
                MainCanvas.showDefaultMessage((new StringBuffer()).append(Strings.current().giftSentMessage).append(": ").append(s).toString());
                return;
            }
            if (s2.equals("04")) {
                if (MainCanvas.presenceStatus == 1) {
                    ServerConnection.getInstance().sendCustomData(s, "001");
                    return;
                }
                // The reply is "05", then the balance, a space and the total score, plus a space
                // and the encoded purchases when there are any. For balance 300 and score 50 with
                // no purchases, it is "05300 50".
                String s4 = (new StringBuffer()).append("05").append(MainCanvas.coinBalance).append(" ").append(ValentineShop.totalScore()).toString();
                String s5;
                if ((s5 = ValentineShop.encodePurchases()).length() > 0) {
                    s4 = (new StringBuffer()).append(s4).append(" ").append(s5).toString();
                }
                ServerConnection.getInstance().sendCustomData(s, s4);
                return;
            }
            if (s2.equals("05")) {
                // The argument splits on spaces: [0] is the balance, [1] the gift total, and an
                // optional [2] holds index:count pairs joined by |.
                String as[] = MessageUtil.split(s3, " ");
                ItemList itemlist = new ItemList();
                ContentItem contentitem;
                (contentitem = new ContentItem()).setText((new StringBuffer()).append("T\u00e0i s\u1ea3n c\u1ee7a @").append(s).toString());
                itemlist.add(contentitem);
                ContentItem contentitem1;
                (contentitem1 = new ContentItem())
                        .setText((new StringBuffer()).append("S\u1ed1 ti\u1ec1n hi\u1ec7n c\u00f3: ").append(as[0]).append("$")
                        .toString());
                itemlist.add(contentitem1);
                ContentItem contentitem2;
                (contentitem2 = new ContentItem())
                        .setText((new StringBuffer()).append("T\u1ed5ng gi\u00e1 tr\u1ecb qu\u00e0: ").append(as[1]).append("$")
                        .toString());
                itemlist.add(contentitem2);
                // Without a third field, a fixed no-gifts line is added; a third field that is
                // present but empty adds nothing.
                if (as.length > 2) {
                    if (as[2] != null && !as[2].equals("")) {
                        ContentItem contentitem3;
                        (contentitem3 = new ContentItem()).setText("C\u00e1c m\u00f3n qu\u00e0 \u0111ang s\u1edf h\u1eefu: ");
                        itemlist.add(contentitem3);
                        String as1[];
                        if ((as1 = MessageUtil.split(as[2], "|")) != null && as1.length > 0) {
                            for (int i = 0; i < as1.length; i++) {
                                // Each pair is index:count, and the count comes first in the line:
                                // "3:2" gives a line starting " - 2", followed by item 3's column
                                // 3 name and column 2 price.
                                String as2[] = MessageUtil.split(as1[i], ":");
                                ContentItem contentitem4;
                                (contentitem4 = new ContentItem())
                                        .setText((new StringBuffer()).append(" - ").append(as2[1]).append(" ")
                                        .append(ValentineShop.items[Integer.parseInt(as2[0])][3]).append(". Gi\u00e1 ")
                                        .append(ValentineShop.items[Integer.parseInt(as2[0])][2]).append("$ ").append(" #")
                                        .append('\u001b').append(ValentineShop.items[Integer.parseInt(as2[0])][1]).append("# ")
                                        .toString());
                                itemlist.add(contentitem4);
                            }
                        }
                    }
                } else {
                    ContentItem contentitem3;
                    (contentitem3 = new ContentItem()).setText("Hi\u1ec7n ch\u01b0a \u0111\u01b0\u1ee3c t\u1eb7ng m\u00f3n qu\u00e0 n\u00e0o");
                    itemlist.add(contentitem3);
                }
                // The list is copied into an array for showFeed.
                ContentItem acontentitem[] = new ContentItem[itemlist.size()];
                for (int i = 0; i < acontentitem.length; i++) {
                    acontentitem[i] = (ContentItem) itemlist.get(i);
                }
                // The gift page address for s becomes Config.currentPage, and the first line's
                // text becomes feedTitle, before the feed opens at that same address.
                Config.currentPage = (new StringBuffer()).append("rss://gift/").append(s).toString();
                Config.feedTitle = contentitem.getText();
                String s4 = (new StringBuffer()).append("rss://gift/").append(s).toString();
                MainCanvas.showFeed(acontentitem, s4);
                return;
            }
        }
    }

    /**
     * Adds i to both the balance and the pending delta, the same two fields that code 03 in save
     * reduces.
     */
    public final void onCode(int i) {
        MainCanvas.coinPendingDelta += i;
        MainCanvas.coinBalance += i;
    }
}
