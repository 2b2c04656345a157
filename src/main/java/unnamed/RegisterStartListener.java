package unnamed;

/** "Đăng ký" on the Ola login form: asks the server for a captcha; its answer opens the register form. */
final class RegisterStartListener implements BoardListener {
    public void invoke() {
        // Shows the waiting dialog before the captcha request goes out.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestCaptcha();
    }
}
