package unnamed;

/** MenuScreen options entry "Kho ảnh": asks for the photo box albums (packet 67); the answer opens the photo box. */
final class PhotoStoreListener implements BoardListener {
    public void invoke() {
        // The waiting dialog stays until the album answer replaces it.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestAlbums();
    }
}
