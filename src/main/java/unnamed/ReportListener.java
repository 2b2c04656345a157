package unnamed;

/**
 * "Nick xấu" / "Thông điệp xấu" on a buddy-list row: reports the nick (packet 122 type 0) or its status message
 * (type 2).
 */
final class ReportListener implements BoardListener {
    private final MenuScreen owner;
    /** Reports the status message rather than the nick. */
    private final boolean status;

    ReportListener(MenuScreen owner, boolean status) {
        this.owner = owner;
        this.status = status;
    }

    public void invoke() {
        Contact c = owner.getSelectedContact();
        if (c == null) {
            return;
        }
        if (status) {
            ServerConnection.getInstance().sendReportStatus(c.getId(), c.getNote());
        } else {
            ServerConnection.getInstance().sendReportUser(c.getId());
        }
        MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
    }
}
