package unnamed;

/** ContentScreen's "Trở lại": leaves the news reader (its tab goes away until a news link opens it again). */
final class BackAction implements BoardListener {
    BackAction(ContentScreen screen) {
    }

    public void invoke() {
        MainCanvas.closeBrowser();
    }
}
