package unnamed;

/** "Cấu hình" of the "Tính năng" menu: opens the settings (OptionsScreen), as the contact list's own settings command does. */
final class TakeBackAction implements BoardListener {
    private final GameScreen screen;

    TakeBackAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Clears this screen's menu items before the settings screen opens over it.
        this.screen.clearItems();
        OptionsScreen.open();
    }
}
