package unnamed;

/**
 * The saved list of open chats (Login's record store): the account it belongs to, then the partners of the
 * open Ola chats. CurtChatList keeps it up to date; MainCanvas.pollIncomingChats reopens the chats after login.
 */
public final class IncomingChatStore {
    private static IncomingChatStore instance;

    private IncomingChatStore() {
    }

    public static IncomingChatStore getInstance() {
        if (instance == null) {
            instance = new IncomingChatStore();
        }
        return instance;
    }

    /** The saved list: [0] the owner account, [1..] the chat partners; null when nothing is saved. */
    public String[] load() {
        Login.getInstance();
        String[] saved = Login.getChats();
        // A cleared list is stored as zero entries, which is reported as null like a missing
        // record, so callers need only test for null.
        return saved == null || saved.length == 0 ? null : saved;
    }

    /** Saves the list ([0] the owner account, [1..] the chat partners). */
    public void save(String[] entries) {
        Login.getInstance().saveChats(entries);
    }
}
