package unnamed;

/**
 * "Đóng" of the invalid-version warning (ServerEventHandler.onUpdateNotice): closes the warning; it counts as
 * answered for this session.
 */
final class SkipUpdateAction implements BoardListener {
    private final ServerEventHandler handler;

    SkipUpdateAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        Config.activityHidden = true;
    }
}
