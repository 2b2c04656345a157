package unnamed;

/** "Hủy" of MainCanvas.confirmAction: closes the question; the notice counts as answered for this session. */
final class ActionCancelListener implements BoardListener {
    ActionCancelListener() {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        Config.noticeShown = true;
        MainCanvas.pendingAction = 0;
    }
}
