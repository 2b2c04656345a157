package unnamed;

/**
 * Cancel of "Kích thước dữ liệu: NKb. Tiếp tục?" (ServerEventHandler.onLargeDownload): drops the download.
 */
final class CancelDownloadAction implements BoardListener {
    /**
     * The handler is not kept.
     */
    CancelDownloadAction(ServerEventHandler handler) {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // The flag is raised before the download is reset.
        Config.downloadCancelled = true;
        ServerConnection.getInstance().resetDownload();
    }
}
