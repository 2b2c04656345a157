package unnamed;

/** The registration form's gender choice (Nam / Nữ / Khác): keeps the chosen index for the sign-up packet. */
final class NameFieldListener implements BoardListener {
    private final RegisterScreen screen;

    NameFieldListener(RegisterScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        RegisterScreen.setSelectedChoice(this.screen, (byte) RegisterScreen.getChoiceGroup(this.screen).getSelectedIndex());
    }
}
