package unnamed;

/**
 * MenuScreen options entry "Đăng xuất": asks "Bạn có muốn đăng xuất?"; on yes the Ola list logs out of Ola
 * (every screen closes and the login form comes back), the Yahoo list logs out of Yahoo only.
 */
final class LogoutListener implements BoardListener {
    private final MenuScreen owner;
    /** Set for the dialog's "Có" button. */
    private final boolean confirmed;

    LogoutListener(MenuScreen owner) {
        this(owner, false);
    }

    private LogoutListener(MenuScreen owner, boolean confirmed) {
        this.owner = owner;
        this.confirmed = confirmed;
    }

    public void invoke() {
        // The first call only asks; the "Có" button gets a confirmed copy of this listener.
        if (!confirmed) {
            MainCanvas.showDialog(Strings.getInstance().logoutPrompt,
                    new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                    new BoardListener[]{new LogoutListener(owner, true), MainCanvas.cancelCallback}, 1);
            return;
        }
        MainCanvas.clearAllDialogs();
        // Service 0 is Ola: logging out of it closes every screen.
        if (owner.service == 0) {
            ServerConnection.getInstance().sendLogout((byte) 0);
            MainCanvas.closeAllScreens();
            MainCanvas.openLoginForm(true);
        } else {
            // Logging out of Yahoo closes only the service-1 chats, so the Ola session stays open.
            ServerConnection.getInstance().sendLogout((byte) 1);
            MainCanvas.curtChats.closeChats((short) 1);
            MainCanvas.showYahooLoginForm();
        }
    }
}
