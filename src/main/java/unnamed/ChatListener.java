package unnamed;

/**
 * MenuScreen command "Chat" (also fire on the list): opens the chat with the highlighted nick; on a group row,
 * opens or closes the group.
 */
final class ChatListener implements BoardListener {
    private final MenuScreen owner;

    ChatListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        ContactList list = owner.getList();
        TreeNode node = list.getNode(list.getSelected());
        if (node instanceof Contact) {
            // The user's own row is ignored, matched without regard to case.
            if (!((Contact) node).getId().equalsIgnoreCase(MainCanvas.myUsername)) {
                ChatOpener.openChat((Contact) node, true);
            }
        } else if (node != null) {
            // Group rows toggle open or closed, then the list is reset and redrawn so their
            // children show or hide.
            node.expanded = !node.expanded;
            list.reset();
            owner.redraw();
        }
    }
}
