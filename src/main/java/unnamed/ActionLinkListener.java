package unnamed;

/**
 * Command of a chat or page line for one of the links found in its text (chat, ME page, media, WAP, call,
 * message...): runs that link. A link with a price asks first.
 */
final class ActionLinkListener implements BoardListener {
    private final ChatContent list;
    private final MenuAction[] actions;
    private final int index;

    ActionLinkListener(ChatContent list, MenuAction[] actions, int index) {
        this.list = list;
        this.actions = actions;
        this.index = index;
    }

    public void invoke() {
        MainCanvas.handleLink(this.actions[this.index], MainCanvas.getInstance(), true);
    }
}
