package unnamed;

/**
 * MenuScreen command "Gửi Media": opens the chat with the highlighted nick and the camera; the photo taken is
 * uploaded and its link sent into that chat (MediaViewer.pendingSend).
 */
final class ShareListener implements BoardListener {
    private final MenuScreen owner;

    ShareListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact contact = owner.getSelectedContact();
        if (contact == null) {
            return;
        }
        // The chat opens first so the link has a chat to go into. pendingSend is set before the
        // camera opens.
        ChatOpener.openChat(contact, true);
        MediaViewer.pendingSend = true;
        MainCanvas.openMedia(null, true);
    }
}
