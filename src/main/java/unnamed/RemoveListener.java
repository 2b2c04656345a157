package unnamed;

/**
 * MenuScreen command "Xóa" (Ola list): deletes the highlighted group (or the group of the highlighted nick)
 * after "Bạn muốn xóa nhóm ..."; only an empty group can go ("Chỉ có thể xóa 1 nhóm rỗng").
 */
final class RemoveListener implements BoardListener {
    private final MenuScreen owner;
    /** Set for the dialog's "Xóa" button: the group to delete. */
    private final CategoryItem confirmed;

    /**
     * Used for the command; the private constructor builds the dialog's "Xóa" listener, bound to
     * one group.
     */
    RemoveListener(MenuScreen owner) {
        this(owner, null);
    }

    private RemoveListener(MenuScreen owner, CategoryItem confirmed) {
        this.owner = owner;
        this.confirmed = confirmed;
    }

    public void invoke() {
        // Only the dialog button gets here, after the empty check has passed.
        if (confirmed != null) {
            MainCanvas.closeActiveDialog();
            delete(confirmed);
            return;
        }
        ContactList list = owner.getList();
        TreeNode node = list.getNode(list.getSelected());
        // A highlighted nick stands for its own group; any other row, or a nick without a group,
        // does nothing.
        CategoryItem group = node instanceof CategoryItem ? (CategoryItem) node
                : node instanceof Contact ? owner.getGroupOf((Contact) node) : null;
        if (group == null) {
            return;
        }
        // A group with any child is refused; null children count as empty.
        if (group.getChildren() != null && group.getChildren().length > 0) {
            MainCanvas.showDefaultMessage(Strings.getInstance().deleteEmptyGroupOnlyMessage);
            return;
        }
        MainCanvas.showDialog(Strings.getInstance().deleteGroupPrompt + " " + group.getName(),
                new String[]{Strings.getInstance().deleteLabel, Strings.getInstance().cancelLabel},
                new BoardListener[]{new RemoveListener(owner, group), MainCanvas.cancelCallback}, 1);
    }

    private void delete(CategoryItem group) {
        // The server is told first; the local removal does not wait for an answer.
        ServerConnection.getInstance().deleteGroup(group.getName(), owner.service);
        ContactList list = owner.getList();
        TreeNode[] roots = list.roots;
        // Two passes, count and then copy, give an array without the group, matched by identity.
        // Example: 4 roots become 3; a group not in the roots keeps all 4.
        int n = 0;
        for (int i = 0; roots != null && i < roots.length; i++) {
            if (roots[i] != group) {
                n++;
            }
        }
        TreeNode[] rest = new TreeNode[n];
        n = 0;
        for (int i = 0; roots != null && i < roots.length; i++) {
            if (roots[i] != group) {
                rest[n++] = roots[i];
            }
        }
        list.roots = rest;
        list.reset();
        owner.redraw();
    }
}
