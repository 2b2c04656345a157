package unnamed;

/** "Có" on "Bạn có muốn tắt cửa sổ chat Yahoo?": logs Yahoo off, closes the Yahoo chats, shows the Yahoo login form. */
final class YahooCloseConfirmListener implements BoardListener {
    public void invoke() {
        MainCanvas.closeActiveDialog();
        // Logout goes out first, then local state is cleared.
        ServerConnection.getInstance().sendLogout((byte) 1);
        MainCanvas.yahooLoggedIn = false;
        if (MainCanvas.curtChats != null) {
            MainCanvas.curtChats.closeChats((short) 1);
        }
        // The active contact list falls back to the Ola one.
        MainCanvas.activeContacts = MainCanvas.olaContacts;
        MainCanvas.showYahooLoginForm();
    }
}
