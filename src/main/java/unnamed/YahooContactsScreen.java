package unnamed;

/**
 * The "Yahoo!" tab once Yahoo is logged in: the Yahoo buddy list (MenuScreen with the Yahoo command set),
 * filled by ServerEventHandler (groups at login, presence, aliases). Fire opens the chat with the highlighted
 * nick. The options menu holds the commands for the highlighted nick and "Đóng"; the right menu "Tùy chọn", which logs Yahoo off after the
 * question "Bạn có muốn tắt cửa sổ chat Yahoo?" and puts the Yahoo login form back.
 */
public class YahooContactsScreen extends BuddyListScreen {
    private final Command2 closeCommand;

    public YahooContactsScreen() {
        // Service 1 marks this list as Yahoo; ViewListener picks the Yahoo online-only setting
        // from it.
        service = 1;
        initCommands();
        initChatCommands();
        scrollPanel.emptyText = Strings.getInstance().emptyContactsMessage;
        // Fire on a row runs the chat command's action.
        scrollPanel.setListener(chatCommand.action);
        closeCommand = new Command2(Strings.getInstance().closeLabel, new YahooCloseListener());
        setCommands();
        rebuildCommands();
    }

    /** The options for the highlighted row, then "Đóng"; the right menu. */
    protected void rebuildCommands() {
        // Rebuilt from nothing on each call, so commands never pile up.
        commands = null;
        // In multi-select mode the menu is left empty, without even the close command.
        if (scrollPanel.multiSelect) {
            clearItems();
            return;
        }
        // A contact row gets its commands plus lookup. Otherwise a non-empty list gets the group
        // commands and add friend.
        if (getSelectedContact() != null) {
            addCommands();
            addCommand(lookupCommand);
        } else if (!contentPanel.isEmpty()) {
            addGroupCommands();
            addCommand(FriendListScreen.addFriendCommand);
        }
        // The close command is always last.
        addCommand(closeCommand);
        addItems();
    }
}
