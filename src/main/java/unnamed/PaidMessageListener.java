package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * OK of the price confirmation ("Giá dịch vụ <price>") of a paid "msg"/"sms" link without a form: closes the
 * confirmation and runs the link (an sms goes through UserDialog).
 */
final class PaidMessageListener implements BoardListener {
    private final MenuAction action;
    private final Displayable display;

    PaidMessageListener(MenuAction action, Displayable display) {
        this.action = action;
        this.display = display;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        MainCanvas.handleLinkDirect(this.action, this.display);
    }
}
