package unnamed;

/**
 * The "Phòng chat" tab: the public rooms the server lists (packet 81, MainCanvas.showRooms) as group rows.
 * Choosing a room enters it (packet 85); its members (packet 85 reply, then 84 someone came, 86 someone left)
 * become its rows and its chat opens among the open chats. Choosing a member opens a chat with them.
 * "Chat nhóm" and the group-invite mode come from MenuScreen; "Đóng" leaves the room and closes the tab.
 */
public class PublicRoomScreen extends MenuScreen {
    /** The room entered, whose members are listed; 0: none. */
    private long joinedRoom;
    /** The room asked to enter, waiting for its members. */
    private long joiningRoom;
    private final Command2 enterCommand;
    private final Command2 leaveCommand;

    public PublicRoomScreen() {
        initCommands();
        scrollPanel.emptyText = Strings.getInstance().featureDescriptionMessage;
        enterCommand = new Command2(Strings.getInstance().chatLabel, new EnterRoomListener(this));
        leaveCommand = new Command2(Strings.getInstance().closeLabel, new LeaveRoomListener(this));
        scrollPanel.setListener(enterCommand.action);
        addCommand(groupChatCommand);
        addCommand(leaveCommand);
        setCommands();
        addOptions();
    }

    /** The list's normal commands (also after the group-invite mode): enter a room or chat with a member. */
    protected void setCommands() {
        scrollPanel.commands = new Command2[]{enterCommand};
        scrollPanel.setListener(enterCommand.action);
    }

    // ---- choosing a row

    /** The selected row: a room is entered (or its chat shown), a member gets a chat. */
    final void enterSelected() {
        TreeNode node = contentPanel.getNode(contentPanel.getSelected());
        if (node instanceof Bookmark) {
            Bookmark room = (Bookmark) node;
            long id = room.getRoomId();
            // Already in this room: its chat is only brought up again.
            if (id == joinedRoom) {
                MainCanvas.curtChats.openPublicRoom(id, room.getTitle(), true);
                return;
            }
            // Only one room at a time; the current one is left first.
            if (joinedRoom != 0) {
                leave();
            }
            // Kept so setMembers knows which room's members arrive.
            joiningRoom = id;
            MainCanvas.showDefaultDialog();
            ServerConnection.getInstance().joinRoom(id);
        } else if (node instanceof Contact) {
            Contact member = (Contact) node;
            // Choosing my own row opens no chat; accounts are compared without regard to case.
            if (!member.getId().equalsIgnoreCase(MainCanvas.myUsername)) {
                ChatOpener.openChat(member, true);
            }
        }
    }

    /** Leaves the room entered: its chat closes (which tells the server), or the server is told here. */
    final void leave() {
        long id = joinedRoom;
        if (id == 0) {
            return;
        }
        // closePublicRoom returns false when no chat was open for the room. The server is then
        // told here, and the rows are cleared at once.
        if (!MainCanvas.curtChats.closePublicRoom(id)) {
            ServerConnection.getInstance().leaveRoom(id);
            left(id);
        }
    }

    /** The room was left: its member rows go. */
    final void left(long roomId) {
        Bookmark room = getRoom(roomId);
        if (room != null) {
            room.setChildren(null);
            contentPanel.reset();
        }
        if (roomId == joinedRoom) {
            // Leaving another room does not change the room entered.
            joinedRoom = 0;
        }
    }

    // ---- server data

    private Bookmark getRoom(long roomId) {
        TreeNode[] rooms = contentPanel.roots;
        for (int i = 0; rooms != null && i < rooms.length; i++) {
            if (rooms[i] instanceof Bookmark && ((Bookmark) rooms[i]).getRoomId() == roomId) {
                return (Bookmark) rooms[i];
            }
        }
        return null;
    }

    /** Whether I am in that room. */
    final boolean inRoom(long roomId) {
        // Room id 0 means none.
        return roomId != 0 && roomId == joinedRoom;
    }

    /** The name of a listed room, or null. */
    final String getRoomTitle(long roomId) {
        Bookmark room = getRoom(roomId);
        return room == null ? null : room.getTitle();
    }

    /** A member row: Ola contact, online icon, "alias - note". */
    private static Contact member(Contact c) {
        if (c.getNickname() == null) {
            // A member without a nickname shows the account id.
            c.setDisplayName(c.getId());
        }
        c.setType(0);
        c.setKey(c.getId());
        c.setIcon(c.getIcon());
        c.applyNote();
        return c;
    }

    /** The members of the room just entered (packet 85): they become its rows and its chat opens. */
    public final void setMembers(Contact[] members) {
        Bookmark room = getRoom(joiningRoom);
        // Members for a room no longer listed are ignored; joinedRoom stays as it was.
        if (room == null) {
            return;
        }
        joinedRoom = joiningRoom;
        joiningRoom = 0;
        // Previous members go, so the reply is the whole list.
        room.setChildren(null);
        for (int i = 0; members != null && i < members.length; i++) {
            room.addChild(member(members[i]));
        }
        room.expanded = true;
        contentPanel.reset();
        MainCanvas.curtChats.openPublicRoom(joinedRoom, room.getTitle(), true);
    }

    /** Someone came into a room, or changed (packet 84). */
    public final void updateMember(long roomId, Contact contact) {
        // Only the room entered is tracked; events for other rooms are dropped.
        if (roomId != joinedRoom) {
            return;
        }
        Bookmark room = getRoom(roomId);
        Contact listed = contactIn(room, contact.getId());
        // An existing row is replaced, so one account never shows twice. The new row goes at the
        // end.
        if (listed != null) {
            room.removeChild(listed);
        }
        room.addChild(member(contact));
        contentPanel.reset();
    }

    /** Someone left a room (packet 86): their row goes and the room's chat says so. */
    public final void removeMember(String user, long roomId) {
        if (roomId != joinedRoom) {
            return;
        }
        Bookmark room = getRoom(roomId);
        Contact listed = contactIn(room, user);
        if (listed != null) {
            room.removeChild(listed);
            contentPanel.reset();
        }
        // The notice is posted even when the user had no row.
        MainCanvas.curtChats.postPublicNotice(roomId, user + " " + Strings.getInstance().leaveChatRoomLabel);
    }

    /** My status message changed: my row in the room shows it. */
    public final void postStatus(String status, String user) {
        // With no room entered, getRoom finds nothing and nothing changes.
        Contact me = contactIn(getRoom(joinedRoom), user);
        if (me != null) {
            me.setNote(status);
            me.applyNote();
            contentPanel.refresh();
        }
    }

    private static Contact contactIn(Bookmark room, String account) {
        TreeNode[] members = room == null ? null : room.getChildren();
        for (int i = 0; members != null && i < members.length; i++) {
            if (members[i] instanceof Contact && ((Contact) members[i]).getId().equalsIgnoreCase(account)) {
                return (Contact) members[i];
            }
        }
        return null;
    }
}
