/*
 * Builds one line of text from the highlighted contact and shows it in a dialog with a single
 * close button wired to cancelCallback.
 */
package unnamed;

/** MenuScreen command "Xem Chi Tiết": shows the highlighted nick's account, alias, presence and status message. */
final class DetailListener implements BoardListener {
    private final MenuScreen owner;

    DetailListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact contact = owner.getSelectedContact();
        // With no highlighted contact, no dialog opens.
        if (contact == null) {
            return;
        }
        // Only kind 2 counts as online; every other kind gets the offline label.
        StringBuffer text = new StringBuffer(contact.getNickname()).append(" (").append(contact.getId())
                .append("): ").append(contact.getKind() == 2 ? Strings.getInstance().onlineLabel
                        : Strings.getInstance().offlineLabel);
        // The note is appended only when present and non-empty.
        if (contact.getNote() != null && contact.getNote().length() > 0) {
            text.append(". ").append(contact.getNote());
        }
        MainCanvas.showDialogWithAction(text.toString(), Strings.getInstance().closeLabel,
                MainCanvas.cancelCallback, 1);
    }
}
