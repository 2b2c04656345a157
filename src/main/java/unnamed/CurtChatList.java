package unnamed;

import java.util.Vector;

/**
 * The "Đang chat" tab: the open conversations. Each one is a ChatContent (shown in the chat window,
 * MainCanvas.chatWindow) for a partner: a contact (1:1 chat, Ola or Yahoo), a group chat (conference, the
 * partner's roomId is the conference id) or a public room (service 11, roomId the room id). The partners are
 * the rows of the list (panel, one group); fire opens the chat, the menu closes one or all. Incoming messages
 * open their chat; while it is not on screen the partner is marked unread and the new-message icon blinks.
 * A chat keeps MainCanvas.messageLimit lines (the message-limit setting; 0: the default).
 * With Config.saveChatList the open Ola chats are saved (IncomingChatStore) and reopened at the next login.
 */
public class CurtChatList extends Screen {
    /** Service of a public-room chat partner. */
    static final short ROOM_SERVICE = 11;

    /** The list of partners. */
    public final TreeView list;
    /** Its rows: the partners with an open chat. */
    public final BuddyFilter panel;

    private final CategoryItem group;
    /** The open chats (ChatContent), in the order opened. */
    private final Vector chats = new Vector();
    private final Command2 closeCommand;
    private final Command2 closeAllCommand;

    public CurtChatList() {
        keyMode = 1;
        panel = new BuddyFilter();
        group = new CategoryItem(Strings.getInstance().chattingLabel);
        group.setIcon(-6);
        group.expanded = true;
        // Rows stay in the order the chats were opened.
        group.sortEnabled = false;
        // One pixel taller than the space above the command bar.
        list = new TreeView(0, 0, width, height - Screen.barHeight + 1);
        list.setModel(panel);
        list.emptyText = Strings.getInstance().noChatHintMessage;
        addComponent(list);
        list.setFocused(true);
        BoardListener open = new OpenChatListener(this);
        list.setListener(open);
        // The same listener backs both the row's fire and the Chat command.
        list.commands = new Command2[]{new Command2(Strings.getInstance().chatLabel, open)};
        closeCommand = new Command2(Strings.getInstance().closeLabel, new CloseChatListener(this));
        closeAllCommand = new Command2(Strings.getInstance().closeAllLabel, new CloseAllChatsListener(this));
        // Starts with no group row, so the empty hint shows.
        showRows();
    }

    // ---- lookup

    /** The open 1:1 chat with user on that service (0 Ola, 1 Yahoo), or null. */
    public final ChatContent getChat(String user, short service) {
        for (int i = 0; i < chats.size(); i++) {
            ChatContent chat = (ChatContent) chats.elementAt(i);
            // Matches 1:1 chats only (roomId 0). The account compares without case and the service
            // exactly.
            if (chat.user.roomId == 0 && chat.user.getType() == service && chat.user.getId().equalsIgnoreCase(user)) {
                return chat;
            }
        }
        return null;
    }

    /** The open chat of a group chat or public room, or null. */
    private ChatContent getRoom(long roomId, boolean publicRoom) {
        for (int i = 0; i < chats.size(); i++) {
            ChatContent chat = (ChatContent) chats.elementAt(i);
            // A group chat and a public room may share an id; the room service tells them apart.
            if (chat.user.roomId == roomId && (chat.user.getType() == ROOM_SERVICE) == publicRoom) {
                return chat;
            }
        }
        return null;
    }

    /** The partner on the selected row, or null. */
    final Contact getSelected() {
        TreeNode node = panel.getNode(panel.getSelected());
        return node instanceof Contact ? (Contact) node : null;
    }

    // ---- opening

    /** Opens (or finds) the chat with contact; show puts it in the chat window and shows that. */
    public final void openChat(Contact contact, boolean show) {
        ChatContent chat = open(contact);
        if (show) {
            show(chat);
        }
    }

