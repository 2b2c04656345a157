package unnamed;

/**
 * ContentScreen's "Menu" (key 0, and the "Xem tin tức" button of the start page), also behind its "Trang chủ" and
 * "Các trang báo" (which it never offers): opens the news home, the list of newspapers.
 */
final class ContentMenuAction implements BoardListener {
    ContentMenuAction(ContentScreen screen) {
    }

    public void invoke() {
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openHome();
    }
}
