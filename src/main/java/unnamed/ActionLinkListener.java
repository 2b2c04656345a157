package unnamed;

/**
 * Command of a chat or page line for one of the links found in its text (chat, ME page, media, WAP, call,
 * message...), or for one of the links of the notice (ad) it shows: runs that link. A link with a price asks first.
 */
final class ActionLinkListener implements BoardListener {
    private final MenuAction[] actions;
    private final int index;

    ActionLinkListener(ChatContent list, MenuAction[] actions, int index) {
        this.actions = actions;
        this.index = index;
    }

    public void invoke() {
        MainCanvas.handleLink(this.actions[this.index], MainCanvas.getInstance(), true);
    }
}
