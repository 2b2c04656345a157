package unnamed;

/** Opens a chat with a contact from anywhere (a "chatto" link, a buddy list): into the open chats, and on screen when asked. */
public final class ChatOpener {
    private ChatOpener() {
    }

    /** Opens (or finds) the chat with contact; show puts it in the chat window and shows it. */
    public static void openChat(Contact contact, boolean show) {
        // Until curtChats exists the call does nothing.
        if (MainCanvas.curtChats != null) {
            MainCanvas.curtChats.openChat(contact, show);
        }
    }
}
