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

public class ServerEventHandler implements CommandListener, ServerListener {
    private ContactList currentList;
    private MenuAction menuItems[];
    private Form form;
    private long lastAlertTime;
    private VolumeControl volumeControl;

    private void loadBuddyList(short i) {
        if (i == 1) {
            currentList = MainCanvas.yahooContacts.getList();
        } else {
            if (MainCanvas.olaContacts.getList() == null) {
                Log.trace(ServerEventHandler.class, "Buddy list cua Ola hien tai chua duoc khoi tao");
            }
            currentList = MainCanvas.olaContacts.getList();
        }
    }

    public final void onPacket(byte abyte0[]) {
        MainCanvas.openRegisterScreen(abyte0);
        MainCanvas.closeFinishedDialogs();
    }

    public final void onConnectionLost() {
        MainCanvas.showMessage(Strings.current().serverConnectionLostMessage,
                Strings.current().closeLabel);
    }

    public final void onNotice(String s) {
        if (System.currentTimeMillis() - MainCanvas.lastNoticeTime > 259200000L) {
            MainCanvas.lastNoticeTime = System.currentTimeMillis();
            Login.settings[28] = String.valueOf(MainCanvas.lastNoticeTime);
            Login.getInstance().save();
            if (s != null && s.length() > 0) {
                String as[] = {
                        Strings.current().yesLabel,
                        Strings.current().noLabel
                };
                BoardListener aaction[] = {
                        new ConfirmRemindAction(this, s),
                        MainCanvas.cancelCallback
                };
                MainCanvas.showDialog(Strings.current().newVersionPrompt, as, aaction,
                        1);
            }
        }
    }

    public final void onGroupList(ContentItem acontentitem[], short i) {
        System.out.println("Recieve Offline Message");
        MainCanvas.getInstance();
        MainCanvas.pollIncomingChats();
        MessageUtil.sortObjects(acontentitem, new TimeOrderComparator());
        for (int j = 0; j < acontentitem.length; j++) {
            if (j == 0 || acontentitem[j].getTime() - acontentitem[j - 1].getTime() > 60000L)
                acontentitem[j].setText((new StringBuffer()).append("(")
                        .append(
                                MessageUtil.formatDateTime(
                                        acontentitem[j].getTime())).append("): ")
                        .append(acontentitem[j].getText()).toString());
            handleMessage(acontentitem[j], i, false);
        }

    }

    public final void onSearchResult(String s, int i, CategoryItem acategoryitem[],
                               short i1) {
        Log.trace(ServerEventHandler.class, "Login successssssssssssssssssssssssssssssssssssssss");
        MainCanvas.newMeCount = i;
        if (MainCanvas.olaContacts == null && i1 == 0)
            MainCanvas.openMainScreens();
        else
        if (MainCanvas.yahooContacts == null && i1 == 1)
            MainCanvas.showYahooContacts();
        loadBuddyList(i1);
        if (currentList == null)
            return;
        currentList.setCategories(acategoryitem);
        MainCanvas.closeFinishedDialogs();
        if (i1 == 1) {
            MainCanvas.closeActiveDialog();
            MainCanvas.yahooLoggedIn = true;
            if (Login.settings[19].equals("1"))
                currentList.setMode(1);
        } else {
            MainCanvas.awayMode = true;
            MainCanvas.statusMessage = s;
            if (Login.settings[18].equals("1"))
                currentList.setMode(1);
            MainCanvas.openMeScreen(MainCanvas.myUsername, true, (short) 1, null);
            MainCanvas.meScreen.setBadgeCount(i);
            MainCanvas.miniGameScreen = new ChatBox(Config.chatMaxLines);
            MainCanvas.openBrowserIfNeeded();
            MainCanvas.screenManager.addScreen(MainCanvas.miniGameScreen, "gameBox",
                    Strings.current().entertainmentLabel, 9, 9, 8);
            if (Integer.parseInt(MainCanvas.currentGameId) < Config.w) {
                MainCanvas.screenManager.switchTo(8);
            }
            if (Config.fileId != 0 && Config.fileId != Config.loginExtra)
                ServerConnection.getInstance().sendTestRequest();
        }
    }

    public final void onContentItem(ContentItem contentitem, short i) {
        handleMessage(contentitem, i, true);
    }

    private void handleMessage(ContentItem contentitem, short i, boolean flag) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Nhan duoc message voi noi dung: <").append(contentitem.getText()).append(">, nguoi gui: <").append(contentitem.getSender()).append(">").toString());
        MainCanvas.curtChats.receive(contentitem, i);

