package unnamed;

/**
 * "Có" of "<nick> vừa gửi vào kho media của bạn 1 media ... Bạn có muốn xem ngay không?"
 * (ServerEventHandler.onMediaOffer): fetches the media and shows it, as a chat link to it would
 * (openphoto / openvideo / openaudio).
 */
final class DownloadMediaAction implements BoardListener {
    private final ContentRef media;

    DownloadMediaAction(ServerEventHandler handler, ContentRef media) {
        this.media = media;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        String kind;
        // Type 2 opens as video and 3 as audio. Any other type opens as a photo.
        if (this.media.getType() == 2) {
            kind = "openvideo";
        } else if (this.media.getType() == 3) {
            kind = "openaudio";
        } else {
            kind = "openphoto";
        }
        // It goes through the same link handling a chat link uses, so fetching and showing live in
        // one place.
        MenuAction open = new MenuAction(kind);
        open.setContent(this.media);
        MainCanvas.handleLink(open, MainCanvas.getInstance(), false);
    }
}
