package unnamed;

/**
 * MenuScreen menu entry "Quản lý" (Ola list): opens the options menu with the managing commands for the list
 * (chat history or delete all, and the details of the highlighted nick).
 */
final class MoreListener implements BoardListener {
    private final MenuScreen owner;

    MoreListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // Earlier commands are dropped first so the menu holds only the managing commands added
        // next.
        owner.commands = null;
        MenuScreen.addManageCommands(owner);
        // Opens the menu as the left soft key would: OptionsMenu treats -6 like fire.
        owner.keyPressed(-6);
    }
}
