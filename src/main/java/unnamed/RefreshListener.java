package unnamed;

/** MenuScreen command "Cập nhật": brings the rows up to date (names with their notes, sorted again in each group). */
final class RefreshListener implements BoardListener {
    private final MenuScreen owner;

    RefreshListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        ContactList list = owner.getList();
        TreeNode[] roots = list.roots;
        for (int i = 0; roots != null && i < roots.length; i++) {
            TreeNode[] children = roots[i].getChildren();
            if (children == null) {
                continue;
            }
            // Each child is detached and added back so addChild places it again in its group.
            // applyNote runs first, so the name with its note is what gets placed.
            roots[i].setChildren(null);
            for (int j = 0; j < children.length; j++) {
                if (children[j] instanceof Contact) {
                    ((Contact) children[j]).applyNote();
                }
                roots[i].addChild(children[j]);
            }
        }
        // reset runs only after every group is rebuilt.
        list.reset();
        owner.redraw();
    }
}
