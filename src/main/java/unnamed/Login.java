package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings and the saved data, kept in the record store "olame"; one record per slot, each a list of strings.
 * Everything is loaded when the class is first used.
 */
public final class Login {
    /** The stored settings; "" when unset. Indices used: 10-16, 18, 19, 22, 24, 28, 29, 31-36, 41, 43-45, 47, 48. */
    public static String[] settings;

    private static final String STORE = "olame";
    private static final int SETTINGS = 1;
    private static final int CONTACTS = 2;
    private static final int GROUPS = 3;
    private static final int STATUS = 4;
    private static final int BOOKMARK = 5;
    private static final int GIFTS = 6;
    private static final int CHATS = 7;
    /**
     * The highest record id; RMS ids start at 1, so slots[0] stays unused.
     */
    private static final int SLOTS = 7;
    /**
     * This covers indices 0-48.
     */
    private static final int SETTING_COUNT = 49;

    private static String[][] slots;
    private static Login instance;

    static {
        // Loading runs once, when the class is first used; the constructor fills the static
        // fields.
        instance = new Login();
    }

    /** Loads everything from the record store. */
    Login() {
        settings = new String[SETTING_COUNT];
        for (int i = 0; i < SETTING_COUNT; i++) {
            // Every setting starts as "", so equals and parse calls never meet null.
            settings[i] = "";
        }
        slots = new String[SLOTS + 1][];
        RecordStore store = null;
        try {
            store = open();
            // Any exception ends the loading, so later slots stay null and the settings keep what
            // was copied so far.
            for (int slot = 1; slot <= SLOTS; slot++) {
                slots[slot] = unpack(store.getRecord(slot));
            }
            String[] stored = slots[SETTINGS];
            // A shorter stored list leaves the remaining settings as ""; entries past 48 are
            // ignored.
            for (int i = 0; stored != null && i < stored.length && i < SETTING_COUNT; i++) {
                settings[i] = stored[i];
            }
            // For example, with settings[16] = "en" the marker "1en" means the check passed for
            // that language.
            Config.activityHidden = settings[47].equals("1" + settings[16]);
            if (slots[GIFTS] != null && slots[GIFTS][0].length() > 0) {
                // The format is "index:count|index:count", each index a position in
                // purchaseCounts.
                String[] owned = MessageUtil.split(slots[GIFTS][0], "|");
                for (int i = 0; i < owned.length; i++) {
                    String[] pair = MessageUtil.split(owned[i], ":");
                    ValentineShop.purchaseCounts[Integer.parseInt(pair[0])] = Integer.parseInt(pair[1]);
                }
            }
        } catch (Exception e) {
            Log.write(Login.class, e);
        } finally {
            close(store);
        }
    }

    public static Login getInstance() {
        return instance;
    }

    /** Saves the settings array. */
    public void save() {
        store(SETTINGS, settings);
    }

    /**
     * Records the result of the string-table check: a pass is remembered for the current language
     * (settings[47] = "1" + settings[16]), a failure clears the marker so the check runs again. A passed check
     * hides the invalid-version warning that ServerConnection raises before it sends (a failed one leaves it until
     * the user closes it for the session).
     */
    public void a(boolean passed) {
        // Only the current language is marked passed, so changing the language runs the check
        // again.
        settings[47] = passed ? "1" + settings[16] : "";
        Config.activityHidden = passed;
        save();
    }

    public boolean readFlagA() {
        return "1".equals(settings[37]);
    }

    public boolean readFlagB() {
        return "1".equals(settings[38]);
    }

    public boolean readFlagC() {
        return "1".equals(settings[39]);
    }

    /** Time the account lock was received (settings[33]). */
    public void setLastTime(long time) {
        settings[33] = String.valueOf(time);
        save();
    }

    /**
     * While the lock stored by the server (reason settings[31], until settings[32]) is in force, tells the user
     * and returns true so that no login is sent.
     */
    public boolean restoreSession(long serverTime) {
        long until;
        try {
            // An unset "" fails to parse and means no lock.
            until = Long.parseLong(settings[32]);
        } catch (Exception e) {
            return false;
        }
        // The lock counts as over once the server time reaches until.
        if (until <= serverTime) {
            return false;
        }
        MainCanvas.closeFinishedDialogs();
        MainCanvas.showDefaultMessage(new StringBuffer(settings[31]).append(Strings.current().unlockTimeMessage)
                .append(MessageUtil.formatDateTime(until)).toString());
        return true;
    }

    /** Saves the coin balance into settings[48]. */
    public void saveBalance() {
        settings[48] = String.valueOf(MainCanvas.coinBalance);
        save();
    }

    /** Saves the gifts owned (ValentineShop.purchaseCounts). */
    public void saveGifts() {
        store(GIFTS, new String[] {ValentineShop.encodePurchases()});
    }

