package unnamed;

/**
 * "Xem ngay!!" on the entertainment tab and "Giải Trí" on the login form: asks the server for the game catalogue
 * (packet 100).
 */
final class OpenGameBoxListener implements BoardListener {
    public void invoke() {
        // The waiting dialog goes up before the catalogue request is sent.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestGameCategories();
    }
}
