package unnamed;

/**
 * One running copy of the program as the job tests see and use it: what its screen shows and what its user
 * does. PhoneDriver implements it inside the program's own classloader; only JDK types cross that line.
 */
public interface Phone {
    /** The screen shown: its class, and the tab key when it is one of the tabs after login. */
    String screen();

    /** The text of the dialog on top, or null when none. */
    String dialog();

    /** A key on the phone's keypad (MainCanvas key codes: -5 fire, -6/-7 soft keys, ...). */
    void key(int code);

    /** Opens the soft-key menu holding the entry with that label (or the one starting with it) and picks it. */
    void command(String label);

    /** Types into the input fields of the screen shown, in their order, each focused in turn; null skips a field. */
    void type(String... texts);

    /** Types into the LCDUI text box shown and chooses its command with that label. */
    void textBox(String text, String command);

    /** Types into the text fields of the LCDUI form shown, in their order, and chooses its command with that label. */
    void form(String command, String... texts);

    /** The rows of the Yahoo buddy list when it is shown, else the Ola one: "group", or "nick:on"/"nick:off" for a contact. */
    String buddies();

    /** Highlights the Ola buddy-list row of that nick (the list is shown first). */
    void pick(String nick);

    /** The lines of the chat with that nick (Ola, else Yahoo) or room title, joined by newlines; null when none is open. */
    String chat(String partner);

    /**
     * The lines of the page or chat on the screen shown (news reader, ME page, chat window), joined by newlines; on
     * a catalogue (photo box, game box, gift shop) the caption and title of each tile drawn focused.
     */
    String page();

    /** Highlights the line of the page shown that contains text and presses fire on it. */
    void open(String text);

    /** The board of the game in the chat window (rows of '.', '1', '2'), then "your move" or "wait"; null if none. */
    String board();

    /** Taps the middle of the soft-key bar, where a screen of the tab bar shows the tab icon. */
    void tapTabIcon();

    /** Opens the tab bar with LEFT and picks the tab in that slot with its digit (1 Ola, 4 chat window, 6 Ola Me, ...). */
    void tab(int slot);
}