    private ChatContent open(Contact contact) {
        // Rooms are found by id and kind, contacts by account and service, so opening twice
        // returns the first chat.
        ChatContent chat = contact.roomId != 0 ? getRoom(contact.roomId, contact.getType() == ROOM_SERVICE)
                : getChat(contact.getId(), contact.getType());
        if (chat != null) {
            return chat;
        }
        chat = new ChatContent(contact, false);
        // The message-limit setting wins, else Config.chatMaxLines. When both are 0 or less, the
        // chat keeps its own limit.
        int limit = MainCanvas.messageLimit > 0 ? MainCanvas.messageLimit : Config.chatMaxLines;
        if (limit > 0) {
            chat.maxLines = limit;
        }
        // The partner shares the chat's item list. A non-null messages is what ContactList.stateOf
        // reads as an open chat.
        contact.messages = chat.items;
        contact.unreadCount = 0;
        chats.addElement(chat);
        group.addChild(contact);
        showRows();
        // Saved on every open and every drop, so the stored list follows the open chats.
        saveChats();
        // A chat window holding no chat takes the chat opened now, without being shown.
        if (MainCanvas.chatWindow != null && MainCanvas.chatWindow.getSession() == null) {
            MainCanvas.chatWindow.setSession(chat);
        }
        return chat;
    }

    /** Shows chat in the chat window, which marks it read once on screen (GameScreen.showNotify). */
    final void show(ChatContent chat) {
        MainCanvas.ensureChatWindow();
        // An unseen game move (-1) is set to -99 when its chat is shown; other states stay as they
        // are.
        if (chat.user.notifyState == -1) {
            chat.user.notifyState = -99;
        }
        MainCanvas.chatWindow.setSession(chat);
        MainCanvas.showChatWindow();
        // The blinking stops unless the panel still has pending rows.
        if (!panel.hasPending()) {
            MainCanvas.flashTicks = 0;
        }
    }

    /** A new line in chat: unless the chat is on screen, its partner is marked unread and the icon blinks. */
    private void arrived(ChatContent chat, long time) {
        if (MainCanvas.chatWindow == null || MainCanvas.chatWindow.partner != null) {
            // A message without a time is stamped with now.
            chat.setTime(time > 0 ? time : System.currentTimeMillis());
        }
        // Counts as unread unless this exact chat is in the window and the window is visible.
        if (MainCanvas.chatWindow == null || !MainCanvas.chatWindow.visible || MainCanvas.chatWindow.getSession() != chat) {
            chat.user.unreadCount++;
            // Starts the blink only when it is not already running, so a later message does not
            // restart it.
            if (MainCanvas.flashTicks == 0) {
                MainCanvas.flashTicks = 1;
            }
        }
        panel.refresh();
    }

    // ---- incoming

    /** An instant or offline message (service 0 Ola, 1 Yahoo): into the chat with the sender, opened if needed. */
    public final void receive(ContentItem message, short service) {
        String from = message.getSender();
        ChatContent chat = getChat(from, service);
        if (chat == null) {
            chat = open(partner(from, service));
        }
        String name = chat.user.getNickname() != null ? chat.user.getNickname() : from;
        String text = message.getText();
        MenuAction[] actions = message.getActions();
        // The tag is split only when an ESC tag may be present. Otherwise both halves stay null
        // and the text is kept as is.
        String[] tag = text.indexOf("#\u001b") >= 0 ? MessageUtil.splitFormatTag(text) : new String[2];
        if (tag[0] != null) {
            // a media tag (" #" ESC code "#", a media offer): shown without the code, opened by its own command
            text = tag[1];
            MenuAction[] open = MessageUtil.buildActions(null, MainCanvas.myUsername.toLowerCase(), " ", tag[0], 0L, false, false);
            // The media command comes first, before the links found in the text.
            if (actions != null) {
                MenuAction[] all = new MenuAction[open.length + actions.length];
                System.arraycopy(open, 0, all, 0, open.length);
                System.arraycopy(actions, 0, all, open.length, actions.length);
                open = all;
            }
            actions = open;
        }
        // Lines read "name: text", where name is the alias if there is one, else the account.
        ChatItem line = chat.addMessage(name + ": " + text, 1, from);
        if (actions != null && actions.length > 0) {
            line.setActions(actions);
        }
        arrived(chat, message.getTime());
    }

    /** The contact of that account from the buddy list of the service, or a new one. */
    static Contact partner(String account, short service) {
        // Service 1 looks in the Yahoo list; every other service looks in the Ola list.
        MenuScreen buddies = service == 1 ? MainCanvas.yahooContacts : MainCanvas.olaContacts;
        Contact c = buddies == null ? null : buddies.getList().getContact(account);
        // An account in neither list gets a new contact named by the account, shown with icon -11.
        if (c == null) {
            c = new Contact();
            c.setAccount(account);
            c.setDisplayName(account);
            c.setName(account);
            c.setKey(account);
            c.setIcon(-11);
            c.setType(service);
        }
        return c;
    }