    /** "|"-separated list of recent #channels, or null. */
    public static String getGroups() {
        return first(slots[GROUPS]);
    }

    public void saveGroups(String joined) {
        // null stores zero entries, which getGroups reports as null.
        store(GROUPS, joined == null ? new String[0] : new String[] {joined});
    }

    /** The status message last set, or null. */
    public static String getStatusMessage() {
        return first(slots[STATUS]);
    }

    public void saveStatusMessage(String message) {
        store(STATUS, message == null ? new String[0] : new String[] {message});
    }

    /** The contact list saved by saveContacts (account and alias of each), or null. */
    public static Contact[] getContacts() {
        String[] data = slots[CONTACTS];
        // Needs at least one account and alias pair; an odd last entry is ignored.
        if (data == null || data.length < 2) {
            return null;
        }
        Contact[] contacts = new Contact[data.length / 2];
        for (int i = 0; i < contacts.length; i++) {
            contacts[i] = new Contact();
            contacts[i].setAccount(data[2 * i]);
            contacts[i].setDisplayName(data[2 * i + 1]);
        }
        return contacts;
    }

    public void saveContacts(Contact[] contacts) {
        int count = contacts == null ? 0 : contacts.length;
        String[] data = new String[2 * count];
        for (int i = 0; i < count; i++) {
            // Id and nickname are stored, and getContacts reads them back as account and display
            // name.
            data[2 * i] = contacts[i].getId();
            data[2 * i + 1] = contacts[i].getNickname();
        }
        store(CONTACTS, data);
    }

    /** The saved open-chats list (owner account, then the partners), or null. */
    public static String[] getChats() {
        return slots[CHATS];
    }

    public void saveChats(String[] entries) {
        store(CHATS, entries == null ? new String[0] : entries);
    }

    /** True when a bookmark page is saved. */
    public static boolean hasBookmarks() {
        // At least one title and link pair is needed.
        return slots[BOOKMARK] != null && slots[BOOKMARK].length >= 2;
    }

    /** The saved bookmark page (its titles and links), or null. */
    public HistoryEntry getBookmark() {
        String[] data = slots[BOOKMARK];
        if (data == null || data.length < 2) {
            return null;
        }
        String[] titles = new String[data.length / 2];
        String[] links = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = data[2 * i];
            links[i] = data[2 * i + 1];
        }
        HistoryEntry entry = new HistoryEntry();
        entry.setTitles(titles);
        entry.setLinks(links);
        return entry;
    }

    /** Saves the bookmark page: one title and link per entry; no entries clears it. */
    public void saveBookmark(String[] titles, String[] links) {
        // links must be at least as long as titles.
        int count = titles == null ? 0 : titles.length;
        String[] data = new String[2 * count];
        for (int i = 0; i < count; i++) {
            data[2 * i] = titles[i];
            data[2 * i + 1] = links[i];
        }
        store(BOOKMARK, data);
    }

    private static String first(String[] data) {
        return data == null || data.length == 0 ? null : data[0];
    }

    /** Writes one slot, keeping the loaded copy in step. */
    private static synchronized void store(int slot, String[] data) {
        // The loaded copy is updated before writing, so it holds the new data even if the write
        // fails.
        slots[slot] = data;
        RecordStore store = null;
        try {
            byte[] bytes = pack(data);
            store = open();
            store.setRecord(slot, bytes, 0, bytes.length);
        } catch (Exception e) {
            Log.write(Login.class, e);
        } finally {
            close(store);
        }
    }

    /** Opens the store, creating the slots it lacks. */
    private static RecordStore open() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        // RMS gives ids in order from 1, so empty records are added until ids 1-7 exist for
        // getRecord and setRecord.
        while (store.getNextRecordID() <= SLOTS) {
            store.addRecord(new byte[0], 0, 0);
        }
        return store;
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                Log.write(Login.class, e);
            }
        }
    }

    private static byte[] pack(String[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A count, then each string in modified UTF-8; null is written as "", so it reads back as
        // "".
        out.writeInt(data.length);
        for (int i = 0; i < data.length; i++) {
            // writeUTF throws on a string over 65535 encoded bytes, and store logs it, leaving the
            // record unchanged.
            out.writeUTF(data[i] == null ? "" : data[i]);
        }
        out.close();
        return bytes.toByteArray();
    }

    private static String[] unpack(byte[] bytes) throws IOException {
        // Only a record never written is empty; a saved empty list is 4 bytes and comes back as a
        // zero-length array.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        String[] data = new String[in.readInt()];
        for (int i = 0; i < data.length; i++) {
            data[i] = in.readUTF();
        }
        in.close();
        return data;
    }
}
