package unnamed;

/** "Thoát" of the "Tính năng" menu: leaves the chat window for the contact list; the chat stays open. */
final class ExitAction implements BoardListener {
    private final GameScreen screen;

    ExitAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Only the menu items are cleared. The chat itself stays open to return to.
        this.screen.clearItems();
        MainCanvas.screenManager.showScreen("olaList");
    }
}
