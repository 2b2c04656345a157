package unnamed;

/** MainCanvas.cancelCallback: the Cancel/Close button of a dialog closes it and shows the one underneath. */
final class CloseDialogListener implements BoardListener {
    CloseDialogListener() {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
    }
}
