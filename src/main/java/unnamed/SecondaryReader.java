/*
 * Reads packets from the secondary link's input stream on a thread the constructor starts, splits
 * each body into numbered fields, and routes each packet by its type to the listener and
 * ServerConnection. The read loop ends at end of stream, on a read error, or after close(). Ending
 * without close() makes ServerConnection close the secondary link. Packets that arrive before
 * setListener are read and then dropped. The session id of each packet is stored on
 * ServerConnection.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the secondary link to the Yahoo hosts (YMSG, as PacketWriter writes it) on its own thread and hands what
 * it reads to the listener as PacketDispatcher does for the main link, for the Yahoo list (mode 1):
 *   87 AUTH {94 challenge, 13 auth version}  the Ola server answers it from the password (request 89)
 *   84 AUTHRESP                              the login failed
 *   241 LIST_15 {65 group, 7 buddy, ...}     the buddy list: the login is done
 *   1 LOGON, 3 ISAWAY, 4 ISBACK, 198 STATUS_UPDATE, 240 STATUS_15 {7 buddy, 13 "0" offline, 19 message, ...}
 *   2 LOGOFF {7 buddy, ...}                  buddies going offline
 *   6 MESSAGE {4 sender, 14 text, 15 time in s, ...}
 *   251 {4 buddy}                            a buddy answered the invisible check
 * The session id of each packet is kept for the packets the client sends.
 */
public class SecondaryReader implements Runnable {

    /**
     * Wraps the stream so the header's unsigned shorts and ints can be read in big-endian order.
     */
    private final DataInputStream in;
    private ServerListener listener;
    private boolean stopped;

    /**
     * The reader thread starts at once, so the stream must already be connected when this runs.
     */
    public SecondaryReader(InputStream is) {
        this.in = new DataInputStream(is);
        new Thread(this).start();
    }

    public final void setListener(ServerListener listener) {
        this.listener = listener;
    }

    public final void close() throws IOException {
        // Set before the stream is closed so that the failing read in run() does not also trigger
        // closeSecondary.
        this.stopped = true;
        this.in.close();
    }

    public void run() {
        try {
            Packet p;
            while (!this.stopped && (p = this.read()) != null) {
                try {
                    this.dispatch(p);
                } catch (Throwable ex) {
                    Log.write(SecondaryReader.class, ex);
                }
            }
        } catch (Throwable ex) {
            Log.write(SecondaryReader.class, ex);
        }
        // Only an unexpected end closes the link; after close() the stopped flag suppresses it.
        if (!this.stopped) {
            ServerConnection.getInstance().closeSecondary();
        }
    }

    private Packet read() throws IOException {
        // A -1 here means a clean end of stream, before any header byte.
        int first = this.in.read();
        if (first < 0) {
            return null;
        }
        // A 20-byte header: this first byte plus seven skipped, 2 length, 2 type, 4 ignored, 4
        // session.
        byte[] skipped = new byte[7];
        this.in.readFully(skipped);
        int length = this.in.readUnsignedShort();
        Packet p = new Packet(this.in.readUnsignedShort());
        this.in.readInt();
        // Masked to read the id as unsigned; a zero id keeps the one stored before.
        long session = this.in.readInt() & 0xFFFFFFFFL;
        if (session != 0L) {
            ServerConnection.getInstance().yahooSessionId = session;
        }
        // The length is unsigned, so the body is 0 to 65535 bytes long; readFully blocks until all
        // of it arrives.
        byte[] body = new byte[length];
        this.in.readFully(body);
        int start = 0;
        short key = 0;
        boolean isKey = true;
        // Fields alternate key, separator, value, separator. For example, 7 SEP bob SEP yields
        // field 7 = "bob". Text after the last separator is dropped.
        for (int i = 0; i + 1 < body.length; ++i) {
            if (body[i] == PacketWriter.YMSG_SEPARATOR[0] && body[i + 1] == PacketWriter.YMSG_SEPARATOR[1]) {
                if (isKey) {
                    key = Short.parseShort(new String(body, start, i - start, "UTF-8"));
                } else {
                    byte[] value = new byte[i - start];
                    System.arraycopy(body, start, value, 0, value.length);
                    p.put(key, value);
                }
                isKey = !isKey;
                start = i + 2;
                // Skips the separator's second byte; start already points past it.
                ++i;
            }
        }
        return p;
    }

