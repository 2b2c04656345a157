package unnamed;

/** "Đóng" on the entertainment tab: takes the tab away. */
final class CloseMiniGameListener implements BoardListener {
    public void invoke() {
        MainCanvas.closeMiniGame();
    }
}
