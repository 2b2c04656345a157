package unnamed;

/** Static runtime flags and values shared by the client. */
public final class Config {
    // from the stored settings (MainCanvas.initialize)
    public static boolean G;
    public static boolean O = true;
    /**
     * Read by CurtChatList.saveChats. When false, the open Ola chats are not stored for the next
     * login.
     */
    public static boolean saveChatList = true;
    public static boolean Q;
    public static boolean R;
    /** Cleared when the string-table check fails. */
    public static boolean S = true;
    public static boolean z;
    public static boolean A;
    public static boolean j;
    public static boolean D;
    public static boolean N;
    public static boolean statusLogging;

    /** Newest game-box number from the server (login reply field 216); compared with the one last seen. */
    public static int latestGameId;
    /** Channel (user or #tag) of the ME page last received. */
    public static String meChannel;
    /** Id of the last post of the ME page last received; asks for the next page. */
    public static long pageId;

    // session
    public static boolean loggedIn;
    public static boolean ready;
    public static boolean guestMode;
    public static boolean gatewayMode;
    public static boolean serverContacts;
    public static boolean retryEnabled = true;
    public static boolean noticeShown;
    public static boolean noticeDisabled;
    public static boolean activityHidden;
    public static String clientTag;

    // login reply
    public static String[] pairKeys;
    public static String[] pairValues;
    public static boolean defaultsEnabled;
    public static boolean extraEnabled;
    /** Id of the server's current resource (login reply field 218). */
    public static int serverResourceId;
    /** Id of the resource held locally; sent at login (field 218). */
    public static int localResourceId;
    public static String serviceText;
    public static String welcomeTitle;
    public static MenuAction[] defaultActions;
    public static int newMessageCount;

    // pages and channels
    /** Url of the page last asked for (null: home). */
    public static String currentPage;
    /** First line of the page last shown. */
    public static String feedTitle;
    /** Cache of recent pages (HistoryEntry), at most 5. */
    public static ItemList history;
    /** Recent #channels, at most 4, newest first; saved by Login. */
    public static ItemList recentChannels;

    // media and transfers
    public static int chatMaxLines;
    public static int volumeLevel = 100;
    public static boolean directMode;
    public static boolean confirmDownloads;
    public static boolean cacheDownloads;
    public static boolean avatarChanged;
    public static boolean limitedInput;
    public static boolean limitedMessaging;
    public static boolean transferActive;
    public static boolean downloadFailed;
    public static boolean downloadCancelled;
    public static boolean downloadFinished;
    public static String downloadUrl;
    public static short mediaType;
    public static byte[] downloadBuffer;
    public static byte[] uploadData;
    public static String uploadName;
    public static int transferOffset;
    public static int transferLength;
    public static byte[] binaryBuffer;
    public static int binaryOffset;
    public static byte[] pageData;

    /**
     * Only static members; never instantiated.
     */
    private Config() {
    }
}
