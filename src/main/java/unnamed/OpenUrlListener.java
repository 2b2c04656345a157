package unnamed;

/**
 * "Mua" of MainCanvas.confirmOpenUrl ("Chọn biểu tượng VIP cho "<url>""): closes the question and opens
 * MainCanvas.pendingUrl, the page that sells it, in the phone's browser.
 */
final class OpenUrlListener implements BoardListener {
    OpenUrlListener() {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        MainCanvas.openWapLink(MainCanvas.pendingUrl);
    }
}
