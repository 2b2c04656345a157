package unnamed;

/**
 * The "Ola" tab: my Ola buddy list, groups and nicks with presence and status messages, filled by
 * ServerEventHandler (groups at login, presence changes, added nicks and groups, aliases). Fire opens the chat
 * with the highlighted nick or opens/closes a group. The options menu holds the commands for the highlighted
 * row (a nick and its status message can be reported); the right menu "Chat nhóm", "Quản lý", "Xem", "Cấu hình"
 * and "Tùy chọn".
 */
public class OlaContactsScreen extends BuddyListScreen {
    /** "Chuyển/Đổi tên" of the highlighted nick or group. */
    private final Command2 renameCommand = new Command2(Strings.getInstance().renameLabel, new RenameListener(this));
    /** "Nick xấu" and "Thông điệp xấu" of the highlighted nick. */
    private final Command2 reportNickCommand = new Command2(Strings.getInstance().badNickLabel, new ReportListener(this, false));
    private final Command2 reportStatusCommand = new Command2(Strings.getInstance().badMessageLabel, new ReportListener(this, true));

    public OlaContactsScreen() {
        service = 0;
        initCommands();
        scrollPanel.emptyText = Strings.getInstance().emptyContactsMessage;
        // Fire on a row runs the same action as the chat command.
        scrollPanel.setListener(chatCommand.action);
        topCommand = groupChatCommand;
        setCommands();
        rebuildCommands();
    }

    /** The options for the highlighted row and the right menu; the group-invite mode offers only its own. */
    protected void rebuildCommands() {
        commands = null;
        // Invite mode (multi-select) keeps its own commands: the row and right-menu items are
        // cleared and nothing else is added.
        if (scrollPanel.multiSelect) {
            clearItems();
            return;
        }
        Contact selected = getSelectedContact();
        if (selected != null) {
            addCommands();
            addCommand(lookupCommand);
            addCommand(shareCommand);
            addCommand(renameCommand);
            addCommand(reportNickCommand);
            // The status can be reported only when the nick shows a non-empty status message.
            if (selected.getNote() != null && selected.getNote().length() > 0) {
                addCommand(reportStatusCommand);
            }
        } else if (!contentPanel.isEmpty()) {
            addGroupCommands();
            // a group row: a nick can be added to it (AddNickListener takes the highlighted group)
            addCommand(FriendListScreen.addFriendCommand);
            addCommand(renameCommand);
        }
        // Hide is offered for a nick, a group and an empty list alike; only invite mode leaves it
        // out.
        addCommand(hideCommand);
        addItems();
    }
}
