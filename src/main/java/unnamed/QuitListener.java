package unnamed;

/** "Xóa" of "Bạn muốn xóa nick ...": removes the highlighted nick from its group, on the server and in the list. */
final class QuitListener implements BoardListener {
    private final MenuScreen owner;

    QuitListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // The dialog closes first, so it is gone even when nothing is selected or the nick has no
        // group.
        MainCanvas.closeActiveDialog();
        Contact contact = owner.getSelectedContact();
        if (contact == null) {
            return;
        }
        CategoryItem group = owner.getGroupOf(contact);
        if (group == null) {
            return;
        }
        // The server is told first, and the nick leaves its group at once without waiting for an
        // answer; the refresh then drops its row.
        ServerConnection.getInstance().removeFriend(contact.getId(), group.getName(), owner.service);
        group.removeChild(contact);
        owner.getList().unmarkOffline(contact.getId());
        owner.getList().refresh();
        owner.redraw();
    }
}
