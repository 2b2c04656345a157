package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * OK of the price confirmation ("Giá dịch vụ <price>") of a paid link: closes it and runs the link (a "msg"/"sms"
 * link without a form too; an sms goes through UserDialog).
 */
final class PaidLinkListener implements BoardListener {
    private final MenuAction action;
    private final Displayable display;

    PaidLinkListener(MenuAction action, Displayable display) {
        this.action = action;
        this.display = display;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        MainCanvas.handleLinkDirect(this.action, this.display);
    }
}
