package unnamed;

/** Chat window command for an Ola contact other than me: asks for the contact's profile, shown when it comes. */
final class LanguageAction implements BoardListener {
    private final GameScreen screen;

    LanguageAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Shows the default dialog while the profile request is out.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestProfile(this.screen.partner.getId());
    }
}
