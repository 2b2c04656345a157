package unnamed;

/** MenuScreen command "Thoát": asks "Bạn muốn tắt Ola?" and quits on yes. */
final class ExitListener implements BoardListener {
    private final MenuScreen owner;

    ExitListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        MainCanvas.showDialog(Strings.getInstance().exitOlaPrompt,
                new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                new BoardListener[]{new ExitConfirmListener(owner), MainCanvas.cancelCallback}, 1);
    }
}
