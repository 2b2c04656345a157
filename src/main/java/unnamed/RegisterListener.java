package unnamed;

/**
 * "Đăng ký" of the registration form (button and command): when the form is valid, sends the sign-up
 * (packet 2) with nick, password, display name, the code read from the picture, phone number and gender,
 * and waits; ServerEventHandler.onRegistered reports success, an error code reports a refusal.
 */
final class RegisterListener implements BoardListener {
    private final RegisterScreen screen;

    RegisterListener(RegisterScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // An invalid form stops here and nothing is sent.
        if (!RegisterScreen.validateForm(this.screen)) {
            return;
        }
        // The waiting dialog stays up until the server answers.
        MainCanvas.showDefaultDialog();
        // Nick, display name, code and phone are trimmed, but the password goes as typed; the
        // fifth value is always null.
        ServerConnection.getInstance().register(
                Fonts.trim(this.screen.nameField.getText()),
                this.screen.passwordField.getText(),
                Fonts.trim(this.screen.displayNameField.getText()),
                Fonts.trim(this.screen.codeField.getText()),
                null,
                Fonts.trim(this.screen.phoneField.getText()),
                RegisterScreen.getSelectedChoice(this.screen));
    }
}
