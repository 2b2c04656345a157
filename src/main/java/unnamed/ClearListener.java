package unnamed;

/** MenuScreen command "Xóa tất cả": closes every open one-to-one chat of this list's network. */
final class ClearListener implements BoardListener {
    private final MenuScreen owner;

    ClearListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        if (MainCanvas.curtChats != null) {
            // The service-0 list closes Ola chats and any other list closes Yahoo chats. Group
            // chats and rooms stay open.
            MainCanvas.curtChats.closeChats(owner.service == 0 ? (short) 0 : (short) 1);
        }
    }
}
