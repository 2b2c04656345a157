package unnamed;

/**
 * MenuScreen command "Xóa" (Ola list): asks "Bạn muốn xóa nick ..." for the highlighted nick; on a group row,
 * deletes the group.
 */
final class DeleteListener implements BoardListener {
    private final MenuScreen owner;

    DeleteListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // A highlighted nick comes first. Only without one, and with a non-empty list, is the
        // group row removed.
        if (owner.getSelectedContact() != null) {
            owner.confirmDeleteNick();
        } else if (!owner.getList().isEmpty()) {
            new RemoveListener(owner).invoke();
        }
    }
}
