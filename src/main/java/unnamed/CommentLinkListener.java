package unnamed;

/** Command of a line that shows a notice (ad): runs one of the notice's links. A link with a price asks first. */
final class CommentLinkListener implements BoardListener {
    private final ChatContent list;
    private final MenuAction[] actions;
    private final int index;

    CommentLinkListener(ChatContent list, MenuAction[] actions, int index) {
        this.list = list;
        this.actions = actions;
        this.index = index;
    }

    public void invoke() {
        MainCanvas.handleLink(this.actions[this.index], MainCanvas.getInstance(), true);
    }
}
