package unnamed;

/** MenuScreen command "Ẩn": hides me on this list's network (invisible), or shows me again if I am hidden. */
final class HideListener implements BoardListener {
    private final MenuScreen owner;

    HideListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // Service 0 uses protocol 0 and presenceStatus; any other service uses protocol 1 and
        // yahooPresence.
        short protocol = owner.service == 0 ? (short) 0 : (short) 1;
        short current = protocol == 0 ? MainCanvas.presenceStatus : MainCanvas.yahooPresence;
        // This toggles: status 1 becomes 2, and any other status becomes 1.
        short next = current == 1 ? (short) 2 : (short) 1;
        ServerConnection.getInstance().sendStatus(next, (short) 0, MainCanvas.statusMessage, protocol, false);
        MainCanvas.showNotification(next == 1 ? Strings.getInstance().hideNickLabel
                : Strings.getInstance().showNickLabel, 3);
        owner.redraw();
    }
}
