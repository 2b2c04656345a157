package unnamed;

/** MenuScreen command "Xem": switches this buddy list between online contacts only and all; the choice is stored. */
final class ViewListener implements BoardListener {
    private final MenuScreen owner;

    ViewListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // Service 0 uses the Ola setting; any other service uses the Yahoo one.
        int index = owner.service == 0 ? OptionsScreen.OLA_ONLINE_ONLY : OptionsScreen.YAHOO_ONLINE_ONLY;
        // Flips a stored "1" to "0"; any other stored value, null included, becomes "1".
        OptionsScreen.apply(index, "1".equals(Login.settings[index]) ? "0" : "1");
        MainCanvas.showNotification("1".equals(Login.settings[index])
                ? Strings.getInstance().onlineOnlyLabel : Strings.getInstance().allLabel, 3);
    }
}
