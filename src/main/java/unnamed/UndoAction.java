package unnamed;

/** Chat window command "Chụp hình" (the phone can take snapshots): takes a photo whose link is sent to this chat. */
final class UndoAction implements BoardListener {
    private final GameScreen screen;

    UndoAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        MediaViewer.reset();
        // Set before openMedia, so the flag is in place when the viewer opens.
        MediaViewer.pendingSend = true;
        MainCanvas.openMedia(null, true);
    }
}
