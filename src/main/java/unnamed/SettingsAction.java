package unnamed;

/** Command "Thêm nick này" (an Ola contact not in my list): adds the contact to the first group of the list. */
final class SettingsAction implements BoardListener {
    private final GameScreen screen;

    SettingsAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        ContactList list = MainCanvas.olaContacts.getList();
        // With no groups nothing is added.
        if (list.roots == null || list.roots.length == 0) {
            return;
        }
        // Adds the chat partner to the first root group.
        ServerConnection.getInstance().addFriend(this.screen.partner.getId(), list.roots[0].getName(), (short) 0);
    }
}