    /**
     * A group chat was set up (owner created it, or I joined owner's): its chat opens with the notice. When I
     * created it, the nicks checked in the lists are invited into it.
     */
    public final void addRoom(String owner, long roomId, String notice) {
        // Case is ignored when matching my own name.
        if (owner.equalsIgnoreCase(MainCanvas.myUsername)) {
            // the server made the group chat I asked for: the "please wait" of MainCanvas.requestGroupChat ends
            MainCanvas.closeActiveDialog();
            String[] invited = MainCanvas.collectNicknames();
            if (invited != null) {
                ServerConnection.getInstance().inviteToConference(roomId, invited, (short) 0);
                // The invited nicks are appended to the notice. E.g. notice "created", invited a
                // and b: "created a, b".
                StringBuffer names = new StringBuffer(notice == null ? "" : notice);
                for (int i = 0; i < invited.length; i++) {
                    names.append(i == 0 ? " " : ", ").append(invited[i]);
                }
                notice = names.toString();
            }
        }
        // An open group chat with this id is reused; only the notice is added to it.
        ChatContent chat = getRoom(roomId, false);
        if (chat == null) {
            Contact room = new Contact();
            room.setAccount("#" + roomId);
            room.setDisplayName(Strings.getInstance().chatGroupLabel + " " + owner);
            room.setKey(room.getId());
            room.setIcon(-6);
            room.setLevel(2);
            // Service 0 with a roomId makes this a group chat, never a public room, for getRoom.
            room.setType(0);
            room.roomId = roomId;
            chat = open(room);
        }
        if (notice != null && notice.length() > 0) {
            chat.addMessage(notice, 9, "");
        }
        show(chat);
    }

    /** A notice (member joined, left, refused) in a group chat. */
    public final void postRoomNotice(long roomId, String text, int style, String sender) {
        ChatContent chat = getRoom(roomId, false);
        if (chat != null) {
            chat.addMessage(text, style, sender);
            // No arrived() call here, so a notice adds no unread count and no blink.
            panel.refresh();
        }
    }

    /** A line written in a group chat. */
    public final void postRoomMessage(String from, long roomId, String text) {
        ChatContent chat = getRoom(roomId, false);
        if (chat != null) {
            chat.addMessage(from + ": " + text, 0, from);
            arrived(chat, 0);
        }
    }

    /** A line written in the public room I am in; it goes into the room's chat, opened again if it was closed. */
    public final void receiveGroup(long roomId, String from, String text) {
        ChatContent chat = getRoom(roomId, true);
        if (chat == null) {
            if (MainCanvas.publicRoom == null || !MainCanvas.publicRoom.inRoom(roomId)) {
                return;
            }
            chat = open(roomPartner(roomId, MainCanvas.publicRoom.getRoomTitle(roomId)));
        }
        chat.addMessage(from + ": " + text, 0, from);
        arrived(chat, 0);
    }

    /** Opens the chat of a public room I have entered; show puts it on screen. */
    final void openPublicRoom(long roomId, String title, boolean show) {
        ChatContent chat = getRoom(roomId, true);
        if (chat == null) {
            chat = open(roomPartner(roomId, title));
        }
        if (show) {
            show(chat);
        }
    }

    private static Contact roomPartner(long roomId, String title) {
        // Without a title the row reads the room label and the id.
        String name = title != null ? title : Strings.getInstance().roomLabel + " " + roomId;
        Contact room = new Contact();
        room.setAccount("#" + roomId);
        room.setDisplayName(name);
        room.setKey(room.getId());
        room.setIcon(-6);
        room.setLevel(2);
        room.setType(ROOM_SERVICE);
        room.roomId = roomId;
        return room;
    }

    /** A notice in the chat of a public room, if it is open. */
    final void postPublicNotice(long roomId, String text) {
        ChatContent chat = getRoom(roomId, true);
        if (chat != null) {
            chat.addMessage(text, 7, "");
        }
    }

    // ---- closing