    private void dispatch(Packet p) {
        // With no listener yet, the packet is discarded rather than queued.
        if (this.listener == null) {
            return;
        }
        ServerConnection connection = ServerConnection.getInstance();
        switch (p.getType()) {
            case 87:
                connection.requestYahooAuth(text(p.getField((short) 94)), text(p.getField((short) 13)));
                return;
            case 84:
                connection.closeSecondary();
                this.listener.onEvent(null, 7, null);
                return;
            case 241:
                // A buddy list means the login is complete. Presence and the contact list are
                // requested only after the listener hears of the login.
                connection.chatReady = true;
                ServerConnection.markReady();
                this.listener.onLoggedIn(null, 0, this.groups(p), (byte) 1);
                connection.sendYahooPresence();
                connection.requestContactList();
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 198:
            case 240:
                // Type 2 marks every buddy in the packet offline, whatever its 13 field says.
                this.listener.onPresence(this.presence(p, p.getType() == 2), (byte) 1);
                return;
            case 6:
                this.messages(p);
                return;
            case 251: {
                String buddy = text(p.getField((short) 4));
                if (buddy != null) {
                    this.listener.onInvisibleCheck(buddy.toLowerCase());
                }
                return;
            }
            default:
                return;
        }
    }

    /** The groups of a buddy list: each 65 starts a group, each 7 is a buddy of the group before it. */
    private CategoryItem[] groups(Packet p) {
        // Groups are found by position. Each group's buddies are the 7 fields between its 65 field
        // and the next 65.
        CategoryItem[] groups = new CategoryItem[p.countField((short) 65)];
        int groupIdx = p.nextIndex((short) 65, -1);
        for (int g = 0; g < groups.length; ++g) {
            int start = groupIdx;
            // Becomes the next group's index, which ends this group's range of buddies.
            groupIdx = p.nextIndex((short) 65, start);
            groups[g] = new CategoryItem(text(p.getFieldAt(start)));
            Contact[] contacts = new Contact[p.countBetween((short) 7, start, groupIdx)];
            int buddyIdx = start;
            for (int c = 0; c < contacts.length; ++c) {
                // Steps through the 7 fields after start; countBetween has already bounded how
                // many are read.
                buddyIdx = p.nextIndex((short) 7, buddyIdx);
                String account = text(p.getFieldAt(buddyIdx)).toLowerCase();
                contacts[c] = new Contact();
                contacts[c].setAccount(account);
                contacts[c].setDisplayName(account);
                contacts[c].setKind((byte) 0);
                contacts[c].setType((byte) 1);
            }
            groups[g].setContacts(contacts);
        }
        return groups;
    }

    /** One contact per 7 record; kind 2 is online, as in PacketDispatcher. */
    private Contact[] presence(Packet p, boolean offline) {
        Contact[] contacts = new Contact[p.countField((short) 7)];
        int idx = p.nextIndex((short) 7, -1);
        for (int c = 0; c < contacts.length; ++c) {
            int start = idx;
            idx = p.nextIndex((short) 7, start);
            // Looks for the 13 and 19 fields only between this buddy's 7 field and the next, so
            // values don't leak between buddies.
            int onlineIdx = p.indexBetween((short) 13, start, idx);
            // An absent 13 field counts as online unless the packet is a LOGOFF.
            boolean gone = offline || (onlineIdx >= 0 && "0".equals(text(p.getFieldAt(onlineIdx))));
            contacts[c] = new Contact();
            contacts[c].setAccount(text(p.getFieldAt(start)).toLowerCase());
            contacts[c].setKind((byte) (gone ? 0 : 2));
            contacts[c].setLevel(gone ? 0 : 2);
            contacts[c].setNote(text(p.getFieldAt(p.indexBetween((short) 19, start, idx))));
            contacts[c].setType((byte) 1);
        }
        return contacts;
    }

    /** One chat message per 4 record. */
    private void messages(Packet p) {
        int idx = p.nextIndex((short) 4, -1);
        while (idx >= 0) {
            int start = idx;
            // idx advances before the null check, so the continue at a record without text cannot
            // loop forever.
            idx = p.nextIndex((short) 4, start);
            String text = text(p.getFieldAt(p.indexBetween((short) 14, start, idx)));
            if (text == null) {
                continue;
            }
            String time = text(p.getFieldAt(p.indexBetween((short) 15, start, idx)));
            ContentItem item = new ContentItem();
            item.setSender(text(p.getFieldAt(start)).toLowerCase());
            item.setText(text);
            // Seconds become milliseconds: "90" gives 90000. With no 15 field, the local clock is
            // used.
            item.setTime(time == null ? System.currentTimeMillis() : Long.parseLong(time) * 1000L);
            this.listener.onMessage(item, (byte) 1);
        }
    }

    private static String text(byte[] value) {
        if (value == null) {
            return null;
        }
        try {
            // Decodes as UTF-8, falling back to the platform encoding if the decode throws; null
            // input gives null.
            return new String(value, 0, value.length, "UTF-8");
        } catch (Throwable th) {
            return new String(value);
        }
    }
}
