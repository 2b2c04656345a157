package unnamed;

/**
 * OK of "Tài khoản Yahoo của bạn vừa được đăng nhập bởi người khác" (ServerEventHandler.onLoggedInElsewhere(1)): closes
 * the Yahoo chats and puts the Yahoo login form back in the Yahoo tab.
 */
final class YahooAccountAction implements BoardListener {
    private final ServerEventHandler handler;

    YahooAccountAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // No logout is sent here, unlike the close confirmation; only local state is dropped.
        MainCanvas.yahooLoggedIn = false;
        if (MainCanvas.curtChats != null) {
            MainCanvas.curtChats.closeChats((short) 1);
        }
        // The chats close either way; the login form is shown only once screenManager exists.
        if (MainCanvas.screenManager != null) {
            MainCanvas.showYahooLoginForm();
        }
    }
}
