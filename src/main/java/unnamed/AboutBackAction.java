package unnamed;

/**
 * "Trở lại" on the About Ola page: back to the tab shown before when logged in, else to the login form;
 * then the page is disposed.
 */
final class AboutBackAction implements BoardListener {
    AboutBackAction(AboutScreen2 screen) {
    }

    public void invoke() {
        // Logged in only while both the screen manager and the Ola contacts exist; otherwise there
        // is no tab to go back to.
        if (MainCanvas.screenManager != null && MainCanvas.olaContacts != null) {
            MainCanvas.screenManager.showSelectedTab();
        } else {
            MainCanvas.openLoginForm(false);
        }
        MainCanvas.closeAboutPage();
    }
}
