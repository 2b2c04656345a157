package unnamed;

/**
 * OK of "Tài khoản này vừa được đăng nhập bởi người khác" (ServerEventHandler.onLoggedInElsewhere(0), packet 22: the
 * server ended this session): closes every screen of the session and goes back to the Ola login form.
 */
final class OlaAccountAction implements BoardListener {
    private final ServerEventHandler handler;

    OlaAccountAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        // Dialogs go first so none stays over the login form. The Yahoo flag is cleared before the
        // screens close.
        MainCanvas.clearAllDialogs();
        MainCanvas.yahooLoggedIn = false;
        MainCanvas.closeAllScreens();
        // The login form opens only after every screen of the ended session is gone.
        MainCanvas.openLoginForm(true);
    }
}
