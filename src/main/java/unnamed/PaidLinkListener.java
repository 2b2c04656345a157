package unnamed;

import javax.microedition.lcdui.Displayable;

/** OK of the price confirmation ("Giá dịch vụ <price>") of any other paid link: closes it and runs the link. */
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
