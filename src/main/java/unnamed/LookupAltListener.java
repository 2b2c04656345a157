package unnamed;

/**
 * "Xem thông tin" of the Yahoo command set: tells whether the highlighted Yahoo nick is online, invisible or
 * offline.
 */
final class LookupAltListener implements BoardListener {
    private final MenuScreen owner;

    LookupAltListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact contact = owner.getSelectedContact();
        if (contact == null) {
            return;
        }
        String state;
        if (contact.getKind() == 2) {
            state = Strings.getInstance().availableStatusText;
        } else if (contact.invisible) {
            state = Strings.getInstance().invisibleStatusText;
        } else {
            state = Strings.getInstance().offlineStatusText;
        }
        MainCanvas.showDialogWithAction(contact.getNickname() + " " + state, Strings.getInstance().closeLabel,
                MainCanvas.cancelCallback, 1);
    }
}
