package unnamed;

/**
 * MenuScreen command "Xem thông tin": asks the server for the highlighted nick's profile (ProfileScreen opens with
 * the answer).
 */
final class LookupListener implements BoardListener {
    private final MenuScreen owner;

    LookupListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact contact = owner.getSelectedContact();
        if (contact == null) {
            return;
        }
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestProfile(contact.getId());
    }
}
