package unnamed;

/**
 * MainCanvas.defaultCallback: OK of a server error or a lost connection (showMessage). The error ends what
 * was waiting for the server, so the waiting box under it goes too: every dialog is closed and the screen
 * under them is drawn again.
 */
final class DefaultDialogListener implements BoardListener {
    DefaultDialogListener() {
    }

    public void invoke() {
        MainCanvas.clearAllDialogs();
        Screen screen = MainCanvas.getActiveScreen();
        if (screen != null) {
            screen.redraw();
        }
    }
}
