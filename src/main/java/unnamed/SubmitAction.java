package unnamed;

/** "Trở lại" of the registration form: drops the form and goes back to the login form. */
final class SubmitAction implements BoardListener {
    private final RegisterScreen screen;

    SubmitAction(RegisterScreen screen) {
        this.screen = screen;
    }

    /**
     * Goes straight back to the login form; nothing typed in the registration form is read.
     */
    public void invoke() {
        MainCanvas.openLoginForm(true);
    }
}