    /** Closes the chat with partner; a group chat or public room is left on the server too. */
    final void close(Contact partner) {
        ChatContent chat = null;
        // Matched by identity with the row's own Contact object; the last match wins.
        for (int i = 0; i < chats.size(); i++) {
            if (((ChatContent) chats.elementAt(i)).user == partner) {
                chat = (ChatContent) chats.elementAt(i);
            }
        }
        if (chat == null) {
            return;
        }
        // The room or conference is left on the server before the chat is dropped locally.
        if (partner.roomId != 0) {
            if (partner.getType() == ROOM_SERVICE) {
                ServerConnection.getInstance().leaveRoom(partner.roomId);
                if (MainCanvas.publicRoom != null) {
                    MainCanvas.publicRoom.left(partner.roomId);
                }
            } else {
                ServerConnection.getInstance().leaveConference(partner.roomId, (short) 0);
            }
        }
        drop(chat);
    }

    /** Takes chat off the list and out of the chat window (which then shows another chat or goes away). */
    private void drop(ChatContent chat) {
        chats.removeElement(chat);
        // The partner may also be a buddy-list row, so its messages and unread count are cleared
        // for that list too.
        chat.user.messages = null;
        chat.user.unreadCount = 0;
        group.removeChild(chat.user);
        showRows();
        saveChats();
        GameScreen window = MainCanvas.chatWindow;
        if (window != null && window.getSession() == chat) {
            if (chats.size() > 0) {
                // The window moves on to the most recently opened chat that is left.
                window.setSession((ChatContent) chats.lastElement());
            } else {
                // With no chat left the window is removed and forgotten. The chat list replaces it
                // if it was on screen, and the window is disposed last.
                MainCanvas.screenManager.removeScreen("chatWindow");
                MainCanvas.chatWindow = null;
                if (MainCanvas.getCurrentScreen() == window) {
                    MainCanvas.screenManager.showScreen("curtChats");
                }
                window.dispose();
            }
        }
        if (!panel.hasPending()) {
            MainCanvas.flashTicks = 0;
        }
    }

    /** Closes the chat of a public room if it is open (which leaves the room); false if none is open. */
    final boolean closePublicRoom(long roomId) {
        ChatContent chat = getRoom(roomId, true);
        if (chat == null) {
            return false;
        }
        close(chat.user);
        return true;
    }

    /** Closes every chat of a service (1: Yahoo went away). */
    public final void closeChats(short service) {
        // Counts down because drop() removes from chats during the loop.
        for (int i = chats.size() - 1; i >= 0; i--) {
            ChatContent chat = (ChatContent) chats.elementAt(i);
            // Group chats and rooms of the service stay open.
            if (chat.user.roomId == 0 && chat.user.getType() == service) {
                drop(chat);
            }
        }
    }

    /** Closes every chat. */
    final void closeAll() {
        // Counts down because close() removes from chats. Every group chat and room is also left
        // on the server.
        for (int i = chats.size() - 1; i >= 0; i--) {
            close(((ChatContent) chats.elementAt(i)).user);
        }
    }

    /**
     * With the chat-list setting on (Config.saveChatList), keeps the partners of the open Ola chats for the next
     * login.
     */
    private void saveChats() {
        // Nothing is stored while the setting is off or no user is logged in, so the stored list
        // stays as it was.
        if (!Config.saveChatList || MainCanvas.myUsername == null || MainCanvas.myUsername.length() == 0) {
            return;
        }
        Vector nicks = new Vector();
        // The first entry is my own name, followed by the partners.
        nicks.addElement(MainCanvas.myUsername);
        for (int i = 0; i < chats.size(); i++) {
            Contact c = ((ChatContent) chats.elementAt(i)).user;
            // Only 1:1 Ola chats are stored; Yahoo chats, group chats and rooms are not.
            if (c.roomId == 0 && c.getType() == 0) {
                nicks.addElement(c.getId());
            }
        }
        String[] saved = new String[nicks.size()];
        nicks.copyInto(saved);
        IncomingChatStore.getInstance().save(saved);
    }

    /** The group row only while there are chats, so that the empty list shows its hint. */
    private void showRows() {
        // A group with no children means no partner is left. The empty roots then let the hint
        // show.
        panel.roots = group.getChildren() == null ? new TreeNode[0] : new TreeNode[]{group};
        panel.reset();
        // Commands are rebuilt each time: close with one chat or more, close-all only with two or
        // more.
        commands = null;
        if (chats.size() > 0) {
            addCommand(closeCommand);
        }
        if (chats.size() > 1) {
            addCommand(closeAllCommand);
        }
        redraw();
    }

    public void showNotify() {
        super.showNotify();
        // Refreshed on every showing, so states changed while hidden appear.
        panel.refresh();
    }

    public void dispose() {
        chats.removeAllElements();
        super.dispose();
    }
}
