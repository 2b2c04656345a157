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
        MainCanvas.openImageScreen(abyte0);
        MainCanvas.closeFinishedDialogs();
    }

    public final void onReset() {
        MainCanvas.showMessage(Strings.current().textDa,
                Strings.current().textY);
    }

    public final void onNotice(String s) {
        if (System.currentTimeMillis() - MainCanvas.startTimeMillis > 259200000L) {
            MainCanvas.startTimeMillis = System.currentTimeMillis();
            Login.values[28] = String.valueOf(MainCanvas.startTimeMillis);
            Login.getInstance().save();
            if (s != null && s.length() > 0) {
                String as[] = {
                        Strings.current().textL,
                        Strings.current().textM
                };
                Action aaction[] = {
                        new ConfirmRemindAction(this, s),
                        MainCanvas.cancelCallback
                };
                MainCanvas.showDialog(Strings.current().textAY, as, aaction,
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
        MainCanvas.retryCount = i;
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
            MainCanvas.reconnecting = true;
            if (Login.values[19].equals("1"))
                currentList.setMode(1);
        } else {
            MainCanvas.awayMode = true;
            MainCanvas.lastMessage = s;
            if (Login.values[18].equals("1"))
                currentList.setMode(1);
            MainCanvas.openMeScreen(MainCanvas.myUsername, true, (short) 1, null);
            MainCanvas.meScreen.setBadgeCount(i);
            MainCanvas.miniGameScreen = new ChatBox(Config.chatMaxLines);
            MainCanvas.openBrowserIfNeeded();
            MainCanvas.screenManager.addScreen(MainCanvas.miniGameScreen, "gameBox",
                    Strings.current().textJ, 9, 9, 8);
            if (Integer.parseInt(MainCanvas.currentGameId) < Config.minLength) {
                MainCanvas.screenManager.switchTo(8);
            }
            if (Config.primaryHost != 0 && Config.primaryHost != Config.secondaryHost)
                ServerConnection.getInstance().sendProbe();
        }
    }

    public final void onGroupInfo(ContentItem contentitem, short i) {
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
                if (MainCanvas.clockVisible && flag)
                    MainCanvas.getInstance().shakeScreen();
            }
        } else
        if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.visible) {
            if (!MainCanvas.chatWindow.contact.getUserName().equals(contentitem.getSender()) || MainCanvas.chatWindow.contact.getMode() != i) {
                if (MainCanvas.soundEnabled)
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
        MainCanvas.friendListScreen.nameView.setText(MainCanvas.imageScreen.nameField
                .getText());
        MainCanvas.friendListScreen.emailView.setText(MainCanvas.imageScreen.emailField
                .getText());
        MainCanvas.openFriendList(true);
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDefaultMessage(Strings.current().textDf);
    }

    public final void onDisconnected() {
        MainCanvas.clearAllDialogs();
    }

    public final void onConnected() {
        if (MainCanvas.reconnecting && !Config.guestMode) {
            ServerConnection.getInstance().changeStatus((byte) 1);
            MainCanvas.curtChats.closeChats((short) 1);
            MainCanvas.closeSecondary();
        }
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showStatusMessage(Strings.current().textDd);
        MainCanvas.showHome();
    }

    public final void onLogin() {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDialogWithAction(Strings.current().textDj, Strings.current().textB,
                new ConfirmLoginAction(this), 1);
    }

    public final void onSync() {
        MainCanvas.clearAllDialogs();
        MainCanvas.awayMode = false;
    }

    public final void onStatusAt(String s, long l) {
        if (s == null)
            Login.values[31] = "";
        else
            Login.values[31] = s;
        Login.values[32] = String.valueOf(l);
        Login.getInstance().save();
        Login.getInstance().setLastTime(System.currentTimeMillis());
    }

    public final void onContactList(Contact acontact[], short i) {
        Contact contact1 = null;
        loadBuddyList(i);
        if (i == 0 && !MainCanvas.awayMode)
            return;
        if (i == 1 && !MainCanvas.reconnecting)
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
                                        Strings.current().textAu).toString(),
                                6);
                    else
                    if (contact2.getFlag() != 0)
                        MainCanvas.addToast((new StringBuffer()).append(
                                        contact1.getNickname()).append(" ").append(
                                        Strings.current().textAu).toString(),
                                0, contact2.getAddress());
                    else
                        MainCanvas.addToast((new StringBuffer()).append(
                                        contact1.getNickname()).append(" ").append(
                                        Strings.current().textAu).toString(),
                                1, contact2.getAddress());
                    if (((BuddyFilter) MainCanvas.curtChats.list.getCurrent())
                            .matches(contact1))
                        MainCanvas.curtChats.getChat(contact1.getId(),
                                        contact1.getMode())
                                .addMessage((new StringBuffer()).append(
                                                contact1.getNickname()).append(" ").append(Strings.current().textAC).toString(),
                                        9, "");
                    currentList.removeContact(contact1.getId());
                }
            } else
            if (contact1.getKind() == 2) {
                if (i == 1)
                    MainCanvas.showNotification((new StringBuffer()).append(
                                    contact1.getNickname()).append(" ").append(
                                    Strings.current().textAv).toString(),
                            7);
                else
                    MainCanvas.showNotification((new StringBuffer()).append(
                                    contact1.getNickname()).append(" ").append(
                                    Strings.current().textAv).toString(),
                            2);
                if (((BuddyFilter) MainCanvas.curtChats.list.getCurrent())
                        .matches(contact1))
                    MainCanvas.curtChats.getChat(contact1.getId(),
                                    contact1.getMode())
                            .addMessage((new StringBuffer()).append(
                                            contact1.getNickname()).append(" ").append(Strings.current().textAD).toString(),
                                    7, "");
                currentList.addContact(contact1.getId());
            }
            contact1.setFlag(contact2.getFlag());
            contact1.setIcon(contact2.getIcon());
            contact1.setNote(contact2.getNote());
            contact1.setKind(contact2.getKind());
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
            contact.setDisplayName((new StringBuffer()).append(
                            contact.getNickname()).append(" - ").append(
                            contact.getNote()).toString());
        else
            contact.setDisplayName(contact.getNickname());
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
        currentList.getGroup(s).add(contact);
        MainCanvas.closeActiveDialog();
        currentList.refresh();

    }

    public final void onTextCode(String s, int i, String s1) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Received fail: ").append(i).append(": ").append(Log.describe(i)).append(" fail message: ").append(s1).toString());
        if (i == 2) {
            MainCanvas.showDialogWithAction(Strings.current().textBm,
                    Strings.current().textB, MainCanvas.defaultCallback, 1);
            return;
        }
        if (i == 3) {
            MainCanvas.showDialogWithAction(Strings.current().textAJ,
                    Strings.current().textB, MainCanvas.defaultCallback, 1);
            return;
        }
        if (i == 10) {
            MainCanvas.showDialogWithAction(Strings.current().textAA,
                    Strings.current().textB, MainCanvas.defaultCallback, 1);
            return;
        }
        if (i == 7) {
            MainCanvas.closeFinishedDialogs();
            if (!MainCanvas.loggedIn) {
                clearPendingDialog();
                MainCanvas.showDialogWithAction(Strings.current().textAz,
                        Strings.current().textB,
                        MainCanvas.cancelCallback, 1);
            } else {
                MainCanvas.showDefaultMessage(Strings.current().textDA);
                MainCanvas.loggedIn = false;
            }
            return;
        }
        if (i == 9) {
            MainCanvas.getInstance();
            MainCanvas.pollIncomingChats();
            return;
        }
        if (i == 33) {
            MainCanvas.showMessage(Strings.current().textDa,
                    Strings.current().textY);
            return;
        }
        if (i == 34) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textDt);
            return;
        }
        if (i == 1) {
            MainCanvas.clearAllDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textBs);
            return;
        }
        if (i == 8) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textAL);
            return;
        }
        if (i == 37) {
            if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.contact
                    .getMode() == 0 && MainCanvas.chatWindow.contact
                    .getUserName().equals(s)) {
                MainCanvas.chatWindow.flag(s);
                return;
            }
            ChatContent chatcontent;
            if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
                chatcontent.mode = 0;
                chatcontent.menu = null;
                chatcontent.loading = false;
                chatcontent.title = null;
                chatcontent.ended = false;
                chatcontent
                        .closed = false;
            }
            return;
        }
        if (i == 4) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textBo);
            return;
        }
        if (i == 6) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textDI);
            return;
        }
        if (i == 11) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGm);
            return;
        }
        if (i == 14) {
            MainCanvas.closeFinishedDialogs();
            Action aaction[] = new Action[2];
            aaction[0] = new ShowDialogAction(this);
            aaction[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog(
                    Strings.current().textBH,
                    new String[]{
                            Strings.current().textL,
                            Strings.current().textM
                    },
                    aaction, 1);
            return;
        }
        if (i == 15) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textCg);
            return;
        }
        if (i == 16) {
            MainCanvas.clearAllDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textBs);
            return;
        }
        if (i == 17) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGn);
            return;
        }
        if (i == 18) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGo);
            return;
        }
        if (i == 19) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textAK);
            return;
        }
        if (i == 20) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGp);
            return;
        }
        if (i == 21) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGq);
            return;
        }
        if (i == 22) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGr);
            return;
        }
        if (i == 23) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGs);
            return;
        }
        if (i == 24) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGt);
            return;
        }
        if (i == 25) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGu);
            return;
        }
        if (i == 29) {
            clearPendingDialog();
            MainCanvas.showDefaultMessage(Strings.current().textBI);
            return;
        }
        if (i == 30) {
            clearPendingDialog();
            MainCanvas.showDefaultMessage(Strings.current().textBJ);
            return;
        }
        if (i == 31) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGv);
            return;
        }
        if (i == 32) {
            clearPendingDialog();
            MainCanvas.showDefaultMessage(Strings.current().textGw);
            return;
        }
        if (i == 35) {
            Config.retryEnabled = false;
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGx);
            return;
        }
        if (i == 36) {
            MainCanvas.closeFinishedDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textGy);
            return;
        }
        if (i == 38) {
            MainCanvas.closeFinishedDialogs();
            String s2 = (s1 != null) ? s1 : Strings.current().textIr;
            Action aaction1[] = new Action[2];
            aaction1[0] = new ResendPasswordAction(this);
            aaction1[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog(
                    s2,
                    new String[]{
                            Strings.current().textIq,
                            Strings.current().textM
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
                MainCanvas.showDefaultMessage(Strings.current().textBl);
                return;
            }
        } else {
            Config.retryEnabled = false;
            MainCanvas.closeFinishedDialogs();
            if (s1 == null || s1.length() == 0) {
                MainCanvas.showDialogWithAction(Log.describe(i),
                        Strings.current().textB, MainCanvas.defaultCallback, 1);
                return;
            }
        }
        MainCanvas.showDialogWithAction(s1, Strings.current().textB,
                MainCanvas.defaultCallback, 1);
    }

    private static void clearPendingDialog() {
        MainCanvas.closeFinishedDialogs();
        if (MainCanvas.friendListScreen != null
                && MainCanvas.friendListScreen.isVisible()
                && MainCanvas.friendListScreen.mode == 1)
            MainCanvas.friendListScreen.hide(false);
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
                contact.setNickname(acontact[j].getNickname());
                contact.save();
            }

        }
        currentList.refresh();
    }

    public final void onRoomMembers(long l, Contact acontact[]) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("joint room ").append(l).append(" with num of memeber ").append(acontact.length).toString());
        MainCanvas.publicRoom.setMembers(acontact);
        MainCanvas.closeFinishedDialogs();
    }

    public final void onRoomList(RoomInfo arooms[]) {
        MainCanvas.showRooms(arooms);
    }

    public final void onNamesDup(Contact acontact[], short i) {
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
            contact.setNickname(acontact[j].getNickname());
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
        MainCanvas.curtChats.addRoom(MainCanvas.myUsername, l, Strings.current().textCO);
        MainCanvas.screenManager.removeScreen("olaList");
        MainCanvas.refreshScreens();
    }

    public final void onMembers(String s, long l, short i) {
        CurtChatList curtchatlist = MainCanvas.curtChats;
        long l1 = l;
        String s1 = s;
        curtchatlist.postRoomNotice(l1, (new StringBuffer()).append(s1).append(
                        " ").append(Strings.current().textCV).toString(),
                7, "");
    }

    public final void onRoomMessage(String s, long l, short i) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append(s).append(" vua moi ban chat nhom").toString());
        MainCanvas.showDialog((new StringBuffer()).append(s).append(" ")
                        .append(Strings.current().textCS).toString(),
                new String[]{
                        Strings.current().textB,
                        Strings.current().textS
                },
                new Action[]{
                        new JoinRoomAction(this, l, s, i),
                        new DeclineRoomAction(this, l, s, i)
                }, 1);
    }

    public final void onMemberLeave(String s, long l, short i) {
        CurtChatList curtchatlist = MainCanvas.curtChats;
        long l1 = l;
        String s1 = s;
        curtchatlist.postRoomNotice(l1, (new StringBuffer()).append(s1).append(
                        " ").append(Strings.current().textCW).toString(),
                9, "");
    }

    public final void onDelivered(String s, long l) {
        MainCanvas.curtChats.postRoomNotice(l, (new StringBuffer()).append(s).append(
                " ").append(Strings.current().textDe).toString(), 7, "");
    }

    public final void onRoomMessageText(String s, long l, String s1, short i) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Vua nhan duoc tin nhan conference tu ").append(s).toString());
        MainCanvas.curtChats.postRoomMessage(s, l, s1);
    }

    public final void onIndexed(int i, AdEntry aadentry[]) {
        MainCanvas.barDrawHeight = i;
        MainCanvas.notifications = aadentry;
        MainCanvas.pendingIds = new int[MainCanvas.barDrawHeight];
        MainCanvas.bootStage = 0;
        for (int j = 0; j < MainCanvas.notifications.length; j++)
            MainCanvas.notifications[j].setCurrent(MainCanvas.notifications[j].getTotal());
        try {
            int k = 0;
            while (k < MainCanvas.barDrawHeight)
                for (int l = 0; l < MainCanvas.notifications.length; l++)
                    if (MainCanvas.notifications[l].getCurrent() > 0) {
                        MainCanvas.pendingIds[k] = l;
                        k++;
                        MainCanvas.notifications[l].setCurrent((short) (MainCanvas.notifications[l].getCurrent() - 1));
                    }
        } catch (Throwable _ex) {
        }
        Log.print((new StringBuffer()).append("%%%%%%%%%%%%%%%%%%%%%Nhan duoc ")
                .append(aadentry.length).append(" quang cao inline voi so spot: ")
                .append(MainCanvas.barDrawHeight).append("/").append(i).toString());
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

        form.addCommand(new Command(Strings.current().textY, 2, 0));
        form.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(form);
    }

    public final void onPhotoGroup(long l, String s, String s1, short i) {
        MainCanvas.curtChats.receiveGroup(l, s, s1);
    }

    public final void onComment(ContentRef contentref) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Media type: ")
                .append(contentref.getType()).toString());
        if (contentref.getType() == 1) {
            MediaViewer.active = true;
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            System.gc();
            if (MediaViewer.pendingSend) {
                MainCanvas.sendToContact(MainCanvas.chatWindow.contact, contentref.getId(),
                        false);
                return;
            }
            if (MediaViewer.pendingReply) {
                ServerConnection.getInstance().sendNameQuery(contentref.getId(), (short) 0);
                MainCanvas.closeActiveDialog();
                return;
            }
            if (MediaViewer.pendingGroup) {
                MainCanvas.closeActiveDialog();
                ServerConnection.getInstance().sendGroupInvite(MediaViewer.roomId,
                        contentref.getId());
                MainCanvas.notifyMediaSent(MediaViewer.roomId, contentref.getId());
                MainCanvas.closeActiveDialog();
                MainCanvas.showDefaultMessage(Strings.current().textFq);
                return;
            }
            if (MediaViewer.pendingSave) {
                MainCanvas.openMedia(contentref.getId());
                return;
            }
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDefaultMessage(Strings.current().textCr);
            return;
        }
        if (contentref.getType() == 2) {
            PhotoState.confirmed = true;
            PhotoState.url = contentref.getId();
            if (PhotoState.shareMode) {
                MainCanvas.sendMessage(MainCanvas.chatWindow.contact, contentref.getId());
                if (MainCanvas.helpScreen != null) {
                    MainCanvas.helpScreen.close();
                    MainCanvas.helpScreen = null;
                }
                return;
            }
            if (PhotoState.uploadMode) {
                MainCanvas.closeActiveDialog();
                ServerConnection.getInstance().sendGroupInvite(PhotoState.roomId,
                        contentref.getId());
                MainCanvas.notifyMediaSent(PhotoState.roomId, contentref.getId());
                MainCanvas.clearAllDialogs();
                MainCanvas.showDefaultMessage(Strings.current().textFq);
                if (MainCanvas.helpScreen != null) {
                    MainCanvas.helpScreen.close();
                    MainCanvas.helpScreen = null;
                }
                return;
            }
            if (PhotoState.pendingResponse) {
                MainCanvas.closeActiveDialog();
                MainCanvas.openMedia(contentref.getId());
                if (MainCanvas.helpScreen != null) {
                    MainCanvas.helpScreen.close();
                    MainCanvas.helpScreen = null;
                }
                return;
            }
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().textCr,
                    Strings.current().textB, new ResumeAction(this), 1);
            return;
        }
        if (contentref.getType() == 3) {
            AboutScreen.confirmed = true;
            AboutScreen.url = contentref.getId();
            if (AboutScreen.shareMode) {
                MainCanvas.sendMessage(MainCanvas.chatWindow.contact, contentref.getId());
                if (MainCanvas.aboutScreen != null) {
                    MainCanvas.aboutScreen.close();
                    MainCanvas.aboutScreen = null;
                }
                AboutScreen.shareMode = false;
                return;
            }
            if (AboutScreen.uploadMode) {
                MainCanvas.closeActiveDialog();
                ServerConnection.getInstance().sendGroupInvite(AboutScreen.roomId,
                        contentref.getId());
                MainCanvas.notifyMediaSent(AboutScreen.roomId, contentref.getId());
                MainCanvas.clearAllDialogs();
                MainCanvas.showDefaultMessage(Strings.current().textFq);
                if (MainCanvas.aboutScreen != null) {
                    MainCanvas.aboutScreen.close();
                    MainCanvas.aboutScreen = null;
                }
                return;
            }
            if (AboutScreen.pendingResponse) {
                MainCanvas.closeActiveDialog();
                MainCanvas.openMedia(contentref.getId());
                if (MainCanvas.aboutScreen != null) {
                    MainCanvas.aboutScreen.close();
                    MainCanvas.aboutScreen = null;
                }
                return;
            }
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().textCr,
                    Strings.current().textB, new ReplyAction(this), 1);
            return;
        }
        if (AboutScreen.shareMode) {
            MainCanvas.sendMessage(MainCanvas.chatWindow.contact, contentref.getId());
            if (MainCanvas.aboutScreen != null) {
                MainCanvas.aboutScreen.close();
                MainCanvas.aboutScreen = null;
            }
            if (MainCanvas.helpScreen != null) {
                MainCanvas.helpScreen.close();
                MainCanvas.helpScreen = null;
            }
            AboutScreen.shareMode = false;
            return;
        }
        if (AboutScreen.uploadMode) {
            MainCanvas.closeActiveDialog();
            ServerConnection.getInstance().sendGroupInvite(AboutScreen.roomId,
                    contentref.getId());
            MainCanvas.notifyMediaSent(AboutScreen.roomId, contentref.getId());
            MainCanvas.clearAllDialogs();
            MainCanvas.showDefaultMessage(Strings.current().textFq);
            if (MainCanvas.aboutScreen != null) {
                MainCanvas.aboutScreen.close();
                MainCanvas.aboutScreen = null;
            }
            if (MainCanvas.helpScreen != null) {
                MainCanvas.helpScreen.close();
                MainCanvas.helpScreen = null;
            }
            return;
        }
        if (AboutScreen.pendingResponse) {
            MainCanvas.closeActiveDialog();
            MainCanvas.openMedia(contentref.getId());

            if (MainCanvas.aboutScreen != null) {
                MainCanvas.aboutScreen.close();
                MainCanvas.aboutScreen = null;
            }
            if (MainCanvas.helpScreen != null) {
                MainCanvas.helpScreen.close();
                MainCanvas.helpScreen = null;
            }
            return;
        } else {
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().textCr,
                    Strings.current().textB, new MenuActionAdapter(this), 1);
            return;
        }

    }

    public final void onAddRequest(String s) {
        String as[] = {
                Strings.current().textB,
                Strings.current().textS
        };
        Action aaction[] = {
                new AcceptRequestAction(this, s),
                MainCanvas.cancelCallback
        };
        MainCanvas.showDialog((new StringBuffer()).append(s).append(" ")
                .append(Strings.current().textEW).toString(), as, aaction, 1);
    }

    public final void onCommentUpdated(String s, short c) {
        if (MainCanvas.meScreen != null
                && MainCanvas.meScreen.userName.equals(s))
            MainCanvas.meScreen.mood = c;
    }

    public final void onProfile(String s, short i, ContentItem acontentitem[]) {
        boolean flag = false;
        if (s == null) {
            flag = true;
            s = MainCanvas.myUsername;
            MainCanvas.retryCount = 0;
        }
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showProfile(s, flag, i, acontentitem);
    }

    public final void onMediaInfo(ContentRef contentref) {
        if (contentref.getType() == 1) {
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            try {
                byte abyte0[];
                MediaViewer.image = Image.createImage(abyte0 = contentref.getData(), 0, abyte0.length);
            } catch (Throwable _ex) {
            }
            if (MainCanvas.avatarScreen != null && MainCanvas.avatarScreen.pendingUpload) {
                MainCanvas.avatarScreen.pendingUpload = false;
                MainCanvas.clearAllDialogs();
            } else {
                MainCanvas.openAvatar(contentref.getDescription());
            }
        } else if (contentref.getType() == 2 || contentref.getType() == 3) {
            MainCanvas.showMedia(contentref);
        }
        MainCanvas.closeActiveDialog();
    }

    public final void onAccountNotice(short i) {
        if (i == 0) {
            MainCanvas.showDialogWithAction(Strings.current().textAZ,
                    Strings.current().textB, new OlaAccountAction(this), 1);
            return;
        }
        MainCanvas.showDialogWithAction(Strings.current().textBx,
                Strings.current().textB, new YahooAccountAction(this), 1);
    }

    public final void onMediaList(ContentRef acontentref[]) {
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showMediaList(acontentref);
    }

    public final void onMediaPage(long l, ContentRef acontentref[]) {
        if (MainCanvas.mediaBrowser != null) {
            Log.print((new StringBuffer()).append("Nhan duoc media list: ").append(l).append(" so luong: ").append(acontentref.length)
                    .toString());
            MainCanvas.mediaBrowser.setMediaList(String.valueOf(l), acontentref);
            MainCanvas.closeFinishedDialogs();
        }
    }

    public final void onGameList(GameEntry agames[]) {
        MainCanvas.showGames(agames);
    }

    public final void onGamePage(long l, GameEntry agames[]) {
        if (MainCanvas.gameBrowser != null) {
            Log.print((new StringBuffer()).append("Nhan duoc game list: ").append(l).append(" so luong: ").append(agames.length).toString());
            MainCanvas.gameBrowser.setGames(String.valueOf(l), agames);
            MainCanvas.closeFinishedDialogs();
        }
    }

    public final void onMediaOffer(ContentRef contentref) {
        if (MainCanvas.mediaBrowser != null) {
            MainCanvas.mediaBrowser.addMedia(contentref, String.valueOf(contentref.getAlbumId()));
        }
        if (Config.confirmDownloads) {
            String as[] = {
                    Strings.current().textL,
                    Strings.current().textM
            };
            Action aaction[] = new Action[2];
            aaction[0] = new DownloadMediaAction(this, contentref);
            aaction[1] = MainCanvas.cancelCallback;
            MainCanvas.showDialog((new StringBuffer()).append(contentref.getSender()).append(" ").append(Strings.current().textBU).append(" ").append(Strings.current().textBV)
                    .append(" ").append(contentref.getSize() / 1024).append("KB. ").append(Strings.current().textBX).toString(), as, aaction, 1);
        } else {
            ContentItem contentitem;
            (contentitem = new ContentItem()).setSender(contentref.getSender());
            contentitem.setTime(System.currentTimeMillis());
            contentitem.setText((new StringBuffer()).append(contentref.getSender()).append(" ").append(Strings.current().textBU).append(" ").append(Strings.current().textBV)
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
                    MainCanvas.runMenuAction(menuItems[i], form, false);
                    return;
                }
            }
        }
        if (command.getLabel().equals(Strings.current().textY)) {
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            form = null;
            menuItems = null;
            System.gc();
        }
    }

    private static ContentItem createMessage(String s, String s1) {
        ContentItem contentitem;
        (contentitem = new ContentItem()).setText(s1);
        contentitem.setSender(s);
        return contentitem;
    }

    public final void onGameInvite(String s, int i) {
        handleMessage(createMessage(s, (new StringBuffer()).append(Strings.current().textEA).append(" ").append(Strings.current().textEy[i]).append(" ")
                .append(Strings.current().textEB).append(";)").toString()), (short) 0, true);
        MainCanvas.showGameInvite(s, i);
    }

    public final void onGameStarted(String s, int i) {
        MainCanvas.chatWindow.startGame();
    }

    public final void onGameQuit(String s) {
        ChatContent chatcontent;
        if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
            chatcontent.addMessage((new StringBuffer()).append(s).append(" ").append(Strings.current().textEC).toString(), 7, "");
            if (MainCanvas.chatWindow.contact.getId().equals(s)) {
                MainCanvas.chatWindow.closeGame();
                return;
            }
            chatcontent.menu = null;
            chatcontent.mode = 0;
        }
    }

    public final void onGameMove(String s, int i, int ai[], int ai1[]) {
        Log.print((new StringBuffer()).append("::::::::::::::").append(s).append(" move ").append(i).toString());
        ChatContent chatcontent;
        if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)) != null) {
            chatcontent.menu.getBoard().applyMove(ai, ai1);
            if ((!MainCanvas.chatWindow.visible || !MainCanvas.chatWindow.contact.equals(chatcontent.contact)) && chatcontent.contact.notice != -1) {
                chatcontent.contact.notice = -1;
                MainCanvas.blinkState = 1;
                MainCanvas.curtChats.list.getCurrent().refresh();
            }
        }
    }

    public final void onGameRequest(String s, int i) {
        ChatContent chatcontent;
        if ((chatcontent = MainCanvas.curtChats.getChat(s, (short) 0)).loading) {
            chatcontent.loading = false;
            chatcontent.mode = 0;
            chatcontent.title = null;
            return;
        }
        MainCanvas.clearAllDialogs();
        MainCanvas.showDialogWithAction((new StringBuffer()).append(s).append(" ").append(Strings.current().textED).append(" ").append(Strings.current().textEy[i])
                .toString(), Strings.current().textB, new AcceptGameAction(this, s), 1);
    }

    public final void onGameOver(String s, int i) {
        MainCanvas.chatWindow.endGame((short) i);
        MainCanvas.showNotification(Strings.current().textEI, 0);
    }

    public final void onGameDraw(String s, int i) {
        MainCanvas.chatWindow.drawGame();
        MainCanvas.showNotification(Strings.current().textEJ, 2);
    }

    public final void onGameReply(String s, int i) {
        if (MainCanvas.curtChats.getChat(s, (short) 0).menu == null) {
            onGameInvite(s, i);
            return;
        }
        handleMessage(createMessage(s, (new StringBuffer()).append(Strings.current().textEF).append(" ").append(Strings.current().textEy[i]).append(" ")
                .append(Strings.current().textEB).append(";)").toString()), (short) 0, true);
        MainCanvas.acceptGame(s, i);
    }

    public final void onMediaSaved(ContentRef contentref) {
        Log.trace(ServerEventHandler.class, (new StringBuffer()).append("Save Media OK + Media type: ").append(contentref.getType()).toString());
        contentref.setOwner(MainCanvas.myUsername);
        if (MainCanvas.mediaBrowser != null) {
            MainCanvas.mediaBrowser.addMedia(contentref, String.valueOf(contentref.getAlbumId()));
        }
        if (contentref.getType() == 1) {
            MediaViewer.active = true;
            MediaViewer.url = contentref.getId();
            MediaViewer.name = contentref.getPath();
            if (MainCanvas.avatarScreen != null && MainCanvas.avatarScreen.pendingUpload) {
                MediaViewer.reset();
                System.gc();
                Config.avatarChanged = true;
                if (MainCanvas.statusPanel != null) {
                    MainCanvas.statusPanel.lines = new String[]{Strings.current().textGN};
                }
                ServerConnection.getInstance().setAvatar(contentref.getId());
                return;
            }
            MainCanvas.closeActiveDialog();
            MainCanvas.showDefaultMessage(Strings.current().textCr);
            return;
        }
        if (contentref.getType() == 2) {
            PhotoState.confirmed = true;
            PhotoState.url = contentref.getId();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().textCr,
                    Strings.current().textB, new PhotoSavedAction(this), 1);
            return;
        }
        if (contentref.getType() == 3) {
            AboutScreen.confirmed = true;
            AboutScreen.url = contentref.getId();
            MainCanvas.closeActiveDialog();
            MainCanvas.showDialogWithAction(Strings.current().textCr,
                    Strings.current().textB, new AudioSavedAction(this), 1);
            return;
        }
        MainCanvas.closeActiveDialog();
    }

    public final void onUploadRejected(short i) {
        if (i == 0) {
            if (MainCanvas.statusPanel != null && MainCanvas.friendListScreen != null && MainCanvas.friendListScreen.mode != 1
                    && (MainCanvas.statusPanel.state == 0 || MainCanvas.statusPanel.state == 11)) {
                MainCanvas.statusPanel.lines = new String[]{Strings.current().textFK};
                return;
            }
        } else if (MainCanvas.friendListScreen != null && MainCanvas.friendListScreen.isVisible() && MainCanvas.friendListScreen.mode == 1) {
            MainCanvas.friendListScreen.statusText = Strings.current().textFK;
        }
    }

    public final void onUploadAccepted(short i) {
        if (i == 0) {
            if (MainCanvas.statusPanel != null && MainCanvas.friendListScreen != null && MainCanvas.friendListScreen.mode != 1
                    && (MainCanvas.statusPanel.state == 0 || MainCanvas.statusPanel.state == 11)) {
                MainCanvas.statusPanel.lines = new String[]{Strings.current().textFJ};
                return;
            }
        } else if (MainCanvas.friendListScreen != null && MainCanvas.friendListScreen.isVisible() && MainCanvas.friendListScreen.mode == 1) {
            MainCanvas.friendListScreen.statusText = Strings.current().textFJ;
        }
    }

    public final void onUploadTimeout(short i) {
        if (i == 0) {
            if (MainCanvas.statusPanel != null && MainCanvas.friendListScreen != null && MainCanvas.friendListScreen.mode != 1
                    && (MainCanvas.statusPanel.state == 0 || MainCanvas.statusPanel.state == 11)) {
                MainCanvas.statusPanel.lines = new String[]{Strings.current().textFL};
                return;
            }
        } else if (MainCanvas.friendListScreen != null && MainCanvas.friendListScreen.isVisible() && MainCanvas.friendListScreen.mode == 1) {
            MainCanvas.friendListScreen.statusText = Strings.current().textFL;
        }
    }

    public final void onUpdateAvailable(int i) {
        MainCanvas.clearAllDialogs();
        String as[] = {
                Strings.current().textB,
                Strings.current().textS
        };
        Action aaction[] = {
                new ConfirmDownloadAction(this),
                new CancelDownloadAction(this)
        };
        MainCanvas.showDialog((new StringBuffer()).append(Strings.current().textGO).append(": ").append(String.valueOf(i / 1024)).append("Kb. ")
                .append(Strings.current().textGP).toString(), as, aaction, 1);
    }

    public final void onProgress(int i, int j) {
        ProgressState.percent = i * 100 / j;
    }

    public final void onBackupContacts(Contact acontact[]) {
        Login.getInstance().saveContacts(acontact);
    }

    public final void onInvisibleCheck(String s) {
        if (MainCanvas.curtChats != null && MainCanvas.curtChats.getChat(s, (short) 1) != null) {
            ChatContent chatcontent = MainCanvas.curtChats.getChat(s, (short) 1);
            System.out.println("Check invisible was reply");
            if (chatcontent.checkStarted > 0L) {
                chatcontent.checkStarted = 0L;
                chatcontent.addMessage((new StringBuffer()).append(chatcontent.contact.getNickname()).append(" ").append(Strings.current().textHe).toString(), 9, "");
            }
        }
    }

    public final void onResource(int i, byte abyte0[]) {
        ResourceCache.store(i, abyte0);
    }

    public final void onListSecondary(String as[], String as1[]) {
        MainCanvas.showChoiceList(Strings.current().textIl, as, as1, 1);
    }

    public final void onListTertiary(String as[], String as1[]) {
        MainCanvas.showChoiceList(Strings.current().textIm, as, as1, 2);
    }

    public final void onListPrimary(String as[], String as1[]) {
        MainCanvas.showChoiceList(Strings.current().textIk, as, as1, 0);
    }

    public final void onFeed(ContentItem acontentitem[], String s) {
        MainCanvas.showFeed(acontentitem, s);
    }

    public final void onUpdateNotice() {
        Action aaction[] = new Action[2];
        aaction[0] = new UpdateAction(this);
        aaction[1] = new SkipUpdateAction(this);
        MainCanvas.showDialog(Strings.current().textJl,
                new String[]{
                        Strings.current().textQ,
                        Strings.current().textY
                },
                aaction, 1);
    }

    public final void onCustomData(String s, byte abyte0[]) {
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
                MainCanvas.showDefaultMessage(Strings.current().textJo);
                return;
            }
            if (s3.equals("0")) {
                MainCanvas.showDefaultMessage(Strings.current().textJu);
                return;
            }
        } else {
            if (s2.equals("02")) {
                if (MainCanvas.privacyLevel == 1) {
                    ServerConnection.getInstance().sendCustomData(s, "001");
                    return;
                }
                GiftShop.handleGiftRequest(s, Integer.parseInt(s3));
                return;
            }
            if (s2.equals("03")) {
                MainCanvas.closeActiveDialog();
                int price = Integer.parseInt(GiftShop.catalog[Integer.parseInt(s3)][2]);
                MainCanvas.balance -= price;
                MainCanvas.sessionBalance -= price;
                Login.getInstance().saveBalance();
                if (price >= 21000) {
                    ServerConnection.getInstance().sendCustomData(s,
                            (new StringBuffer()).append("01@").append(MainCanvas.myUsername).append(" v\u1eeba t\u1eb7ng @").append(s)
                            .append(" m\u00f3n qu\u00e0 l\u00e0 ").append(GiftShop.catalog[Integer.parseInt(s3)][3])
                            .append(", tr\u1ecb gi\u00e1: ").append(GiftShop.catalog[Integer.parseInt(s3)][2]).append("$")
                            .append(" #").append('\u001b').append(GiftShop.catalog[Integer.parseInt(s3)][1]).append("# ").toString());
                }
                MainCanvas.closeFinishedDialogs();
                MainCanvas.showDefaultMessage((new StringBuffer()).append(Strings.current().textJv).append(": ").append(s).toString());
                return;
            }
            if (s2.equals("04")) {
                if (MainCanvas.privacyLevel == 1) {
                    ServerConnection.getInstance().sendCustomData(s, "001");
                    return;
                }
                String s4 = (new StringBuffer()).append("05").append(MainCanvas.balance).append(" ").append(GiftShop.getTotalValue()).toString();
                String s5;
                if ((s5 = GiftShop.getOwnedGifts()).length() > 0) {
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
                                        .append(GiftShop.catalog[Integer.parseInt(as2[0])][3]).append(". Gi\u00e1 ")
                                        .append(GiftShop.catalog[Integer.parseInt(as2[0])][2]).append("$ ").append(" #")
                                        .append('\u001b').append(GiftShop.catalog[Integer.parseInt(as2[0])][1]).append("# ")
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
                Config.feedUrl = (new StringBuffer()).append("rss://gift/").append(s).toString();
                Config.feedTitle = contentitem.getText();
                String s4 = (new StringBuffer()).append("rss://gift/").append(s).toString();
                MainCanvas.showFeed(acontentitem, s4);
                return;
            }
        }
    }

    public final void onMoneyAdded(int i) {
        MainCanvas.sessionBalance += i;
        MainCanvas.balance += i;
    }
}
