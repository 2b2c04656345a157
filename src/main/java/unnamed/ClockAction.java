package unnamed;

/** "Chat" of the "Tính năng" menu: opens the smiley picker over the chat. */
final class ClockAction implements BoardListener {
    private final GameScreen screen;

    ClockAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // The items are cleared first, then the picker opens on this same screen.
        this.screen.clearItems();
        GameScreen.openSmileyPicker(this.screen);
    }
}
