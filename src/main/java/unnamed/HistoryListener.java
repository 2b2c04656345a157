package unnamed;

/** MenuScreen command "Lịch sử chat": opens the chat with the highlighted nick, which shows the messages kept of it. */
final class HistoryListener implements BoardListener {
    private final MenuScreen owner;

    HistoryListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact contact = owner.getSelectedContact();
        // A chat with one's own nick is not opened. The nick is compared ignoring case.
        if (contact != null && !contact.getId().equalsIgnoreCase(MainCanvas.myUsername)) {
            ChatOpener.openChat(contact, true);
        }
    }
}