        if (contentitem.getText().equals("Ola!!!")) {
            if (System.currentTimeMillis() - lastAlertTime > 15000L) {
                lastAlertTime = System.currentTimeMillis();
                if (MainCanvas.soundEnabled && flag) {
                    try {
                        volumeControl = AudioPlayer.getInstance().play("kiss", ".amr",
                                "audio/amr");
                        if (volumeControl != null)
                            volumeControl.setLevel(Config.volumeLevel);
                    } catch (Throwable _ex) {
                    }
                }
                MainCanvas.flashStage = 1;
                if (MainCanvas.vibrationEnabled && flag)
                    MainCanvas.vibrate(1000);
                if (MainCanvas.effectsEnabled && flag)
                    MainCanvas.getInstance().shakeScreen();
            }
        } else
        if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.visible) {
            if (!MainCanvas.chatWindow.partner.getId().equals(contentitem.getSender()) || MainCanvas.chatWindow.partner.getType() != i) {
                if (MainCanvas.soundEnabled && flag)
                    AlertType.INFO.playSound(OlaMEMIDlet.display);
                if (MainCanvas.vibrationEnabled && flag)
                    MainCanvas.vibrate(300);
            }
        } else {
            if (MainCanvas.soundEnabled && flag)
                AlertType.INFO.playSound(OlaMEMIDlet.display);
            if (MainCanvas.vibrationEnabled && flag) {
                MainCanvas.vibrate(300);
            }
        }
    }

    public final void onClose() {
        Log.trace(ServerEventHandler.class, "Register successssssssssssssssssssssssssssssssssssssss");
        MainCanvas.loginForm.nameView.setText(MainCanvas.registerScreen.nameField
                .getText());
        MainCanvas.loginForm.passwordView.setText(MainCanvas.registerScreen.passwordField
                .getText());
        MainCanvas.openLoginForm(true);
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDefaultMessage(Strings.current().registrationSuccessMessage);
    }

    public final void onDisconnected() {
        MainCanvas.clearAllDialogs();
        // packet 25: the password change went through
        MainCanvas.passwordChangePending = false;
        MainCanvas.showDefaultMessage(Strings.current().savedMessage);
    }

    public final void onConnected() {
        if (MainCanvas.yahooLoggedIn && !Config.guestMode) {
            ServerConnection.getInstance().sendLogout((byte) 1);
            MainCanvas.curtChats.closeChats((short) 1);
            MainCanvas.showYahooLoginForm();
        }
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showInfo(Strings.current().reconnectedMessage);
        MainCanvas.showHome();
    }

    public final void onLogin() {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDialogWithAction(Strings.current().infoUpdatedMessage, Strings.current().okLabel,
                new ConfirmLoginAction(this), 1);
    }

    public final void onSync() {
        MainCanvas.clearAllDialogs();
        MainCanvas.awayMode = false;
    }

    public final void onLocked(String s, long l) {
        if (s == null)
            Login.settings[31] = "";
        else
            Login.settings[31] = s;
        Login.settings[32] = String.valueOf(l);
        Login.getInstance().save();
        Login.getInstance().setLastTime(System.currentTimeMillis());
    }

    public final void onContactList(Contact acontact[], short i) {
        Contact contact1 = null;
        loadBuddyList(i);
        if (i == 0 && !MainCanvas.awayMode)
            return;
        if (i == 1 && !MainCanvas.yahooLoggedIn)
            return;
        if (currentList == null)
            return;
        if (acontact == null || acontact.length <= 0)
            return;
        for (int j = 0; j < acontact.length; j++) {
            Contact contact2 = acontact[j];
            if ((contact1 = (Contact) currentList.getContact(contact2.getId())) == null)
                continue;
            if (contact2.getKind() == 2) {
                if (contact1.getKind() != 2) {
                    if (i == 1)
                        MainCanvas.showNotification((new StringBuffer()).append(
                                        contact1.getNickname()).append(" ").append(
                                        Strings.current().onlineLabel).toString(),
                                6);
                    else
                    if (contact2.getFlag() != 0)
                        MainCanvas.addToast((new StringBuffer()).append(
                                        contact1.getNickname()).append(" ").append(
                                        Strings.current().onlineLabel).toString(),
                                0, contact2.getAddress());
                    else
                        MainCanvas.addToast((new StringBuffer()).append(
                                        contact1.getNickname()).append(" ").append(
                                        Strings.current().onlineLabel).toString(),
                                1, contact2.getAddress());
                    if (((BuddyFilter) MainCanvas.curtChats.list.getModel())
                            .matches(contact1))
                        MainCanvas.curtChats.getChat(contact1.getId(),
                                        contact1.getType())
                                .addMessage((new StringBuffer()).append(
                                                contact1.getNickname()).append(" ").append(Strings.current().justOnlineMessage).toString(),
                                        9, "");
                    currentList.removeContact(contact1.getId());
                }
            } else
            if (contact1.getKind() == 2) {
                if (i == 1)
                    MainCanvas.showNotification((new StringBuffer()).append(
                                    contact1.getNickname()).append(" ").append(
                                    Strings.current().offlineLabel).toString(),
                            7);
                else
                    MainCanvas.showNotification((new StringBuffer()).append(
                                    contact1.getNickname()).append(" ").append(
                                    Strings.current().offlineLabel).toString(),
                            2);
                if (((BuddyFilter) MainCanvas.curtChats.list.getModel())
                        .matches(contact1))
                    MainCanvas.curtChats.getChat(contact1.getId(),
                                    contact1.getType())
                            .addMessage((new StringBuffer()).append(
                                            contact1.getNickname()).append(" ").append(Strings.current().justOfflineMessage).toString(),
                                    7, "");
                currentList.addContact(contact1.getId());
            }
            contact1.setStatusCode(contact2.getFlag());
            contact1.setIcon(contact2.getIcon());
            contact1.setNote(contact2.getNote());
            contact1.setKind(contact2.getKind());
            contact1.setLevel(contact2.status);
            contact1.save();
            currentList.refresh();
        }

    }

    public final void onContactUpdate(Contact contact, String s, short i) {
        loadBuddyList(i);
        if (currentList == null)
            return;
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Add nick Ola ").append(contact.getId()).append(" OK").toString());
        if (!currentList.accepts(s))
            return;
        contact.setName(contact.getId());
        if (contact.getNote() != null && contact.getNote().trim().length() > 0)
            contact.setName((new StringBuffer()).append(
                            contact.getNickname()).append(" - ").append(
                            contact.getNote()).toString());
        else
            contact.setName(contact.getNickname());
        if (i == 0)
            if (contact.getKind() == 2)
                contact.setIcon(-4);
            else
                contact.setIcon(-5);
        else
        if (contact.getKind() == 2)
            contact.setIcon(-3);
        else
            contact.setIcon(-2);
        contact.setMode(i);
        contact.save();
        currentList.getGroup(s).addChild(contact);
        MainCanvas.closeActiveDialog();
        currentList.refresh();

    }

    public final void onEvent(String s, int i, String s1) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Received fail: ").append(i).append(": ").append(Log.describe(i)).append(" fail message: ").append(s1).toString());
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
        if (i == 9) {
            MainCanvas.getInstance();
            MainCanvas.pollIncomingChats();
            return;
        }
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
        if (i == 37) {
            if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.partner
                    .getType() == 0 && MainCanvas.chatWindow.partner
                    .getId().equals(s)) {
                MainCanvas.chatWindow.endGame(s);
                return;
            }
            ChatContent chatcontent;
            if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
                chatcontent.gameType = 0;
                chatcontent.game = null;
                chatcontent.invitePending = false;
                chatcontent.inviter = null;
                chatcontent.replayPending = false;
                chatcontent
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
        if (i == 14) {
            MainCanvas.closeFinishedDialogs();
            BoardListener aaction[] = new BoardListener[2];
            aaction[0] = new ShowDialogAction(this);
            aaction[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog(
                    Strings.current().roomFullMessage,
                    new String[]{
                            Strings.current().yesLabel,
                            Strings.current().noLabel
                    },
                    aaction, 1);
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
        if (i == 39) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.confirmAction(s1);
            return;
        }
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
        MainCanvas.showDialogWithAction(s1, Strings.current().okLabel,
                MainCanvas.defaultCallback, 1);
    }

    private static void clearPendingDialog() {
        MainCanvas.closeFinishedDialogs();
        if (MainCanvas.loginForm != null
                && MainCanvas.loginForm.isVisible()
                && MainCanvas.loginForm.mode == 1)
            MainCanvas.loginForm.setWaiting(false);
    }

    public final void onUsersRefresh(Contact acontact[], short i) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("------------Change Alias----------------").append(i).toString());
        loadBuddyList(i);
        if (currentList == null) {
            return;
        }
        if (acontact != null && acontact.length > 0) {
            for (int j = 0; j < acontact.length; j++) {
                Contact contact = null;
                if ((contact = (Contact) currentList.getContact(acontact[j]
                        .getId())) == null)
                    continue;
                contact.setDisplayName(acontact[j].getNickname());
                contact.save();
            }

        }
        currentList.refresh();
    }

    public final void onMembers(long l, Contact acontact[]) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("joint room ").append(l).append(" with num of memeber ").append(acontact.length).toString());
        MainCanvas.publicRoom.setMembers(acontact);
        MainCanvas.closeFinishedDialogs();
    }

    public final void onMailList(Bookmark arooms[]) {
        MainCanvas.showRooms(arooms);
    }

    public final void onContactsRemoved(Contact acontact[], short i) {
        Log.trace(ServerEventHandler.class, (new StringBuffer())
                .append("------------Change Alias----------------").append(i).toString());
        loadBuddyList(i);
        if (currentList == null)
            return;
        if (acontact == null || acontact.length <= 0)
            return;
        for (int j = 0; j < acontact.length; j++) {
            Contact contact;
            if ((contact = (Contact) currentList.getContact(acontact[j]
                    .getId())) == null)
                continue;
            contact.setDisplayName(acontact[j].getNickname());
            contact.save();
        }

        currentList.getView().getRoot().redraw();
    }

    public final void onMemberUpdate(long l, Contact contact, short i) {
        MainCanvas.publicRoom.updateMember(l, contact);
    }

    public final void onFileReceived(String s, String s1, String s2, long l,
                               byte abyte0[], byte byte0) {
        MainCanvas.openProfileScreen(s, s1, s2, l, abyte0, byte0);
    }

    public final void onOption(String s, short i) {
        loadBuddyList(i);
        if (currentList == null) {
            return;
        } else {
            ContactList contactlist = currentList;
            String s1 = s;
            ContactList contactlist1 = contactlist;
            CategoryItem categoryitem;
            (categoryitem = new CategoryItem(s1)).setIcon(-6);
            categoryitem.setName(s1);
            contactlist1.addCategory(categoryitem);
            MainCanvas.clearAllDialogs();
            return;
        }
    }

    public final void onRoomJoined(String s, long l) {
        if (!s.toLowerCase().equals(MainCanvas.myUsername)) {
            Log.trace(ServerEventHandler.class, (new StringBuffer()).append(s).append(" Quit room success").toString());
            MainCanvas.publicRoom.removeMember(s, l);
        }
    }

    public final void onRoomState(long l, short i) {
        Log.trace(ServerEventHandler.class, "Da tao duoc phong chat nhom roiiiiiiiiiiiiiiii");
        MainCanvas.curtChats.addRoom(MainCanvas.myUsername, l, Strings.current().justInvitedLabel);
        MainCanvas.endInvites();
    }

    public final void onNack(String s, long l, short i) {
        CurtChatList curtchatlist = MainCanvas.curtChats;
        long l1 = l;
        String s1 = s;
        curtchatlist.postRoomNotice(l1, (new StringBuffer()).append(s1).append(
                        " ").append(Strings.current().refusedGroupInviteMessage).toString(),
                7, "");
    }

    public final void onPending(String s, long l, short i) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append(s).append(" vua moi ban chat nhom").toString());
        MainCanvas.showDialog((new StringBuffer()).append(s).append(" ")
                        .append(Strings.current().groupChatInvitePrompt).toString(),
                new String[]{
                        Strings.current().okLabel,
                        Strings.current().cancelLabel
                },
                new BoardListener[]{
                        new JoinRoomAction(this, l, s, i),
                        new DeclineRoomAction(this, l, s, i)
                }, 1);
    }

    public final void onAck(String s, long l, short i) {
        CurtChatList curtchatlist = MainCanvas.curtChats;
        long l1 = l;
        String s1 = s;
        curtchatlist.postRoomNotice(l1, (new StringBuffer()).append(s1).append(
                        " ").append(Strings.current().justEnteredGroupMessage).toString(),
                9, "");
    }

    public final void onDelivered(String s, long l) {
        MainCanvas.curtChats.postRoomNotice(l, (new StringBuffer()).append(s).append(
                " ").append(Strings.current().leftGroupChatMessage).toString(), 7, "");
    }

    public final void onRoomMessageText(String s, long l, String s1, short i) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Vua nhan duoc tin nhan conference tu ").append(s).toString());
        MainCanvas.curtChats.postRoomMessage(s, l, s1);
    }

    public final void onItems(int i, AdEntry aadentry[]) {
        MainCanvas.adSpots = i;
        MainCanvas.ads = aadentry;
        MainCanvas.adSchedule = new int[MainCanvas.adSpots];
        MainCanvas.nextAdSpot = 0;
        for (int j = 0; j < MainCanvas.ads.length; j++)
            MainCanvas.ads[j].setCurrent(MainCanvas.ads[j].getTotal());
        try {
            int k = 0;
            int placed = -1;
            while (k < MainCanvas.adSpots && k > placed) { // a pass that places none ends it: the spots outnumber the totals
                placed = k;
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
                .append(aadentry.length).append(" quang cao inline voi so spot: ")
                .append(MainCanvas.adSpots).append("/").append(i).toString());
    }

    public final void onPost(String s, String s1, ContentRef acontentref[], MenuAction amenuaction[]) {
        MainCanvas.closeFinishedDialogs();
        menuItems = amenuaction;
        form = new Form(s);
        if (acontentref != null) {
            for (int i = 0; i < acontentref.length; i++) {
                ImageItem imageitem = new ImageItem(
                        "",
                        Image.createImage(acontentref[i].getData(), 0,
                                acontentref[i].getData().length), 3, "");
                form.append(imageitem);
            }

        }
        form.append(s1);
        for (int j = 0; j < amenuaction.length; j++)
            if (amenuaction[j] != null)
                form.addCommand(new Command(amenuaction[j].getLabel(), 4, j + 1));

        form.addCommand(new Command(Strings.current().closeLabel, 2, 0));
        form.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(form);
    }

    public final void onRoomMessage(long l, String s, String s1, short i) {
        MainCanvas.curtChats.receiveGroup(l, s, s1);
    }

    public final void onCommentRemoved(ContentRef contentref) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Media type: ")
                .append(contentref.getType()).toString());
        if (contentref.getType() == 1) {
            MediaViewer.uploaded = true;
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            System.gc();
            if (MediaViewer.pendingSend) {
                MainCanvas.sendToContact(MainCanvas.chatWindow.partner, contentref.getId(),
                        false);
                return;
            }
            if (MediaViewer.pendingReply) {
                ServerConnection.getInstance().sendNameQuery(contentref.getId(), (short) 0);
                MainCanvas.closeActiveDialog();
                return;
            }
            if (MediaViewer.pendingPost) {
                MainCanvas.closeActiveDialog();
                ServerConnection.getInstance().sendGroupInvite(MediaViewer.postText,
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
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDefaultMessage(Strings.current().savedMessage);
            return;
        }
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
                ServerConnection.getInstance().sendGroupInvite(PhotoState.roomId,
                        contentref.getId());
                MainCanvas.notifyMediaSent(PhotoState.roomId, contentref.getId());
                MainCanvas.clearAllDialogs();
                MainCanvas.showDefaultMessage(Strings.current().meMessageSentMessage);
                if (MainCanvas.videoRecorder != null) {
                    MainCanvas.videoRecorder.close();
                    MainCanvas.videoRecorder = null;
                }
                return;
            }
            if (PhotoState.pendingResponse) {
                MainCanvas.closeActiveDialog();
                MainCanvas.sendMediaSms(contentref.getId());
                if (MainCanvas.videoRecorder != null) {
                    MainCanvas.videoRecorder.close();
                    MainCanvas.videoRecorder = null;
                }
                return;
            }
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().savedMessage,
                    Strings.current().okLabel, new PhotoSavedAction(this), 1);
            return;
        }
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
                ServerConnection.getInstance().sendGroupInvite(AboutScreen.postText,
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
            ServerConnection.getInstance().sendGroupInvite(AboutScreen.postText,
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

    public final void onHeader(String s) {
        String as[] = {
                Strings.current().okLabel,
                Strings.current().cancelLabel
        };
        BoardListener aaction[] = {
                new AcceptRequestAction(this, s),
                MainCanvas.cancelCallback
        };
        MainCanvas.showDialog((new StringBuffer()).append(s).append(" ")
                .append(Strings.current().listenPrompt).toString(), as, aaction, 1);
    }

    public final void onPresenceChanged(String s, short c) {
        if (MainCanvas.meScreen != null
                && MainCanvas.meScreen.channel.equals(s))
            MainCanvas.meScreen.followState = c;
    }

    public final void onStatusChanged(String s, short i, ContentItem acontentitem[]) {
        boolean flag = false;
        if (s == null) {
            flag = true;
            s = MainCanvas.myUsername;
            MainCanvas.newMeCount = 0;
        }
        MainCanvas.closeFinishedDialogs();
        MainCanvas.updateMeScreen(s, flag, i, acontentitem);
    }

    public final void onCommentUpdated(ContentRef contentref) {
        if (contentref.getType() == 1) {
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            try {
                byte abyte0[];
                MediaViewer.image = Image.createImage(abyte0 = contentref.getData(), 0, abyte0.length);
            } catch (Throwable _ex) {
            }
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

    public final void onRetry(short i) {
        if (i == 0) {
            MainCanvas.showDialogWithAction(Strings.current().accountInUseMessage,
                    Strings.current().okLabel, new OlaAccountAction(this), 1);
            return;
        }
        MainCanvas.showDialogWithAction(Strings.current().yahooInUseMessage,
                Strings.current().okLabel, new YahooAccountAction(this), 1);
    }

    public final void onAlbumMedia(ContentRef acontentref[]) {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.openPhotoBox(acontentref);
    }

    public final void onMediaPage(long l, ContentRef acontentref[]) {
        if (MainCanvas.photoBoxScreen != null) {
            Log.print((new StringBuffer()).append("Nhan duoc media list: ").append(l).append(" so luong: ").append(acontentref == null ? 0 : acontentref.length)
                    .toString());
            MainCanvas.photoBoxScreen.setMediaList(String.valueOf(l), acontentref);
            MainCanvas.closeFinishedDialogs();
        }
    }

    public final void onAlbums(CategoryEntry agames[]) {
        MainCanvas.openGameBox(agames);
    }

    public final void onCategoryValues(long l, CategoryEntry agames[]) {
        if (MainCanvas.gameBoxScreen != null) {
            Log.print((new StringBuffer()).append("Nhan duoc game list: ").append(l).append(" so luong: ").append(agames.length).toString());
            MainCanvas.gameBoxScreen.setGames(String.valueOf(l), agames);
            MainCanvas.closeFinishedDialogs();
        }
    }

    public final void onComment(ContentRef contentref) {
        if (MainCanvas.photoBoxScreen != null) {
            MainCanvas.photoBoxScreen.addMedia(contentref, String.valueOf(contentref.getAlbumId()));
        }
        if (Config.confirmDownloads) {
            String as[] = {
                    Strings.current().yesLabel,
                    Strings.current().noLabel
            };
            BoardListener aaction[] = new BoardListener[2];
            aaction[0] = new DownloadMediaAction(this, contentref);
            aaction[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog((new StringBuffer()).append(contentref.getSender()).append(" ").append(Strings.current().sentToMediaStoreMessage).append(" ").append(Strings.current().withSizeLabel)
                    .append(" ").append(contentref.getSize() / 1024).append("KB. ").append(Strings.current().viewNowPrompt).toString(), as, aaction, 1);
        } else {
            ContentItem contentitem;
            (contentitem = new ContentItem()).setName(contentref.getSender());
            contentitem.setTime(System.currentTimeMillis());
            contentitem.setText((new StringBuffer()).append(contentref.getSender()).append(" ").append(Strings.current().sentToMediaStoreMessage).append(" ").append(Strings.current().withSizeLabel)
                    .append(" ").append(contentref.getSize() / 1024).append("KB. ").toString());
            handleMessage(contentitem, (short) 0, true);
        }
        if (MainCanvas.soundEnabled) {
            AlertType.WARNING.playSound(OlaMEMIDlet.display);
        }
        MainCanvas.vibrate(1000);
    }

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
            System.gc();
        }
    }

    private static ContentItem createMessage(String s, String s1) {
        ContentItem contentitem;
        (contentitem = new ContentItem()).setText(s1);
        contentitem.setName(s);
        return contentitem;
    }

    public final void onGameInvite(String s, int i) {
        handleMessage(createMessage(s, (new StringBuffer()).append(Strings.current().playGameLabel).append(" ").append(Strings.current().gameNames[i]).append(" ")
                .append(Strings.current().challengeQuestionSuffix).append(";)").toString()), (short) 0, true);
        MainCanvas.showGameInvite(s, i);
    }

    public final void onTextCodeB(String s, int i) {
        MainCanvas.chatWindow.startGame();
    }

    public final void onLabel(String s) {
        ChatContent chatcontent;
        if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
            chatcontent.addMessage((new StringBuffer()).append(s).append(" ").append(Strings.current().refuseGameMessage).toString(), 7, "");
            if (MainCanvas.chatWindow.partner.getId().equals(s)) {
                MainCanvas.chatWindow.closeGameView();
                return;
            }
            chatcontent.game = null;
            chatcontent.gameType = 0;
        }
    }

    public final void onIndexed(String s, int i, int ai[], int ai1[]) {
        Log.print((new StringBuffer()).append("::::::::::::::").append(s).append(" move ").append(i).toString());
        ChatContent chatcontent;
        if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
            chatcontent.game.getBoard().applyMove(ai, ai1);
            if ((!MainCanvas.chatWindow.visible || !MainCanvas.chatWindow.partner.equals(chatcontent.user)) && chatcontent.user.notifyState != -1) {
                chatcontent.user.notifyState = -1;
                MainCanvas.flashTicks = 1;
                MainCanvas.curtChats.list.getModel().refresh();
            }
        }
    }

    public final void onTextCodeC(String s, int i) {
        ChatContent chatcontent;
        if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)).invitePending) {
            chatcontent.invitePending = false;
            chatcontent.gameType = 0;
            chatcontent.inviter = null;
            return;
        }
        MainCanvas.clearAllDialogs();
        MainCanvas.showDialogWithAction((new StringBuffer()).append(s).append(" ").append(Strings.current().acceptLossMessage).append(" ").append(Strings.current().gameNames[i])
                .toString(), Strings.current().okLabel, new AcceptGameAction(this, s), 1);
    }

    public final void onTextCodeE(String s, int i) {
        MainCanvas.chatWindow.onRestart((short) i);
        MainCanvas.showNotification(Strings.current().replayAcceptedMessage, 0);
    }

    public final void onTextCodeF(String s, int i) {
        MainCanvas.chatWindow.hideGameView();
        MainCanvas.showNotification(Strings.current().replayRefusedMessage, 2);
    }

    public final void onTextCodeD(String s, int i) {
        if (MainCanvas.curtChats.getChat(s, (short) 0).game == null) {
            onGameInvite(s, i);
            return;
        }
        handleMessage(createMessage(s, (new StringBuffer()).append(Strings.current().replayAgainLabel).append(" ").append(Strings.current().gameNames[i]).append(" ")
                .append(Strings.current().challengeQuestionSuffix).append(";)").toString()), (short) 0, true);
        MainCanvas.showReplayInvite(s, i);
    }

    public final void onLike(ContentRef contentref) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Save Media OK + Media type: ").append(contentref.getType()).toString());
        contentref.setFileName(MainCanvas.myUsername);
        if (MainCanvas.photoBoxScreen != null) {
            MainCanvas.photoBoxScreen.addMedia(contentref, String.valueOf(contentref.getAlbumId()));
        }
        if (contentref.getType() == 1) {
            MediaViewer.uploaded = true;
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            if (MainCanvas.mediaViewer != null && MainCanvas.mediaViewer.pendingAvatar) {
                MediaViewer.reset();
                System.gc();
                Config.avatarChanged = true;
                if (MainCanvas.currentDialog != null) {
                    MainCanvas.currentDialog.lines = new String[]{Strings.current().loadingLabel};
                }
                ServerConnection.getInstance().sendRecentEntry(contentref.getId(), (short) 0);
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
        MainCanvas.closeActiveDialog();
    }

    public final void onSecondaryState(short i) {
        if (i == 0) {
            if (MainCanvas.currentDialog != null && MainCanvas.loginForm != null && MainCanvas.loginForm.mode != 1
                    && (MainCanvas.currentDialog.state == 0 || MainCanvas.currentDialog.state == 11)) {
                MainCanvas.currentDialog.lines = new String[]{Strings.current().loggingInMessage};
                return;
            }
        } else if (MainCanvas.loginForm != null && MainCanvas.loginForm.isVisible() && MainCanvas.loginForm.mode == 1) {
            MainCanvas.loginForm.statusText = Strings.current().loggingInMessage;
        }
    }

    public final void showBusy(short i) {
        if (i == 0) {
            if (MainCanvas.currentDialog != null && MainCanvas.loginForm != null && MainCanvas.loginForm.mode != 1
                    && (MainCanvas.currentDialog.state == 0 || MainCanvas.currentDialog.state == 11)) {
                MainCanvas.currentDialog.lines = new String[]{Strings.current().switchingServerMessage};
                return;
            }
        } else if (MainCanvas.loginForm != null && MainCanvas.loginForm.isVisible() && MainCanvas.loginForm.mode == 1) {
            MainCanvas.loginForm.statusText = Strings.current().switchingServerMessage;
        }
    }

    public final void onLoginStarted(short i) {
        if (i == 0) {
            if (MainCanvas.currentDialog != null && MainCanvas.loginForm != null && MainCanvas.loginForm.mode != 1
                    && (MainCanvas.currentDialog.state == 0 || MainCanvas.currentDialog.state == 11)) {
                MainCanvas.currentDialog.lines = new String[]{Strings.current().encryptingMessage};
                return;
            }
        } else if (MainCanvas.loginForm != null && MainCanvas.loginForm.isVisible() && MainCanvas.loginForm.mode == 1) {
            MainCanvas.loginForm.statusText = Strings.current().encryptingMessage;
        }
    }

    public final void onCount(int i) {
        MainCanvas.clearAllDialogs();
        String as[] = {
                Strings.current().okLabel,
                Strings.current().cancelLabel
        };
        BoardListener aaction[] = {
                new ConfirmDownloadAction(this),
                new CancelDownloadAction(this)
        };
        MainCanvas.showDialog((new StringBuffer()).append(Strings.current().dataSizeLabel).append(": ").append(String.valueOf(i / 1024)).append("Kb. ")
                .append(Strings.current().continueLabel).toString(), as, aaction, 1);
    }

    public final void onProgress(int i, int j) {
        ProgressState.percent = i * 100 / j;
    }

    public final void onUsers(Contact acontact[]) {
        Login.getInstance().saveContacts(acontact);
    }

    public final void onInvisibleCheck(String s) {
        if (MainCanvas.curtChats != null && MainCanvas.curtChats.getChat(s, (short) 1) != null) {
            ChatContent chatcontent = MainCanvas.curtChats.getChat(s, (short) 1);
            System.out.println("Check invisible was reply");
            if (chatcontent.invisibleCheckTime > 0L) {
                chatcontent.invisibleCheckTime = 0L;
                chatcontent.addMessage((new StringBuffer()).append(chatcontent.user.getNickname()).append(" ").append(Strings.current().invisibleStatusText).toString(), 9, "");
            }
        }
    }

    public final void onBinaryData(int i, byte abyte0[]) {
        ResourceCache.store(i, abyte0);
    }

    public final void onNamesB(String as[], String as1[]) {
        MainCanvas.openBrowser(Strings.current().categoriesLabel, as, as1, 1);
    }

    public final void onNamesC(String as[], String as1[]) {
        MainCanvas.openBrowser(Strings.current().latestNewsLabel, as, as1, 2);
    }

    public final void onNames(String as[], String as1[]) {
        MainCanvas.openBrowser(Strings.current().newsPagesLabel, as, as1, 0);
    }

    public final void onFeed(ContentItem acontentitem[], String s) {
        MainCanvas.showFeed(acontentitem, s);
    }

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

    public final void save(String s, byte abyte0[]) {
        String s1;
        try {
            s1 = new String(abyte0, 0, abyte0.length, "UTF-8");
        } catch (UnsupportedEncodingException _ex) {
            s1 = new String(abyte0);
        }
        String s2 = (new StringBuffer()).append(s1.charAt(0)).append(s1.charAt(1)).toString();
        String s3;
        if (s1.length() > 2)
            s3 = s1.substring(2);
        else
            s3 = "";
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
                if (MainCanvas.presenceStatus == 1) {
                    ServerConnection.getInstance().sendCustomData(s, "001");
                    return;
                }
                ValentineShop.awardItem(s, Integer.parseInt(s3));
                return;
            }
            if (s2.equals("03")) {
                MainCanvas.closeActiveDialog();
                int price = Integer.parseInt(ValentineShop.items[Integer.parseInt(s3)][2]);
                MainCanvas.coinBalance -= price;
                MainCanvas.coinPendingDelta -= price;
                Login.getInstance().saveBalance();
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
                String s4 = (new StringBuffer()).append("05").append(MainCanvas.coinBalance).append(" ").append(ValentineShop.totalScore()).toString();
                String s5;
                if ((s5 = ValentineShop.encodePurchases()).length() > 0) {
                    s4 = (new StringBuffer()).append(s4).append(" ").append(s5).toString();
                }
                ServerConnection.getInstance().sendCustomData(s, s4);
                return;
            }
            if (s2.equals("05")) {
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
                if (as.length > 2) {
                    if (as[2] != null && !as[2].equals("")) {
                        ContentItem contentitem3;
                        (contentitem3 = new ContentItem()).setText("C\u00e1c m\u00f3n qu\u00e0 \u0111ang s\u1edf h\u1eefu: ");
                        itemlist.add(contentitem3);
                        String as1[];
                        if ((as1 = MessageUtil.split(as[2], "|")) != null && as1.length > 0) {
                            for (int i = 0; i < as1.length; i++) {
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
                ContentItem acontentitem[] = new ContentItem[itemlist.size()];
                for (int i = 0; i < acontentitem.length; i++) {
                    acontentitem[i] = (ContentItem) itemlist.get(i);
                }
                Config.currentPage = (new StringBuffer()).append("rss://gift/").append(s).toString();
                Config.feedTitle = contentitem.getText();
                String s4 = (new StringBuffer()).append("rss://gift/").append(s).toString();
                MainCanvas.showFeed(acontentitem, s4);
                return;
            }
        }
    }

    public final void onCode(int i) {
        MainCanvas.coinPendingDelta += i;
        MainCanvas.coinBalance += i;
    }
}
