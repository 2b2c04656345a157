package unnamed;

/** "Chat" of the Yahoo command set (initChatCommands): the chat with the highlighted Yahoo nick, as ChatListener. */
final class ChatAltListener implements BoardListener {
    private final ChatListener chat;

    ChatAltListener(MenuScreen owner) {
        this.chat = new ChatListener(owner);
    }

    public void invoke() {
        chat.invoke();
    }
}
