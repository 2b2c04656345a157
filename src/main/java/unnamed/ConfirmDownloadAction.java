package unnamed;

/**
 * OK of "Kích thước dữ liệu: NKb. Tiếp tục?" (ServerEventHandler.onLargeDownload, a download of 100 KB or more):
 * goes on with the download (the next part, packet 114) behind the waiting box.
 */
final class ConfirmDownloadAction implements BoardListener {
    ConfirmDownloadAction(ServerEventHandler handler) {
    }

    public void invoke() {
        // The size question closes before the waiting box opens, so the box is what stays on
        // screen while the next part loads.
        MainCanvas.closeActiveDialog();
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().continueDownload();
    }
}
