package unnamed;

/** MenuScreen.helpCommand "Giới thiệu": shows the introduction of Ola ME. */
final class HelpListener implements BoardListener {
    HelpListener() {
    }

    public void invoke() {
        MainCanvas.showDialogWithAction(Strings.getInstance().meDescriptionMessage,
                Strings.getInstance().closeLabel, MainCanvas.cancelCallback, 1);
    }
}
