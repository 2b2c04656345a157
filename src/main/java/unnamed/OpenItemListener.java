package unnamed;

/**
 * Command of a line that shows a post: "Xem thông tin" (kind 3) asks for the author's profile, "Xem ảnh"
 * (kind 2) opens the post's photo, "Xem" (other kinds) opens the author's ME page.
 */
final class OpenItemListener implements BoardListener {
    private final ChatContent list;
    private final ChatItem item;

    OpenItemListener(ChatContent list, ChatItem item) {
        this.list = list;
        this.item = item;
    }

    public void invoke() {
        ContentItem post = this.item.getPost();
        // A line without a post has nothing to open.
        if (post == null) {
            return;
        }
        if (post.getKind() == 3) {
            MainCanvas.showDefaultDialog();
            ServerConnection.getInstance().requestProfile(post.getSender());
            return;
        }
        if (post.getKind() == 2) {
            // The photo link is looked for in the post's own actions first, then in the line's.
            MenuAction photo = find(post.getActions());
            if (photo == null) {
                photo = find(this.item.getActions());
            }
            if (photo != null) {
                MainCanvas.handleLink(photo, MainCanvas.getInstance(), true);
                return;
            }
        }
        // A kind-2 post without a photo link falls through to here. With no sender nothing opens.
        if (post.getSender() != null) {
            MenuAction me = new MenuAction("viewme");
            me.setValue(post.getSender());
            MainCanvas.handleLink(me, MainCanvas.getInstance(), false);
        }
    }

    private static MenuAction find(MenuAction[] actions) {
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (actions[i] != null && "openphoto".equals(actions[i].getKind())) {
                return actions[i];
            }
        }
        return null;
    }
}
