package unnamed;

/**
 * MenuScreen command "Cấu hình": a buddy list opens the settings (OptionsScreen); on the settings screen it
 * confirms that the settings are stored and closes it.
 */
final class SettingsListener implements BoardListener {
    private final MenuScreen owner;

    SettingsListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        if (owner instanceof OptionsScreen) {
            Login.getInstance().save();
            ((OptionsScreen) owner).close();
            MainCanvas.showDefaultMessage(Strings.getInstance().savedMessage);
        } else {
            OptionsScreen.open();
        }
    }
}
