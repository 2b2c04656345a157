/*
 * Runs a background thread that reads packets from an input stream and turns each one into a call
 * on a single listener, between the wire format and the client's screens and connection state. The
 * constructor starts the thread at once. run() reads through PacketReader, counts consecutive
 * empty or failed reads, and after ten gives up, disconnecting a logged-on connection. dispatch()
 * switches on the packet type, decodes the numbered fields it needs, and updates the shared
 * ServerConnection, Config and MediaCache singletons where a type requires it before calling the
 * matching listener method. Repeated records inside one packet are walked by finding each
 * occurrence of a key field and reading its companion fields up to the next occurrence, and
 * packets that arrive while no listener is set are dropped.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Item;

/**
 * Every listener callback runs on the thread that executes run, which is the thread the
 * constructor starts, not on the thread that calls setListener or stop.
 */
class PacketDispatcher
implements Runnable {
    /**
     * Read again for every packet, so swapping it with setListener takes effect from the next
     * packet; while it is null, dispatch returns before decoding anything.
     */
    private ServerListener listener;
    /**
     * Set to null by stop; run treats a null reader exactly like a read that returned no packet.
     */
    private PacketReader reader;
    /**
     * Loop flag for run, set either by run itself once its retry budget is spent or by stop from
     * another thread.
     */
    private boolean stopped = false;

    /**
     * The reader thread starts before this constructor returns, so any packet read before
     * setListener is called finds a null listener and is discarded.
     */
    public PacketDispatcher(InputStream is) {
        this.reader = new PacketReader(is);
        this.stopped = false;
        // Thread.start makes the reader assignment above visible to the new thread, so run never
        // sees the reader field unset.
        Thread t = new Thread((Runnable)this);
        t.start();
    }

    /**
     * Keeps reading until stopped; each pass yields a packet or null, and dispatch is called every
     * pass, returning at once for null.
     */
    public void run() {
        // Budget of consecutive misses shared by empty reads and exceptions. With only empty
        // reads, the first nine sleep 3 s each, about 27 s in all, and the tenth stops the loop.
        int cnt = 10;
        this.stopped = false;
        while (!this.stopped) {
            Packet p = null;
            try {
                // After stop nulls the reader, this yields null, so a stopped reader counts down
                // the same budget instead of throwing.
                p = this.reader == null ? null : this.reader.read();
                if (p == null) {
                    // The counter is pre-decremented, so the tenth consecutive miss makes it 0 and
                    // ends the loop; a mix of three exceptions and seven empty reads ends it too.
                    if (--cnt <= 0) {
                        this.stopped = true;
                        // The disconnect is only requested for a connection that has completed
                        // login; otherwise the loop just ends.
                        if (ServerConnection.getInstance().loggedOn) {
                            ServerConnection.getInstance().disconnect();
                        }
                    } else {
                        try {
                            // Back-off between empty reads so a quiet stream is polled every 3 s
                            // rather than in a tight loop; an interrupt is swallowed and the loop
                            // continues.
                            Thread.sleep(3000L);
                        }
                        catch (Throwable th) {
                        }
                    }
                } else {
                    // Any successful packet restores the full budget, so only misses in an
                    // unbroken run end the loop.
                    cnt = 10;
                }
            }
            catch (Throwable th2) {
                // A read that throws draws on the same budget as an empty read but waits only 1 s
                // before the next try.
                if (--cnt <= 0) {
                    this.stopped = true;
                    if (ServerConnection.getInstance().loggedOn) {
                        ServerConnection.getInstance().disconnect();
                    }
                } else {
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (Throwable th) {}
                }
                // Forces dispatch to see null after a failure, so nothing partial from a failed
                // read is handled.
                p = null;
            }
            this.dispatch(p);
        }
    }

    /**
     * Decodes one packet by type and forwards the result; it returns without effect for null
     * packets, for a null listener and for types with no case.
     */
    private void dispatch(Packet p) {
        if (p == null) {
            return;
        }
        if (this.listener == null) {
            return;
        }
        // The whole switch sits in one catch-all, so any Throwable raised while decoding, such as
        // a missing mandatory field, silently ends handling of that packet, and the read loop
        // simply moves on to the next one.
        try {
            short packetType = (short)p.getType();
            switch (packetType) {
                case 0: {
                    // Event code is the first byte of field 0 read as unsigned, so a byte of -56
                    // becomes 200. A missing field 0 throws here, and the outer catch drops the
                    // packet.
                    int code = ByteUtil.toUnsigned(p.getField((short)0)[0]);
                    String message = null;
                    byte[] msgBytes = p.getField((short)8);
                    if (msgBytes != null) {
                        try {
                            // Decodes as UTF-8; if that constructor throws, for example when the
                            // platform lacks the charset, the catch falls back to the platform
                            // default charset. The same two-step decode is used for every text
                            // field in this class.
                            message = new String(msgBytes, 0, msgBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            message = new String(msgBytes);
                        }
                    }
                    String user = null;
                    byte[] userBytes = p.getField((short)7);
                    if (userBytes != null) {
                        try {
                            user = new String(userBytes, 0, userBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            user = new String(userBytes);
                        }
                    }
                    // Both user and message stay null when their fields are absent; the code is
                    // always set.
                    this.listener.onEvent(user, code, message);
                    return;
                }
                case 1: {
                    byte[] saltBytes = p.getField((short)11);
                    byte[] imageBytes = p.getField((short)1);
                    // The salt is stored on the connection before the listener sees the image, so
                    // anything the callback sends already uses the new salt.
                    ServerConnection.getInstance().setSalt(saltBytes);
                    this.listener.onCaptcha(imageBytes);
                    return;
                }
                case 2: {
                    this.listener.onRegistered();
                    return;
                }
                case 5: {
                    return;
                }
                case 6: {
                    // Protocol is the first byte of field 53, defaulting to 0 when the field is
                    // absent; the other types that carry field 53 read it the same way.
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    // Each field-7 entry starts one offline message, so the count of them sizes
                    // the array and the loop below fills it.
                    int count = p.countField((short)7);
                    ContentItem[] items = null;
                    if (count > 0) {
                        items = new ContentItem[count];
                        // The loop walks record by record: start is the current field-7 entry, and
                        // idx is moved to the next one before decoding so that field 8 and field 9
                        // are searched only between the two.
                        int idx = p.firstIndex((short)7, 0);
                        boolean end = false;
                        int pos = 0;
                        while (!end) {
                            items[pos] = new ContentItem();
                            String text = null;
                            long time = 0L;
                            int start = idx;
                            // A negative next index marks the current record as the last one; it
                            // is still decoded fully on this pass before the loop ends.
                            if ((idx = p.nextIndex((short)7, start)) < 0) {
                                end = true;
                            }
                            String sender;
                            // The three fields of the record are decoded together. If any UTF-8
                            // step throws, the catch decodes all of them again with the default
                            // charset, so one record never mixes the two charsets.
                            try {
                                byte[] senderBytes = p.getFieldAt(start);
                                sender = new String(senderBytes, 0, senderBytes.length, "UTF-8");
                                int textIdx = p.indexBetween((short)8, start, idx);
                                if (textIdx >= 0) {
                                    byte[] textBytes = p.getFieldAt(textIdx);
                                    text = new String(textBytes, 0, textBytes.length, "UTF-8");
                                }
                                int timeIdx = p.indexBetween((short)9, start, idx);
                                if (timeIdx >= 0) {
                                    // Time comes from field 9 of this record and stays 0 when the
                                    // record has none.
                                    time = ByteUtil.toLong(p.getFieldAt(timeIdx));
                                }
                            }
                            catch (Throwable th) {
                                byte[] senderBytes = p.getFieldAt(start);
                                sender = new String(senderBytes);
                                int textIdx = p.indexBetween((short)8, start, idx);
                                if (textIdx >= 0) {
                                    byte[] textBytes = p.getFieldAt(textIdx);
                                    text = new String(textBytes);
                                }
                                int timeIdx = p.indexBetween((short)9, start, idx);
                                if (timeIdx >= 0) {
                                    time = ByteUtil.toLong(p.getFieldAt(timeIdx));
                                }
                            }
                            // A message from the fixed sender "ola", compared case-insensitively,
                            // may be a lock command rather than ordinary text.
                            if (sender.toLowerCase().equals("ola".toLowerCase())) {
                                String[] parts = MessageUtil.split(text, " ", 3);
                                // A lock command splits into exactly three parts whose first is
                                // LOCK in any letter case: the second is parsed as the lock time
                                // and the third is passed to onLocked.
                                if (parts != null && parts.length == 3 && parts[0].toLowerCase().equals("LOCK".toLowerCase())) {
                                    try {
                                        // If the time is not a valid long, the
                                        // NumberFormatException is swallowed and the message falls
                                        // through to be kept as an ordinary item.
                                        long lockTime = Long.parseLong(parts[1]);
                                        if (this.listener != null) {
                                            this.listener.onLocked(parts[2], lockTime);
                                        }
                                        // Returning here abandons the whole packet:
                                        // onOfflineMessages is not called, and the items already
                                        // built are discarded.
                                        return;
                                    }
                                    catch (Exception ex) {}
                                }
                            } else {
                                String[] parts;
                                MenuAction[] actions;
                                // A sender of at most three characters may append actions after a
                                // '|'. If parseActions yields at least one, the text is cut to the
                                // part before the '|' and those actions go on the item first.
                                if (sender.length() <= 3 && (parts = MessageUtil.split(text, "|", 2)) != null && parts.length == 2 && (actions = MessageUtil.parseActions(parts[1])) != null && actions.length > 0) {
                                    text = parts[0];
                                    items[pos].setActions(actions);
                                }
                            }
                            // Actions found in the text itself are then added, keeping any from
                            // the '|' suffix in front.
                            MenuAction[] found = MessageUtil.buildActions(text, null, true);
                            if (found != null) {
                                MenuAction[] existing = items[pos].getActions();
                                if (existing != null) {
                                    // Merged order is existing then found: two suffix actions and
                                    // one text action give a three-slot array holding the suffix
                                    // pair at 0 and 1 and the text action at 2.
                                    MenuAction[] merged = new MenuAction[found.length + existing.length];
                                    System.arraycopy(existing, 0, merged, 0, existing.length);
                                    System.arraycopy(found, 0, merged, existing.length, found.length);
                                    found = merged;
                                }
                                items[pos].setActions(found);
                            }
                            items[pos].setSender(sender);
                            items[pos].setTime(time);
                            items[pos].setText(text);
                            ++pos;
                        }
                    }
                    // Items is null when the packet carries no field-7 entries, and the listener
                    // receives that null.
                    this.listener.onOfflineMessages(items, protocol);
                    return;
                }
                case 11: {
                    String title = null;
                    String user = null;
                    byte[] titleBytes = p.getField((short)22);
                    // An empty title or user field is treated the same as an absent one and leaves
                    // the value null.
                    if (titleBytes != null && titleBytes.length != 0) {
                        try {
                            title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            title = new String(titleBytes);
                        }
                    }
                    byte[] userBytes = p.getField((short)7);
                    if (userBytes != null && userBytes.length != 0) {
                        try {
                            user = new String(userBytes, 0, userBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            user = new String(userBytes);
                        }
                    }
                    String sender;
                    byte[] senderBytes = p.getField((short)4);
                    if (senderBytes != null && senderBytes.length != 0) {
                        try {
                            sender = new String(senderBytes, 0, senderBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            sender = new String(senderBytes);
                        }
                    } else {
                        // With no sender field, or an empty one, the localized unknown label is
                        // shown instead of null.
                        sender = Strings.getInstance().unknownLabel;
                    }
                    byte[] timeBytes = p.getField((short)58);
                    long time = 0L;
                    if (timeBytes != null) {
                        // Time stays 0 when field 58 is absent.
                        time = ByteUtil.toLong(timeBytes);
                    }
                    byte[] data = p.getField((short)23);
                    byte like = 0;
                    byte[] likeBytes = p.getField((short)219);
                    if (likeBytes != null) {
                        // Only the first byte of field 219 is used; it stays 0 when the field is
                        // absent.
                        like = likeBytes[0];
                    }
                    // Data is field 23 as raw bytes, passed on undecoded and possibly null.
                    this.listener.onProfile(user, title, sender, time, data, like);
                    return;
                }
                case 12: {
                    this.listener.onProfileUpdated();
                    return;
                }
                case 14: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    // Sender and text are mandatory here: a null array fails both decode attempts,
                    // and the second failure escapes to the outer catch, dropping the packet.
                    byte[] senderBytes = p.getField((short)7);
                    String sender;
                    try {
                        sender = new String(senderBytes, 0, senderBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        sender = new String(senderBytes);
                    }
                    byte[] textBytes = p.getField((short)8);
                    String text;
                    try {
                        text = new String(textBytes, 0, textBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        text = new String(textBytes);
                    }
                    ContentItem item = new ContentItem();
                    // Same lock-command rule as for offline messages.
                    if (sender.toLowerCase().equals("ola".toLowerCase())) {
                        String[] parts = MessageUtil.split(text, " ", 3);
                        if (parts != null && parts.length == 3 && parts[0].toLowerCase().equals("LOCK".toLowerCase())) {
                            try {
                                long lockTime = Long.parseLong(parts[1]);
                                if (this.listener != null) {
                                    this.listener.onLocked(parts[2], lockTime);
                                }
                                // A recognised lock command replaces delivery, so onMessage is not
                                // called for this packet.
                                return;
                            }
                            catch (Exception ex) {}
                        }
                    } else {
                        String[] parts;
                        MenuAction[] actions;
                        // Same short-sender action suffix as for offline messages.
                        if (sender.length() <= 3 && (parts = MessageUtil.split(text, "|", 2)) != null && parts.length == 2 && (actions = MessageUtil.parseActions(parts[1])) != null && actions.length > 0) {
                            text = parts[0];
                            item.setActions(actions);
                        }
                    }
                    // Text actions are added after any suffix actions, in the same merge order as
                    // for offline messages.
                    MenuAction[] found = MessageUtil.buildActions(text, null, true);
                    if (found != null) {
                        MenuAction[] existing = item.getActions();
                        if (existing != null) {
                            MenuAction[] merged = new MenuAction[found.length + existing.length];
                            System.arraycopy(existing, 0, merged, 0, existing.length);
                            System.arraycopy(found, 0, merged, existing.length, found.length);
                            found = merged;
                        }
                        item.setActions(found);
                    }
                    item.setSender(sender);
                    // The replacement happens after actions were built, so the actions still come
                    // from the text as received.
                    if (text.toLowerCase().equals("ola")) {
                        text = "Ola!!!";
                    }
                    item.setText(text);
                    if (this.listener != null) {
                        this.listener.onMessage(item, protocol);
                        return;
                    }
                    return;
                }
                case 15: {
                    // Vis2 holds the first byte of field 53 and is passed to onFriendAdded with
                    // the contact.
                    byte vis2 = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        vis2 = protocolBytes[0];
                    }
                    Contact contact = new Contact();
                    String name = null;
                    // Field 7 is mandatory; without it the decode throws and the packet is
                    // dropped.
                    byte[] nameBytes = p.getField((short)7);
                    try {
                        name = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        name = new String(nameBytes);
                    }
                    // Display name falls back to the account name when field 22 is absent.
                    String dname = name;
                    byte[] displayNameBytes = p.getField((short)22);
                    if (displayNameBytes != null) {
                        try {
                            dname = new String(displayNameBytes, 0, displayNameBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            dname = new String(displayNameBytes);
                        }
                    }
                    byte[] bitsBytes = p.getField((short)12);
                    short statusCode = 0;
                    // Kind defaults to 1 and level to 0 when field 12 is absent.
                    short kind = 1;
                    short level = 0;
                    if (bitsBytes != null) {
                        // One byte carries two values: the high nibble is the kind and the low
                        // nibble the level, so 0x23 gives kind 2 and level 3, and 0xF3 gives kind
                        // 15 because of the mask.
                        kind = (short)((bitsBytes[0] & 0xF0) >> 4);
                        level = (short)(bitsBytes[0] & 0xF);
                    }
                    byte[] visBytes = p.getField((short)45);
                    if (visBytes != null) {
                        // Status code is the first byte of field 45, kept signed, so a byte 0xFF
                        // becomes -1.
                        statusCode = (short)visBytes[0];
                    }
                    String note = null;
                    byte[] noteBytes = p.getField((short)13);
                    if (noteBytes != null) {
                        try {
                            note = new String(noteBytes, 0, noteBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            note = new String(noteBytes);
                        }
                    }
                    String status = null;
                    byte[] statusBytes = p.getField((short)21);
                    if (statusBytes != null) {
                        try {
                            status = new String(statusBytes, 0, statusBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            status = new String(statusBytes);
                        }
                    }
                    contact.setAccount(name);
                    contact.setDisplayName(dname);
                    contact.setStatusCode(statusCode);
                    contact.setKind(kind);
                    contact.setLevel(level);
                    contact.setNote(note);
                    // Status is the text of field 21 and may be null; it travels beside the
                    // contact rather than on it.
                    this.listener.onFriendAdded(contact, status, vis2);
                    return;
                }
                case 16: {
                    Contact contact = new Contact();
                    byte[] accountBytes = p.getField((short)7);
                    if (accountBytes != null) {
                        String account;
                        try {
                            account = new String(accountBytes, 0, accountBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            account = new String(accountBytes);
                        }
                        contact.setAccount(account);
                    }
                    return;
                }
                case 17: {
                    // The group is reported only when field 21 is present; otherwise the packet
                    // ends without a callback.
                    byte[] statusBytes = p.getField((short)21);
                    if (statusBytes != null) {
                        String status;
                        try {
                            status = new String(statusBytes, 0, statusBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            status = new String(statusBytes);
                        }
                        byte protocol = 0;
                        byte[] protocolBytes = p.getField((short)53);
                        if (protocolBytes != null) {
                            protocol = protocolBytes[0];
                        }
                        this.listener.onGroupAdded(status, protocol);
                        return;
                    }
                    return;
                }
                case 18: {
                    byte[] statusBytes = p.getField((short)21);
                    if (statusBytes != null) {
                        try {
                            new String(statusBytes, 0, statusBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            new String(statusBytes);
                        }
                    }
                    return;
                }
                case 19: {
                    byte[] accountBytes = p.getField((short)7);
                    if (accountBytes != null) {
                        try {
                            new String(accountBytes, 0, accountBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            new String(accountBytes);
                        }
                    }
                    byte[] statusBytes = p.getField((short)21);
                    if (statusBytes != null) {
                        try {
                            new String(statusBytes, 0, statusBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            new String(statusBytes);
                        }
                    }
                    return;
                }
                case 20: {
                    byte[] statusBytes = p.getField((short)21);
                    if (statusBytes != null) {
                        try {
                            new String(statusBytes, 0, statusBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            new String(statusBytes);
                        }
                    }
                    byte[] extraBytes = p.getField((short)26);
                    if (extraBytes != null) {
                        try {
                            new String(extraBytes, 0, extraBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            new String(extraBytes);
                        }
                    }
                    return;
                }
                case 21: {
                    // Presence type from field 53; it is stored on every contact and also passed
                    // to onPresence.
                    byte like = 0;
                    byte[] code = p.getField((short)53);
                    if (code != null) {
                        like = code[0];
                    }
                    int count = p.countField((short)7);
                    // A presence packet with no field-7 entries produces no callback at all.
                    if (count == 0) {
                        return;
                    }
                    Contact[] contacts = new Contact[count];
                    int idx = p.firstIndex((short)7, 0);
                    boolean end = false;
                    int base = 0;
                    String name = null;
                    // Walks one field-7 record per contact, reading its companion fields only
                    // between this entry and the next.
                    while (!end) {
                        int idx32 = idx;
                        idx = p.nextIndex((short)7, idx32);
                        if (idx <= 0) {
                            end = true;
                        }
                        byte statusCode = 0;
                        byte vis2 = 0;
                        // When the type is 1, kind defaults to 2 instead of 0; field 38, when
                        // read, overrides it.
                        if (like == 1) {
                            vis2 = 2;
                        }
                        byte level = 0;
                        byte[] username = p.getFieldAt(idx32);
                        String accountName;
                        try {
                            accountName = new String(username, 0, username.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            accountName = new String(username);
                        }
                        name = null;
                        // Status, kind and note are read only when the record carries field 12;
                        // without it the contact keeps the defaults set above and a null note.
                        int idxLevel = p.indexBetween((short)12, idx32, idx);
                        if (idxLevel >= 0) {
                            byte[] levelBytes = p.getFieldAt(idxLevel);
                            level = levelBytes[0];
                            int idxVis = p.indexBetween((short)45, idx32, idx);
                            if (idxVis >= 0) {
                                byte[] visBytes = p.getFieldAt(idxVis);
                                statusCode = visBytes[0];
                            }
                            int idxKind = p.indexBetween((short)38, idx32, idx);
                            if (idxKind >= 0) {
                                byte[] kindBytes = p.getFieldAt(idxKind);
                                vis2 = kindBytes[0];
                            }
                            int noteIdx = p.indexBetween((short)13, idx32, idx);
                            if (noteIdx >= 0) {
                                byte[] nameBytes = p.getFieldAt(noteIdx);
                                try {
                                    name = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    name = new String(nameBytes);
                                }
                            }
                        }
                        contacts[base] = new Contact();
                        contacts[base].setAccount(accountName);
                        contacts[base].setStatusCode(statusCode);
                        contacts[base].setKind(vis2);
                        contacts[base].setLevel(level);
                        contacts[base].setNote(name);
                        // Each contact is tagged with the presence type of the packet it came in.
                        contacts[base].setType(like);
                        Log.write(PacketDispatcher.class, "Change status:  " + contacts[base]);
                        ++base;
                    }
                    // One call carries every contact of the packet, so the listener can apply them
                    // as a batch.
                    this.listener.onPresence(contacts, like);
                    return;
                }
                case 22: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    // Every connection is closed before the listener hears of the login elsewhere,
                    // so the callback already sees the closed state.
                    ServerConnection.getInstance().closeAll();
                    this.listener.onLoggedInElsewhere(protocol);
                    return;
                }
                case 23: {
                    ContentRef[] list = null;
                    long albumId = ByteUtil.toLong(p.getField((short)200));
                    int count = p.countField((short)7);
                    // List stays null when there are no field-7 entries; storeAll and onMediaPage
                    // both receive that null.
                    if (count > 0) {
                        list = new ContentRef[count];
                        int headerIdx = p.firstIndex((short)30, 0);
                        if (headerIdx >= 0) {
                            byte[] headerBytes = p.getFieldAt(headerIdx);
                            try {
                                new String(headerBytes, 0, headerBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                new String(headerBytes);
                            }
                        }
                        int idx = p.firstIndex((short)7, 0);
                        boolean end = false;
                        int pos = 0;
                        long mediaId = 0L;
                        while (!end) {
                            String title = null;
                            long time = 0L;
                            int duration = 0;
                            int start = idx;
                            if ((idx = p.nextIndex((short)7, start)) < 0) {
                                end = true;
                            }
                            list[pos] = new ContentRef();
                            byte[] fileBytes = p.getFieldAt(start);
                            String fileName;
                            try {
                                fileName = new String(fileBytes, 0, fileBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                fileName = new String(fileBytes);
                            }
                            int titleIdx = p.indexBetween((short)24, start, idx);
                            if (titleIdx >= 0) {
                                byte[] titleBytes = p.getFieldAt(titleIdx);
                                try {
                                    title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    title = new String(titleBytes);
                                }
                            }
                            int mediaIdx = p.indexBetween((short)15, start, idx);
                            if (mediaIdx >= 0) {
                                mediaId = ByteUtil.toLong(p.getFieldAt(mediaIdx));
                            }
                            int timeIdx = p.indexBetween((short)9, start, idx);
                            if (timeIdx >= 0) {
                                time = ByteUtil.toLong(p.getFieldAt(timeIdx));
                            }
                            int durationIdx = p.indexBetween((short)37, start, idx);
                            if (durationIdx >= 0) {
                                // Field 37 of the record is read as an int and stored through
                                // setSize.
                                duration = ByteUtil.toInt(p.getFieldAt(durationIdx));
                            }
                            // The file name goes into the sender slot and the title into the id
                            // slot of ContentRef; the duration goes into size.
                            list[pos].setSender(fileName);
                            list[pos].setMediaId(mediaId);
                            list[pos].setId(title);
                            list[pos].setTime(time);
                            list[pos].setSize(duration);
                            Log.write(PacketDispatcher.class, list[pos]);
                            ++pos;
                        }
                    }
                    // The page is cached before the listener is told, so the callback can already
                    // read these entries from MediaCache.
                    MediaCache.getInstance().storeAll(list);
                    this.listener.onMediaPage(albumId, list);
                    return;
                }
                case 25: {
                    // Credentials are committed on the connection before the listener reports the
                    // change.
                    ServerConnection.getInstance().commitCredentials();
                    this.listener.onPasswordChanged();
                    return;
                }
                case 26: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    byte[] conferenceIdBytes = p.getField((short)25);
                    // Field 25 holds the conference id; without it the packet ends with no
                    // callback, after the protocol byte has been read.
                    if (conferenceIdBytes != null) {
                        long conferenceId = ByteUtil.toLong(conferenceIdBytes);
                        this.listener.onConferenceCreated(conferenceId, protocol);
                        return;
                    }
                    return;
                }
                case 27: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    // Inviter name from field 7 is mandatory; its absence drops the packet before
                    // the id check.
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    byte[] conferenceIdBytes = p.getField((short)25);
                    if (conferenceIdBytes != null) {
                        long conferenceId = ByteUtil.toLong(conferenceIdBytes);
                        // The invite passes the user, the conference id and the protocol byte.
                        this.listener.onConferenceInvite(user, conferenceId, protocol);
                        return;
                    }
                    return;
                }
                case 28: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    byte[] conferenceIdBytes = p.getField((short)25);
                    if (conferenceIdBytes != null) {
                        long conferenceId = ByteUtil.toLong(conferenceIdBytes);
                        // Same layout as an invite; only the callback differs.
                        this.listener.onConferenceJoined(user, conferenceId, protocol);
                        return;
                    }
                    return;
                }
                case 29: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    byte[] conferenceIdBytes = p.getField((short)25);
                    if (conferenceIdBytes != null) {
                        long conferenceId = ByteUtil.toLong(conferenceIdBytes);
                        // Same layout as an invite, reported as a decline.
                        this.listener.onConferenceDeclined(user, conferenceId, protocol);
                        return;
                    }
                    return;
                }
                case 30: {
                    // Unlike the other conference types this one reads no protocol byte, and
                    // onConferenceLeft takes only the user and the id.
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    byte[] conferenceIdBytes = p.getField((short)25);
                    if (conferenceIdBytes != null) {
                        long conferenceId = ByteUtil.toLong(conferenceIdBytes);
                        this.listener.onConferenceLeft(user, conferenceId);
                        return;
                    }
                    return;
                }
                case 31: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    // Text from field 8 is mandatory too; missing user or text drops the packet
                    // before the id is checked.
                    byte[] textBytes = p.getField((short)8);
                    String text;
                    try {
                        text = new String(textBytes, 0, textBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        text = new String(textBytes);
                    }
                    byte[] conferenceIdBytes = p.getField((short)25);
                    if (conferenceIdBytes != null) {
                        long conferenceId = ByteUtil.toLong(conferenceIdBytes);
                        this.listener.onConferenceMessage(user, conferenceId, text, protocol);
                        return;
                    }
                    return;
                }
                case 34: {
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    // Field 209 is passed raw with the user to save; it may be null.
                    byte[] data = p.getField((short)209);
                    this.listener.save(user, data);
                    return;
                }
                case 35: {
                    int totalWeight = 0;
                    byte[] kindBytes = p.getField((short)31);
                    // Kind defaults to 3 when field 31 is absent and is copied onto every entry.
                    byte kind = 3;
                    if (kindBytes != null) {
                        kind = kindBytes[0];
                    }
                    int maxEntries = p.countField((short)29);
                    // Without field-29 entries the packet only logs and the listener gets no call.
                    if (maxEntries <= 0) {
                        Log.write(PacketDispatcher.class, "There's no inline or advertisement!!");
                        return;
                    }
                    AdEntry[] entries = new AdEntry[maxEntries];
                    int begin = p.firstIndex((short)29, 0);
                    boolean end = false;
                    int pos = 0;
                    while (!end) {
                        String title = null;
                        // Each entry's weight defaults to 1 unless its record carries field 70.
                        byte weight = 1;
                        int start = begin;
                        if ((begin = p.nextIndex((short)29, start)) < 0) {
                            end = true;
                        }
                        byte[] textBytes = p.getFieldAt(start);
                        String text;
                        try {
                            text = new String(textBytes, 0, textBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            text = new String(textBytes);
                        }
                        int idx2 = p.indexBetween((short)28, start, begin);
                        if (idx2 >= 0) {
                            byte[] titleBytes = p.getFieldAt(idx2);
                            try {
                                title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                title = new String(titleBytes);
                            }
                        }
                        int idx3 = p.indexBetween((short)70, start, begin);
                        if (idx3 >= 0) {
                            byte[] weightBytes = p.getFieldAt(idx3);
                            weight = weightBytes[0];
                        }
                        // Total weight is the sum over entries: weights 2, default and 5 give 8,
                        // which is passed beside the entries.
                        totalWeight += weight;
                        entries[pos] = new AdEntry();
                        entries[pos].setKind(kind);
                        entries[pos].setWeight(weight);
                        entries[pos].setTitle(title);
                        entries[pos].setText(text);
                        // Links are parsed only when the record has field 30; entries without it
                        // keep no links and are not logged.
                        int linksIdx = p.indexBetween((short)30, start, begin);
                        if (linksIdx >= 0) {
                            byte[] linkBytes = p.getFieldAt(linksIdx);
                            String linksRaw;
                            try {
                                linksRaw = new String(linkBytes, 0, linkBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                linksRaw = new String(linkBytes);
                            }
                            MenuAction[] actions = MessageUtil.parseActions(linksRaw);
                            entries[pos].setLinks(actions);
                            Log.write(PacketDispatcher.class, entries[pos]);
                        }
                        ++pos;
                    }
                    this.listener.onAds(totalWeight, entries);
                    return;
                }
                case 39: {
                    // LikeBytes holds the protocol byte from field 53 and is later passed to
                    // onMessage.
                    byte likeBytes = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        likeBytes = protocolBytes[0];
                    }
                    byte[] senderBytes = p.getField((short)7);
                    String sender;
                    try {
                        sender = new String(senderBytes, 0, senderBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        sender = new String(senderBytes);
                    }
                    String ext = null;
                    byte[] extBytes = p.getField((short)24);
                    if (extBytes != null) {
                        try {
                            ext = new String(extBytes, 0, extBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            ext = new String(extBytes);
                        }
                    }
                    Long blockId = null;
                    byte[] blockIdBytes = p.getField((short)200);
                    if (blockIdBytes != null) {
                        // Block id is boxed so that its absence stays null rather than 0.
                        blockId = new Long(ByteUtil.toLong(blockIdBytes));
                    }
                    int size = ByteUtil.toInt(p.getField((short)37));
                    long time;
                    byte[] timeBytes = p.getField((short)9);
                    if (timeBytes != null) {
                        time = ByteUtil.toLong(timeBytes);
                    } else {
                        // A missing timestamp defaults to the local clock at the moment of
                        // decoding.
                        time = System.currentTimeMillis();
                    }
                    byte[] linksBytes = p.getField((short)30);
                    try {
                        new String(linksBytes, 0, linksBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        new String(linksBytes);
                    }
                    ContentRef item = new ContentRef();
                    item.setSender(sender);
                    item.setId(ext);
                    item.setAlbumId(blockId);
                    item.setSize(size);
                    item.setTime(time);
                    if (this.listener != null) {
                        // In direct mode the offer goes straight to the listener as a media item;
                        // otherwise it is turned into a chat message below.
                        if (Config.directMode) {
                            this.listener.onMediaOffer(item);
                            return;
                        }
                        ContentItem message = new ContentItem();
                        message.setSender(sender);
                        String cmd;
                        // The second character of ext picks the label: P, S and V give their own
                        // labels, and anything else, including a null or one-character ext, gives
                        // the file label.
                        switch (ext != null && ext.length() > 1 ? ext.charAt(1) : ' ') {
                            case 'P': {
                                cmd = Strings.getInstance().capturedImageLabel;
                                break;
                            }
                            case 'S': {
                                cmd = Strings.getInstance().audioLabel;
                                break;
                            }
                            case 'V': {
                                cmd = Strings.getInstance().videoTitleLabel;
                                break;
                            }
                            default: {
                                cmd = Strings.getInstance().fileLabel;
                            }
                        }
                        message.setText(String.valueOf(Strings.getInstance().receivedOneMessage) + " " + cmd + " " + Strings.getInstance().withSizeLabel + " " + size / 1024 + "KB. " + Strings.getInstance().tapToViewMessage + " #" + '\u001b' + ext + "#");
                        this.listener.onMessage(message, likeBytes);
                        return;
                    }
                    return;
                }
                case 42: {
                    // Only resets the retry count on the connection; the listener is not called.
                    ServerConnection.getInstance().resetRetries();
                    return;
                }
                case 48: {
                    byte protocol = 0;
                    byte[] accountBytes = p.getField((short)53);
                    if (accountBytes != null) {
                        protocol = accountBytes[0];
                    }
                    // Each field-7 entry is one address-book contact, and the count sizes the
                    // array.
                    int cnt = p.countField((short)7);
                    if (cnt > 0) {
                        Contact[] contacts = new Contact[cnt];
                        // Starting the search from -1 finds the first field-7 entry.
                        int idx = p.nextIndex((short)7, -1);
                        boolean end = false;
                        int index = 0;
                        while (!end) {
                            int idx22 = idx;
                            if ((idx = p.nextIndex((short)7, idx22)) < 0) {
                                end = true;
                            }
                            byte[] nameBytes = p.getFieldAt(idx22);
                            String account;
                            try {
                                account = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                account = new String(nameBytes);
                            }
                            String displayName;
                            // The display name is taken from field 22 between this entry and the
                            // next; when none is found, the account name is used.
                            byte[] displayBytes = p.getFieldAt(p.indexBetween((short)22, idx22, idx));
                            if (displayBytes == null) {
                                displayName = account;
                            } else {
                                try {
                                    displayName = new String(displayBytes, 0, displayBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    displayName = new String(displayBytes);
                                }
                            }
                            contacts[index] = new Contact();
                            contacts[index].setAccount(account);
                            contacts[index].setDisplayName(displayName);
                            ++index;
                        }
                        // Every address book goes to onAddressBook, and protocol 1 additionally
                        // goes to onYahooAddressBook with the same array.
                        this.listener.onAddressBook(contacts, protocol);
                        if (protocol == 1) {
                            this.listener.onYahooAddressBook(contacts);
                            return;
                        }
                        return;
                    }
                    return;
                }
                case 54: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    int cnt = p.countField((short)7);
                    if (cnt > 0) {
                        Contact[] contacts = new Contact[cnt];
                        // Accounts and aliases are paired by order: the j-th field 7 goes with the
                        // j-th field 22, each advanced by its own cursor.
                        int accountIdx = p.firstIndex((short)7, 0);
                        int idx = p.firstIndex((short)22, 0);
                        for (int j = 0; j < contacts.length; ++j) {
                            byte[] fromBytes = p.getFieldAt(accountIdx);
                            accountIdx = p.nextIndex((short)7, accountIdx);
                            String account;
                            try {
                                account = new String(fromBytes, 0, fromBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                account = new String(fromBytes);
                            }
                            byte[] username = p.getFieldAt(idx);
                            idx = p.nextIndex((short)22, idx);
                            String alias;
                            try {
                                alias = new String(username, 0, username.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                alias = new String(username);
                            }
                            contacts[j] = new Contact();
                            contacts[j].setAccount(account);
                            contacts[j].setDisplayName(alias);
                        }
                        this.listener.onAliasChanged(contacts, protocol);
                        return;
                    }
                    return;
                }
                case 67: {
                    // Albums are paired by order, the n-th field-207 name with the n-th field-200
                    // id; list stays null when there are no names.
                    int count = p.countField((short)207);
                    ContentRef[] list = null;
                    if (count > 0) {
                        list = new ContentRef[count];
                        int nameIdx = p.firstIndex((short)207, 0);
                        int albumIdx = p.firstIndex((short)200, 0);
                        boolean end = false;
                        int pos = 0;
                        while (!end) {
                            Long albumId = null;
                            int start = nameIdx;
                            if ((nameIdx = p.nextIndex((short)207, start)) < 0) {
                                end = true;
                            }
                            byte[] nameBytes = p.getFieldAt(start);
                            String albumName;
                            try {
                                albumName = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                albumName = new String(nameBytes);
                            }
                            byte[] albumBytes = p.getFieldAt(albumIdx);
                            // An album without an id bytes entry keeps a null id.
                            if (albumBytes != null) {
                                albumId = new Long(ByteUtil.toLong(albumBytes));
                            }
                            albumIdx = p.nextIndex((short)200, albumIdx);
                            list[pos] = new ContentRef();
                            list[pos].setAlbumName(albumName);
                            list[pos].setAlbumId(albumId);
                            ++pos;
                        }
                    }
                    this.listener.onAlbums(list);
                    return;
                }
                case 81: {
                    int count = p.countField((short)100);
                    Bookmark[] bookmarks = null;
                    if (count > 0) {
                        bookmarks = new Bookmark[count];
                        // Each field-100 entry starts one room record; its id is that field read
                        // as a long.
                        int idx32 = p.firstIndex((short)100, 0);
                        boolean end = false;
                        int pos = 0;
                        while (!end) {
                            String title = null;
                            String url = null;
                            int start = idx32;
                            if ((idx32 = p.nextIndex((short)100, start)) < 0) {
                                end = true;
                            }
                            long roomId = ByteUtil.toLong(p.getFieldAt(start));
                            // Title from field 101 and text from field 104 are read only within
                            // the record and stay null when absent.
                            int idx2 = p.indexBetween((short)101, start, idx32);
                            if (idx2 >= 0) {
                                byte[] titleBytes = p.getFieldAt(idx2);
                                try {
                                    title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    title = new String(titleBytes);
                                }
                            }
                            int urlIdx = p.indexBetween((short)104, start, idx32);
                            if (urlIdx >= 0) {
                                byte[] urlBytes = p.getFieldAt(urlIdx);
                                try {
                                    url = new String(urlBytes, 0, urlBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    url = new String(urlBytes);
                                }
                            }
                            bookmarks[pos] = new Bookmark();
                            bookmarks[pos].setRoomId(roomId);
                            bookmarks[pos].setTitle(title);
                            // The field-104 text is stored as the bookmark's description.
                            bookmarks[pos].setDescription(url);
                            ++pos;
                        }
                    }
                    this.listener.onRoomList(bookmarks);
                    return;
                }
                case 83: {
                    int count = p.countField((short)100);
                    if (count > 0) {
                        Bookmark[] bookmarks = new Bookmark[count];
                        int idx = p.firstIndex((short)100, 0);
                        boolean end = false;
                        int pos = 0;
                        while (!end) {
                            int start = idx;
                            if ((idx = p.nextIndex((short)100, start)) < 0) {
                                end = true;
                            }
                            long roomId = ByteUtil.toLong(p.getFieldAt(start));
                            bookmarks[pos] = new Bookmark();
                            bookmarks[pos].setRoomId(roomId);
                            ++pos;
                        }
                        return;
                    }
                    return;
                }
                case 84: {
                    // Like holds the first byte of field 53 and is passed to onRoomMemberJoined.
                    byte like = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        like = protocolBytes[0];
                    }
                    byte kind = 0;
                    byte statusCode = 0;
                    byte[] code = p.getField((short)100);
                    // A room id from field 100 and a member name from field 7 are both needed;
                    // missing either ends the packet without a callback.
                    if (code != null) {
                        long roomId = ByteUtil.toLong(code);
                        byte[] name = p.getField((short)7);
                        if (name != null) {
                            String accountName;
                            try {
                                accountName = new String(name, 0, name.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                accountName = new String(name);
                            }
                            String displayName = null;
                            byte[] nameBytes = p.getField((short)13);
                            if (nameBytes != null) {
                                try {
                                    displayName = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    displayName = new String(nameBytes);
                                }
                            }
                            byte[] visBytes = p.getField((short)45);
                            if (visBytes != null) {
                                statusCode = visBytes[0];
                            }
                            byte[] kindBytes = p.getField((short)38);
                            if (kindBytes != null) {
                                kind = kindBytes[0];
                            }
                            Contact memberContact = new Contact();
                            memberContact.setAccount(accountName);
                            // Room members are always given level 2 here, whatever the packet
                            // carries.
                            memberContact.setLevel((short)2);
                            memberContact.setNote(displayName);
                            memberContact.setKind(kind);
                            memberContact.setStatusCode(statusCode);
                            this.listener.onRoomMemberJoined(roomId, memberContact, like);
                            return;
                        }
                        return;
                    }
                    return;
                }
                case 85: {
                    // Without a room id the member list is ignored.
                    byte[] roomIdBytes = p.getField((short)100);
                    if (roomIdBytes != null) {
                        long roomId = ByteUtil.toLong(roomIdBytes);
                        int count = p.countField((short)7);
                        Contact[] members = null;
                        // Members stays null when the packet has no field-7 entries, and the
                        // listener receives that null.
                        if (count > 0) {
                            members = new Contact[count];
                            int i = p.firstIndex((short)7, 0);
                            boolean end = false;
                            int base = 0;
                            while (!end) {
                                int idx32 = i;
                                if ((i = p.nextIndex((short)7, idx32)) < 0) {
                                    end = true;
                                }
                                byte kind = 0;
                                byte statusCode = 0;
                                byte[] accountBytes = p.getFieldAt(idx32);
                                String account;
                                try {
                                    account = new String(accountBytes, 0, accountBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    account = new String(accountBytes);
                                }
                                String ext = null;
                                int idx2 = p.indexBetween((short)13, idx32, i);
                                if (idx2 >= 0) {
                                    byte[] extBytes = p.getFieldAt(idx2);
                                    try {
                                        ext = new String(extBytes, 0, extBytes.length, "UTF-8");
                                    }
                                    catch (Throwable th) {
                                        ext = new String(extBytes);
                                    }
                                }
                                int aliasIdx = p.indexBetween((short)22, idx32, i);
                                // Alias defaults to the account name unless the record carries
                                // field 22.
                                String aliasName = account;
                                if (aliasIdx >= 0) {
                                    byte[] aliasBytes = p.getFieldAt(aliasIdx);
                                    try {
                                        aliasName = new String(aliasBytes, 0, aliasBytes.length, "UTF-8");
                                    }
                                    catch (Throwable th) {
                                        aliasName = new String(aliasBytes);
                                    }
                                }
                                int kindIdx = p.indexBetween((short)38, idx32, i);
                                if (kindIdx >= 0) {
                                    byte[] kindBytes = p.getFieldAt(kindIdx);
                                    kind = kindBytes[0];
                                }
                                int idx3 = p.indexBetween((short)45, idx32, i);
                                if (idx3 >= 0) {
                                    byte[] visBytes = p.getFieldAt(idx3);
                                    statusCode = visBytes[0];
                                }
                                members[base] = new Contact();
                                members[base].setAccount(account);
                                members[base].setDisplayName(aliasName);
                                members[base].setStatusCode(statusCode);
                                members[base].setKind(kind);
                                // As for a joining member, every listed member gets level 2.
                                members[base].setLevel((short)2);
                                members[base].setNote(ext);
                                ++base;
                            }
                        }
                        this.listener.onRoomMembers(roomId, members);
                        return;
                    }
                    return;
                }
                case 86: {
                    byte[] roomBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(roomBytes, 0, roomBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(roomBytes);
                    }
                    // Field 7 for the user and field 100 for the room are both needed; a missing
                    // one throws, and the outer catch drops the packet.
                    long roomId = ByteUtil.toLong(p.getField((short)100));
                    this.listener.onRoomMemberLeft(user, roomId);
                    return;
                }
                case 87: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    long roomId = 0L;
                    byte[] fromBytes = p.getField((short)7);
                    String from;
                    try {
                        from = new String(fromBytes, 0, fromBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        from = new String(fromBytes);
                    }
                    byte[] textBytes = p.getField((short)8);
                    String text;
                    try {
                        text = new String(textBytes, 0, textBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        text = new String(textBytes);
                    }
                    // Despite the local name, field 100 is read as the room id, which stays 0 when
                    // absent.
                    byte[] time = p.getField((short)100);
                    if (time != null) {
                        roomId = ByteUtil.toLong(time);
                    }
                    this.listener.onRoomMessage(roomId, from, text, protocol);
                    return;
                }
                case 89: {
                    byte[] roomBytes = p.getField((short)77);
                    String cookie;
                    try {
                        cookie = new String(roomBytes, 0, roomBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        cookie = new String(roomBytes);
                    }
                    // The values "7" and "30" in field 77 are turned into events with those codes,
                    // and no auth answer is sent.
                    if (cookie.equals("7")) {
                        this.listener.onEvent(null, 7, null);
                        return;
                    }
                    if (cookie.equals("30")) {
                        this.listener.onEvent(null, 30, null);
                        return;
                    }
                    // Cookie and ticket are stored on the connection before the answer is sent
                    // with them; field 76 and field 84 are mandatory on this path.
                    ServerConnection.getInstance().yahooCookie = cookie;
                    byte[] ticketBytes = p.getField((short)76);
                    String ticket;
                    try {
                        ticket = new String(ticketBytes, 0, ticketBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        ticket = new String(ticketBytes);
                    }
                    ServerConnection.getInstance().yahooTicket = ticket;
                    byte[] answerBytes = p.getField((short)84);
                    String answer;
                    try {
                        answer = new String(answerBytes, 0, answerBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        answer = new String(answerBytes);
                    }
                    ServerConnection.getInstance().sendYahooAuthAnswer(answer, cookie, ticket);
                    return;
                }
                case 90: {
                    byte[] listBytes = p.getField((short)84);
                    if (listBytes != null) {
                        String listText;
                        try {
                            listText = new String(listBytes, 0, listBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            listText = new String(listBytes);
                        }
                        // The field-84 text is split on '|' into host entries, and the
                        // connection's list is replaced only when at least one entry results.
                        String[] addresses = MessageUtil.split(listText, "|");
                        if (addresses != null && addresses.length > 0) {
                            ServerConnection.getInstance().hosts = addresses;
                        }
                    }
                    // The secondary connection is started whether or not a new host list arrived.
                    ServerConnection.getInstance().connectSecondary();
                    return;
                }
                case 95: {
                    byte[] addressBytes = p.getField((short)42);
                    if (addressBytes != null) {
                        String address = "";
                        // Each of the four bytes is read as unsigned and joined with dots, so a
                        // byte of -1 becomes 255; a field shorter than four bytes throws and drops
                        // the packet.
                        int part = ByteUtil.toUnsigned(addressBytes[0]);
                        address = address + String.valueOf(part);
                        part = ByteUtil.toUnsigned(addressBytes[1]);
                        address = address + ".";
                        address = address + String.valueOf(part);
                        part = ByteUtil.toUnsigned(addressBytes[2]);
                        address = address + ".";
                        address = address + String.valueOf(part);
                        part = ByteUtil.toUnsigned(addressBytes[3]);
                        address = address + ".";
                        address = address + String.valueOf(part);
                        ServerConnection.getInstance().setServerAddress(address);
                        return;
                    }
                    // Without field 42 the server address is explicitly cleared to null.
                    ServerConnection.getInstance().setServerAddress(null);
                    return;
                }
                case 96: {
                    byte[] noticeBytes = p.getField((short)30);
                    if (noticeBytes != null) {
                        String noticeText;
                        try {
                            noticeText = new String(noticeBytes, 0, noticeBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            noticeText = new String(noticeBytes);
                        }
                        if (this.listener != null) {
                            this.listener.onNotice(noticeText);
                        }
                    }
                    // Server time comes from field 215 when present and falls back to the local
                    // clock.
                    long serverTime = System.currentTimeMillis();
                    byte[] timeBytes = p.getField((short)215);
                    if (timeBytes != null) {
                        serverTime = ByteUtil.toLong(timeBytes);
                    }
                    byte[] saltBytes = p.getField((short)11);
                    // The salt must be set before sendLogin, since the login is built after it
                    // with the server time.
                    ServerConnection.getInstance().setSalt(saltBytes);
                    ServerConnection.getInstance().sendLogin(serverTime);
                    return;
                }
                case 97: {
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    byte[] pairBytes = p.getField((short)83);
                    if (pairBytes != null) {
                        String pairText;
                        try {
                            pairText = new String(pairBytes, 0, pairBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            pairText = new String(pairBytes);
                        }
                        try {
                            String[] pairs = MessageUtil.split(pairText, "|");
                            // Split parts alternate key, value, so "a|1|b|2|c" gives five parts,
                            // two pairs, and the unpaired trailing part is ignored.
                            Config.pairKeys = new String[pairs.length / 2];
                            Config.pairValues = new String[Config.pairKeys.length];
                            for (int i = 0; i < Config.pairKeys.length; ++i) {
                                Config.pairKeys[i] = pairs[i << 1];
                                Config.pairValues[i] = pairs[(i << 1) + 1];
                            }
                        }
                        catch (Throwable th) {}
                    }
                    // Field 211 turns defaults off and field 10 turns extras on; only whether each
                    // field is present matters, not its content.
                    if (p.getField((short)211) != null) {
                        Config.defaultsEnabled = false;
                    } else {
                        Config.defaultsEnabled = true;
                    }
                    if (p.getField((short)10) != null) {
                        Config.extraEnabled = true;
                    } else {
                        Config.extraEnabled = false;
                    }
                    byte[] fileIdBytes = p.getField((short)218);
                    if (fileIdBytes != null) {
                        Config.serverResourceId = ByteUtil.toInt(fileIdBytes);
                    }
                    // Each optional setting below sits in its own try, so a bad value skips only
                    // that setting and the login still completes.
                    try {
                        byte[] gameIdBytes = p.getField((short)216);
                        if (gameIdBytes != null) {
                            Config.latestGameId = ByteUtil.toInt(gameIdBytes);
                        }
                    }
                    catch (Throwable th) {}
                    try {
                        byte[] serviceBytes = p.getField((short)217);
                        if (serviceBytes != null) {
                            try {
                                Config.serviceText = new String(serviceBytes, 0, serviceBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                Config.serviceText = new String(serviceBytes);
                            }
                        }
                    }
                    catch (Throwable th) {}
                    try {
                        byte[] linksBytes = p.getField((short)30);
                        if (linksBytes != null) {
                            String linksRaw;
                            try {
                                linksRaw = new String(linksBytes, 0, linksBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                linksRaw = new String(linksBytes);
                            }
                            MenuAction[] actions = MessageUtil.parseActions(linksRaw);
                            if (actions != null && actions.length > 0) {
                                // Default actions are replaced only when at least one action was
                                // parsed, so a blank list keeps the previous ones.
                                Config.defaultActions = actions;
                            }
                        }
                    }
                    catch (Throwable th) {}
                    byte[] titleBytes = p.getField((short)28);
                    if (titleBytes != null) {
                        try {
                            Config.welcomeTitle = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            Config.welcomeTitle = new String(titleBytes);
                        }
                    }
                    int newMediaCount = 0;
                    byte[] mediaCountBytes = p.getField((short)205);
                    if (mediaCountBytes != null) {
                        newMediaCount = ByteUtil.toInt(mediaCountBytes);
                    }
                    byte[] messageCountBytes = p.getField((short)210);
                    if (messageCountBytes != null) {
                        // The new-message count is read as unsigned and kept in Config, which is
                        // also what onLoggedIn receives.
                        Config.newMessageCount = ByteUtil.toUnsignedInt(messageCountBytes);
                    }
                    int groupCount = p.countField((short)21);
                    CategoryItem[] groups = null;
                    // GroupIdx starts at the first field-21 entry; the status message is field 13
                    // found before it, so member notes inside groups are not taken for it.
                    int groupIdx = p.nextIndex((short)21, -1);
                    String statusMessage = null;
                    int statusIdx = p.indexBetween((short)13, 0, groupIdx);
                    if (statusIdx >= 0) {
                        byte[] statusBytes = p.getFieldAt(statusIdx);
                        try {
                            statusMessage = new String(statusBytes, 0, statusBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            statusMessage = new String(statusBytes);
                        }
                    }
                    // Each field-21 entry starts one contact group that runs up to the next
                    // field-21 entry or the end.
                    if (groupCount > 0) {
                        groups = new CategoryItem[groupCount];
                        int pos = 0;
                        boolean end = false;
                        while (!end) {
                            int start = groupIdx;
                            if ((groupIdx = p.nextIndex((short)21, start)) < 0) {
                                end = true;
                            }
                            byte[] groupNameBytes = p.getFieldAt(start);
                            String groupName;
                            try {
                                groupName = new String(groupNameBytes, 0, groupNameBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                groupName = new String(groupNameBytes);
                            }
                            byte groupType = 0;
                            // Group type comes from field 20 inside the group's range and defaults
                            // to 0.
                            int typeIdx = p.indexBetween((short)20, start, groupIdx);
                            if (typeIdx >= 0) {
                                byte[] typeBytes = p.getFieldAt(typeIdx);
                                groupType = typeBytes[0];
                            }
                            groups[pos] = new CategoryItem(groupName);
                            groups[pos].setType(groupType);
                            // A group with no field-7 entries in its range is kept with no
                            // contacts set, and the loop moves on.
                            int memberCount = p.countBetween((short)7, start, groupIdx);
                            if (memberCount <= 0) {
                                ++pos;
                                continue;
                            }
                            Contact[] contacts = new Contact[memberCount];
                            // The first member is the first field-7 entry after the group's own
                            // start.
                            int memberIdx = p.nextIndex((short)7, start);
                            int memberPos = 0;
                            boolean membersEnd = false;
                            while (!membersEnd) {
                                int memberStart = memberIdx;
                                // Each member runs to the next field-7 entry in the group; the
                                // last member runs to the group's end, so its fields cannot be
                                // read from the next group.
                                if ((memberIdx = p.indexBetween((short)7, memberStart, groupIdx)) < 0) {
                                    memberIdx = groupIdx;
                                    membersEnd = true;
                                }
                                byte[] accountBytes = p.getFieldAt(memberStart);
                                String accountRaw;
                                try {
                                    accountRaw = new String(accountBytes, 0, accountBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    accountRaw = new String(accountBytes);
                                }
                                // Account names are stored lowercased, while the display name
                                // fallback below also uses the lowercased form.
                                String account = accountRaw.toLowerCase();
                                contacts[memberPos] = new Contact();
                                contacts[memberPos].setAccount(account);
                                int nameIdx = p.indexBetween((short)22, memberStart, memberIdx);
                                String displayName;
                                if (nameIdx >= 0) {
                                    byte[] nameBytes = p.getFieldAt(nameIdx);
                                    try {
                                        displayName = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                                    }
                                    catch (Throwable th) {
                                        displayName = new String(nameBytes);
                                    }
                                } else {
                                    displayName = account;
                                }
                                contacts[memberPos].setDisplayName(displayName);
                                byte status = 0;
                                byte kind = 0;
                                // On protocol 1 a member's kind defaults to 2; field 38 can still
                                // override it.
                                if (protocol == 1) {
                                    kind = 2;
                                }
                                byte level = 0;
                                byte avatar = 0;
                                String note = null;
                                int avatarIdx = p.indexBetween((short)62, memberStart, memberIdx);
                                if (avatarIdx >= 0) {
                                    byte[] extraBytes = p.getFieldAt(avatarIdx);
                                    avatar = extraBytes[0];
                                }
                                int levelIdx = p.indexBetween((short)12, memberStart, memberIdx);
                                // Status and kind are read only when the member carries field 12,
                                // the same gate used for presence updates.
                                if (levelIdx >= 0) {
                                    byte[] levelBytes = p.getFieldAt(levelIdx);
                                    level = levelBytes[0];
                                    int visIdx = p.indexBetween((short)45, memberStart, memberIdx);
                                    if (visIdx >= 0) {
                                        byte[] visBytes = p.getFieldAt(visIdx);
                                        status = visBytes[0];
                                    }
                                    int kindIdx = p.indexBetween((short)38, memberStart, memberIdx);
                                    if (kindIdx >= 0) {
                                        byte[] kindBytes = p.getFieldAt(kindIdx);
                                        kind = kindBytes[0];
                                    }
                                }
                                int noteIdx = p.indexBetween((short)13, memberStart, memberIdx);
                                if (noteIdx >= 0) {
                                    byte[] noteBytes = p.getFieldAt(noteIdx);
                                    try {
                                        note = new String(noteBytes, 0, noteBytes.length, "UTF-8");
                                    }
                                    catch (Throwable th) {
                                        note = new String(noteBytes);
                                    }
                                }
                                contacts[memberPos].setStatusCode(status);
                                contacts[memberPos].setKind(kind);
                                contacts[memberPos].setLevel(level);
                                contacts[memberPos].setAvatar(avatar);
                                contacts[memberPos].setNote(note);
                                contacts[memberPos].setType(protocol);
                                Log.write(PacketDispatcher.class, contacts[memberPos]);
                                ++memberPos;
                            }
                            groups[pos].setContacts(contacts);
                            ++pos;
                        }
                    }
                    // The connection is marked logged in before the listener is called, so the
                    // loggedOn check in run and anything the callback sends see the session as
                    // active.
                    ServerConnection.getInstance().markLoggedIn();
                    ServerConnection.getInstance().loggedOn = true;
                    Log.write(PacketDispatcher.class, "New Media: " + newMediaCount + " --- New ME: " + Config.newMessageCount);
                    if (groups != null) {
                        // Groups are sorted by name before delivery; leading groups of type 1 stay
                        // in front.
                        PacketDispatcher.sortGroups(groups);
                    }
                    this.listener.onLoggedIn(statusMessage, Config.newMessageCount, groups, protocol);
                    // Protocol 1 logins also ask the server for the contact list right after the
                    // callback.
                    if (protocol == 1) {
                        ServerConnection.getInstance().requestContactList();
                    }
                    // A stored status message is restored locally, and it is re-sent to the server
                    // only when the presence status is 2.
                    Login.getInstance();
                    String storedCode = Login.getStatusMessage();
                    if (storedCode != null) {
                        MainCanvas.statusMessage = storedCode;
                        if (MainCanvas.presenceStatus == 2) {
                            ServerConnection.getInstance().sendStatus((short)2, (short)0, storedCode, (short)0, true);
                            return;
                        }
                    }
                    return;
                }
                case 100: {
                    int count = p.countField((short)207);
                    CategoryEntry[] categories = null;
                    if (count > 0) {
                        categories = new CategoryEntry[count];
                        int nameIdx = p.firstIndex((short)207, 0);
                        int idIdx = p.firstIndex((short)200, 0);
                        int idx22 = 0;
                        // Names from field 207 and ids from field 200 are paired by order, walking
                        // both cursors until the names run out.
                        while (nameIdx >= 0) {
                            byte[] nameBytes = p.getFieldAt(nameIdx);
                            String categoryName;
                            try {
                                categoryName = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                categoryName = new String(nameBytes);
                            }
                            byte[] idBytes = p.getFieldAt(idIdx);
                            long categoryId = ByteUtil.toLong(idBytes);
                            categories[idx22] = new CategoryEntry();
                            categories[idx22].setName(categoryName);
                            categories[idx22].setId(categoryId);
                            nameIdx = p.nextIndex((short)207, nameIdx);
                            idIdx = p.nextIndex((short)200, idIdx);
                            ++idx22;
                        }
                    }
                    this.listener.onGameCategories(categories);
                    return;
                }
                case 101: {
                    int count = p.countField((short)28);
                    long albumId = ByteUtil.toLong(p.getField((short)200));
                    CategoryEntry[] entries = null;
                    if (count > 0) {
                        entries = new CategoryEntry[count];
                        int titleIdx = p.firstIndex((short)28, 0);
                        int valueIdx = p.firstIndex((short)65, 0);
                        int pos = 0;
                        // Titles from field 28 are paired by order with ids from field 65 until
                        // the titles run out.
                        while (titleIdx >= 0) {
                            entries[pos] = new CategoryEntry();
                            byte[] titleBytes = p.getFieldAt(titleIdx);
                            String title;
                            try {
                                title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                title = new String(titleBytes);
                            }
                            long gameId = ByteUtil.toLong(p.getFieldAt(valueIdx));
                            entries[pos].setName(title);
                            entries[pos].setId(gameId);
                            titleIdx = p.nextIndex((short)28, titleIdx);
                            valueIdx = p.nextIndex((short)65, valueIdx);
                            ++pos;
                        }
                    }
                    this.listener.onGames(albumId, entries);
                    return;
                }
                case 102: {
                    String title = null;
                    String linksRaw = null;
                    ContentRef[] list = null;
                    MenuAction[] actions = null;
                    byte[] titleBytes = p.getField((short)28);
                    if (titleBytes != null) {
                        try {
                            title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            title = new String(titleBytes);
                        }
                    }
                    // Field 29 is passed on as raw text; field 23 entries become image items
                    // holding their bytes.
                    byte[] linksBytes = p.getField((short)29);
                    if (linksBytes != null) {
                        try {
                            linksRaw = new String(linksBytes, 0, linksBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            linksRaw = new String(linksBytes);
                        }
                    }
                    int imageCount = p.countField((short)23);
                    if (imageCount > 0) {
                        list = new ContentRef[imageCount];
                        int idx = p.firstIndex((short)23, 0);
                        int base = 0;
                        while (idx >= 0) {
                            list[base] = new ContentRef();
                            list[base].setData(p.getFieldAt(idx));
                            idx = p.nextIndex((short)23, idx);
                            ++base;
                        }
                    }
                    byte[] actionBytes = p.getField((short)30);
                    if (actionBytes != null) {
                        String actionData;
                        try {
                            actionData = new String(actionBytes, 0, actionBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            actionData = new String(actionBytes);
                        }
                        // Field 30 holds actions separated by '^'. Each action is a head of kind,
                        // optional label and command split on ':', optionally followed by '|' and
                        // form data.
                        String[] actionTokens = MessageUtil.split(actionData, "^");
                        actions = new MenuAction[actionTokens.length];
                        for (int idx2 = 0; idx2 < actionTokens.length; ++idx2) {
                            String action = actionTokens[idx2];
                            String[] actionParts = MessageUtil.split(action, "|", 2);
                            // A head such as "call:1:555 Call us" gives kind call, label 1 and
                            // command "555 Call us"; with only two parts the label stays null.
                            String[] actionEls = MessageUtil.split(actionParts[0], ":", 3);
                            String kb = actionEls[0];
                            String keyLetter = null;
                            if (actionEls.length == 3) {
                                keyLetter = actionEls[1];
                            }
                            String cmd;
                            if (actionEls.length == 3) {
                                cmd = actionEls[2];
                            } else {
                                cmd = actionEls[1];
                            }
                            // Colon holds the index of the first space (char 32): the text before
                            // it is the target and the rest the extra text, so the command must
                            // contain a space or substring throws and the packet is dropped.
                            int colon = cmd.indexOf(32);
                            String infoText = cmd.substring(colon + 1);
                            String destAddr = cmd.substring(0, colon);
                            // Kind is matched case-insensitively to wap, call, sms or msg; any
                            // other kind leaves a null slot in the actions array.
                            if (kb.toLowerCase().equals("wap".toLowerCase())) {
                                actions[idx2] = new MenuAction("wap");
                                actions[idx2].setValue(destAddr);
                                actions[idx2].setExtra(infoText);
                                actions[idx2].setLabel(keyLetter);
                            } else if (kb.toLowerCase().equals("call".toLowerCase())) {
                                actions[idx2] = new MenuAction("call");
                                actions[idx2].setNumber(destAddr);
                                actions[idx2].setExtra(infoText);
                                actions[idx2].setLabel(keyLetter);
                            } else if (kb.toLowerCase().equals("sms".toLowerCase()) || kb.toLowerCase().equals("msg".toLowerCase())) {
                                actions[idx2] = new MenuAction(kb.toLowerCase());
                                actions[idx2].setAddress(destAddr);
                                actions[idx2].setExtra(infoText);
                                actions[idx2].setLabel(keyLetter);
                                // For sms and msg the text after '|' is split on '#': the first
                                // part is the name and each later part describes one form field.
                                String[] cmds = MessageUtil.split(actionParts[1], "#");
                                String selectLabel = cmds[0];
                                if (cmds.length > 1) {
                                    FormField[] actionRules = new FormField[cmds.length - 1];
                                    for (int i = 1; i < cmds.length; ++i) {
                                        String[] tokens = MessageUtil.split(cmds[i], "|");
                                        String label = tokens[0];
                                        // A field spec "label|type|t1|v1|t2|v2" makes an Item with
                                        // ItemFactory from the numeric type and labels it.
                                        int action2 = Integer.parseInt(tokens[1]);
                                        Item item = ItemFactory.create(action2);
                                        item.setLabel(label);
                                        actionRules[i - 1] = new FormField();
                                        actionRules[i - 1].setItem(item);
                                        if (tokens.length > 2) {
                                            // Tokens after the first two come in option/value
                                            // pairs, so "Pick|3|a|A|b|B" gives options {a, b} and
                                            // values {A, b's partner B}.
                                            String[] targets = new String[(tokens.length - 2) / 2];
                                            String[] values = new String[(tokens.length - 2) / 2];
                                            int k = 0;
                                            for (int j = 2; j < tokens.length; ++j) {
                                                targets[k] = tokens[j];
                                                ++j;
                                                values[k] = tokens[j];
                                                ++k;
                                            }
                                            actionRules[i - 1].setOptions(targets);
                                            actionRules[i - 1].setValues(values);
                                        }
                                    }
                                    // Name and fields are set only when at least one field spec
                                    // follows the name.
                                    actions[idx2].setName(selectLabel);
                                    actions[idx2].setFields(actionRules);
                                }
                            }
                        }
                    }
                    this.listener.onGameDetail(title, linksRaw, list, actions);
                    return;
                }
                case 103: {
                    byte[] channelBytes = p.getField((short)7);
                    String channel = null;
                    byte state = 0;
                    if (channelBytes != null) {
                        String rawChannel;
                        try {
                            rawChannel = new String(channelBytes, 0, channelBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            rawChannel = new String(channelBytes);
                        }
                        // The channel name is lowercased before it is logged, stored or compared
                        // with recent channels.
                        channel = rawChannel.toLowerCase();
                        // When the packet has no field-67 entries, the channel name is stored as
                        // field 67 so the post walk below has an author entry to start from.
                        if (p.countField((short)67) <= 0) {
                            try {
                                byte[] linkBytes = channel.getBytes("UTF-8");
                                if (linkBytes == null || linkBytes.length == 0) {
                                    linkBytes = channel.getBytes();
                                }
                                p.setField((short)67, linkBytes);
                            }
                            catch (Throwable th) {}
                        }
                    }
                    byte[] status = p.getField((short)66);
                    if (status != null) {
                        state = status[0];
                    }
                    // Only the low seven bits of the state byte form the type, so a byte of -126
                    // (0x82) gives type 2.
                    short type = (short)(state & 0x7F);
                    Log.write(PacketDispatcher.class, "Status of " + channel + " : " + Integer.toBinaryString(type));
                    // Types 2 and 3 skip post decoding and the channel bookkeeping, and the
                    // listener gets a null post array.
                    if (type != 2 && type != 3) {
                        int count = p.countField((short)8);
                        ContentItem[] posts = null;
                        if (count > 0) {
                            // The array holds one slot per field-8 text in the packet, since each
                            // author record can hold several posts.
                            posts = new ContentItem[count];
                            int postIdx = 0;
                            int idx = p.nextIndex((short)67, -1);
                            boolean end = false;
                            while (!end) {
                                int start = idx;
                                if ((idx = p.nextIndex((short)67, start)) < 0) {
                                    end = true;
                                }
                                byte kind = 0;
                                byte[] userBytes = p.getFieldAt(start);
                                String rawName;
                                try {
                                    rawName = new String(userBytes, 0, userBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    rawName = new String(userBytes);
                                }
                                String author = rawName.toLowerCase();
                                int idx2 = p.indexBetween((short)219, start, idx);
                                if (idx2 >= 0) {
                                    byte[] kindBytes = p.getFieldAt(idx2);
                                    kind = kindBytes[0];
                                }
                                // Within one author, texts are walked from field 8 to field 8;
                                // post ids come from a separate cursor over field 72 that advances
                                // one entry per text across the whole packet.
                                int textIdx = p.nextIndex((short)8, start);
                                int postIdIdx = p.nextIndex((short)72, start);
                                boolean commentEnd = false;
                                while (!commentEnd) {
                                    int textStart = textIdx;
                                    // Each text runs to the next field-8 entry in the author's
                                    // range, and the last one runs to the author's end.
                                    if ((textIdx = p.indexBetween((short)8, textStart, idx)) < 0) {
                                        textIdx = idx;
                                        commentEnd = true;
                                    }
                                    byte[] messageBytes = p.getFieldAt(textStart);
                                    String message;
                                    try {
                                        message = new String(messageBytes, 0, messageBytes.length, "UTF-8");
                                    }
                                    catch (Throwable th) {
                                        message = new String(messageBytes);
                                    }
                                    long time = 0L;
                                    int timeIdx = p.indexBetween((short)9, textStart, textIdx);
                                    if (timeIdx >= 0) {
                                        time = ByteUtil.toLong(p.getFieldAt(timeIdx));
                                    }
                                    long postId = 0L;
                                    if (postIdIdx >= 0) {
                                        postId = ByteUtil.toLong(p.getFieldAt(postIdIdx));
                                        postIdIdx = p.nextIndex((short)72, postIdIdx);
                                    }
                                    String mediaCode = null;
                                    int mediaCodeIdx = p.indexBetween((short)24, textStart, textIdx);
                                    if (mediaCodeIdx >= 0) {
                                        byte[] mediaCodeBytes = p.getFieldAt(mediaCodeIdx);
                                        try {
                                            mediaCode = new String(mediaCodeBytes, 0, mediaCodeBytes.length, "UTF-8");
                                        }
                                        catch (Throwable th) {
                                            mediaCode = new String(mediaCodeBytes);
                                        }
                                    }
                                    posts[postIdx] = new ContentItem();
                                    posts[postIdx].setId(postId);
                                    posts[postIdx].setSender(author);
                                    posts[postIdx].setKind(kind);
                                    posts[postIdx].setTime(time);
                                    // Without a field-24 code, splitFormatTag supplies the code
                                    // and the remaining text from the message itself.
                                    if (mediaCode == null) {
                                        String[] labels = MessageUtil.splitFormatTag(message);
                                        mediaCode = labels[0];
                                        message = labels[1];
                                    }
                                    posts[postIdx].setText(message);
                                    posts[postIdx].setMediaCode(mediaCode);
                                    // Actions are built from channel, author, text, code and post
                                    // id for each post.
                                    posts[postIdx].setActions(MessageUtil.buildActions(channel, author, message, mediaCode, postId, true, false));
                                    ++postIdx;
                                }
                            }
                            // After sorting, pageId is taken from the last post's id.
                            MessageUtil.sortObjects(posts, new SortOrder(false));
                            Config.pageId = posts[posts.length - 1].getId();
                        }
                        Config.meChannel = channel;
                        // Channels starting with '#' are kept as a most-recent-first list of at
                        // most four and saved through Login.
                        if (channel != null && channel.charAt(0) == '#') {
                            if (Config.recentChannels != null) {
                                int count2 = 0;
                                int size = Config.recentChannels.size();
                                for (; count2 < size; ++count2) {
                                    String item = (String)Config.recentChannels.get(count2);
                                    // A channel already in the list is moved to the front: [#a,
                                    // #b, #c, #d] receiving #c becomes [#c, #a, #b, #d].
                                    if (item != null && item.equals(channel)) {
                                        Config.recentChannels.removeAt(count2);
                                        Config.recentChannels.insert(item, 0);
                                        break;
                                    }
                                }
                                if (count2 >= size) {
                                    // A new channel goes to the front and a full list drops its
                                    // last entry: [#a, #b, #c, #d] receiving #e becomes [#e, #a,
                                    // #b, #c].
                                    if (Config.recentChannels.size() >= 4) {
                                        Config.recentChannels.removeAt(Config.recentChannels.size() - 1);
                                    }
                                    Config.recentChannels.insert(channel, 0);
                                }
                            } else {
                                Config.recentChannels = new ItemList(4);
                                Config.recentChannels.add(channel);
                            }
                            // The joined list is saved only when join returns a value.
                            String channels = MessageUtil.join(Config.recentChannels);
                            if (channels != null) {
                                Login.getInstance().saveGroups(channels);
                            }
                        }
                        this.listener.onMePage(channel, type, posts);
                        return;
                    }
                    this.listener.onMePage(channel, type, (ContentItem[])null);
                    return;
                }
                case 104: {
                    byte[] userBytes = p.getField((short)7);
                    String user;
                    try {
                        user = new String(userBytes, 0, userBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        user = new String(userBytes);
                    }
                    byte[] messageBytes = p.getField((short)8);
                    if (messageBytes != null) {
                        try {
                            new String(messageBytes, 0, messageBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            new String(messageBytes);
                        }
                    }
                    // Only the user from field 7 reaches the listener; that field is mandatory.
                    this.listener.onFollowRequest(user);
                    return;
                }
                case 105: {
                    byte[] titleBytes = p.getField((short)7);
                    byte state = 0;
                    String title;
                    try {
                        title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        title = new String(titleBytes);
                    }
                    byte[] stateBytes = p.getField((short)66);
                    if (stateBytes != null) {
                        state = stateBytes[0];
                    }
                    // State is the first byte of field 66 and defaults to 0.
                    this.listener.onFollowState(title, state);
                    return;
                }
                case 109: {
                    byte[] titleBytes = p.getField((short)7);
                    String title;
                    try {
                        title = new String(titleBytes, 0, titleBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        title = new String(titleBytes);
                    }
                    byte[] payload = p.getField((short)209);
                    // Payload byte 0 is the count passed to most callbacks; values above 2 end
                    // handling, and byte 1 selects the event.
                    int cnt = ByteUtil.toUnsigned(payload[0]);
                    if (cnt > 2) {
                        return;
                    }
                    int seq = ByteUtil.toUnsigned(payload[1]);
                    switch (seq) {
                        case 1: {
                            this.listener.onGameInvite(title, cnt);
                            return;
                        }
                        case 2: {
                            this.listener.onGameAccepted(title, cnt);
                            return;
                        }
                        case 3: {
                            this.listener.onGameRefused(title);
                            return;
                        }
                        case 4: {
                            this.listener.onGameQuit(title, cnt);
                            return;
                        }
                        case 5: {
                            this.listener.onReplayRequest(title, cnt);
                            return;
                        }
                        case 6: {
                            this.listener.onReplayAccepted(title, cnt);
                            return;
                        }
                        case 7: {
                            this.listener.onReplayRefused(title, cnt);
                            return;
                        }
                        case 8: {
                            int[] from = new int[2];
                            int[] to = new int[2];
                            // A move carries four values, each built from a byte pair: bytes 2 to
                            // 5 are the from coordinates and bytes 6 to 9 the to coordinates.
                            from[0] = ByteUtil.toIntPair(payload[2], payload[3]);
                            from[1] = ByteUtil.toIntPair(payload[4], payload[5]);
                            to[0] = ByteUtil.toIntPair(payload[6], payload[7]);
                            to[1] = ByteUtil.toIntPair(payload[8], payload[9]);
                            this.listener.onGameMove(title, cnt, from, to);
                            return;
                        }
                        case 9: {
                            int[] to = new int[2];
                            to[0] = ByteUtil.toIntPair(payload[2], payload[3]);
                            to[1] = ByteUtil.toIntPair(payload[4], payload[5]);
                            // Event 9 carries only the target pair in bytes 2 to 5 and reports a
                            // null origin.
                            this.listener.onGameMove(title, cnt, null, to);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                case 112: {
                    byte[] delayBytes = p.getField((short)205);
                    // Delay defaults to 6000 when field 205 is absent.
                    int delay = 6000;
                    if (delayBytes != null) {
                        delay = ByteUtil.toInt(delayBytes);
                    }
                    this.listener.onCode(delay);
                    return;
                }
                case 113: {
                    // Upload packets are handled only while an upload is in progress; otherwise
                    // they are ignored.
                    if (ServerConnection.getInstance().uploading) {
                        byte[] data = p.getField((short)212);
                        // Field 212 marks the final reply of an upload; without it the packet is a
                        // request for another chunk.
                        if (data != null) {
                            byte[] name = p.getField((short)24);
                            String dname;
                            try {
                                dname = new String(name, 0, name.length, "UTF-8");
                            }
                            catch (Throwable th) {
                                dname = new String(name);
                            }
                            // Field 37 gives the size and field 15 the media id; field 24, the
                            // name, is mandatory on this path.
                            int duration = ByteUtil.toInt(p.getField((short)37));
                            long time;
                            byte[] timeBytes = p.getField((short)9);
                            if (timeBytes != null) {
                                time = ByteUtil.toLong(timeBytes);
                            } else {
                                time = System.currentTimeMillis();
                            }
                            long blockId = 0L;
                            byte[] blockIdBytes = p.getField((short)15);
                            if (blockIdBytes != null) {
                                blockId = ByteUtil.toLong(blockIdBytes);
                            }
                            ContentRef uploadedItem = new ContentRef();
                            uploadedItem.setMediaId(blockId);
                            uploadedItem.setId(dname);
                            uploadedItem.setTime(time);
                            uploadedItem.setSize(duration);
                            byte[] albumBytes = p.getField((short)200);
                            // Transfer state is cleared before the listener is told, so a new
                            // transfer can start from the callback.
                            ServerConnection.getInstance().resetTransfers();
                            Config.transferActive = false;
                            ServerConnection.getInstance().uploading = false;
                            // With an album id the item is reported as saved into that album;
                            // without one it is reported as uploaded.
                            if (albumBytes != null) {
                                Long albumId = new Long(ByteUtil.toLong(albumBytes));
                                uploadedItem.setAlbumId(albumId);
                                Log.write(PacketDispatcher.class, "Save Media Ok to " + albumId.longValue() + " Id: " + uploadedItem.getId());
                                this.listener.onMediaSaved(uploadedItem);
                            } else {
                                Log.write(PacketDispatcher.class, "Upload Media Ok.................");
                                this.listener.onMediaUploaded(uploadedItem);
                            }
                            // The upload name is added to the recent uploads and then cleared,
                            // after the listener has been called.
                            ServerConnection.getInstance().addRecentUpload(Config.uploadName);
                            Config.uploadName = null;
                            return;
                        }
                        byte[] seqBytes = p.getField((short)214);
                        // The requested chunk number is built from the first two bytes of field
                        // 214 and sent straight back through sendFileChunk.
                        int seq = ByteUtil.toIntPair(seqBytes[0], seqBytes[1]);
                        Log.write(PacketDispatcher.class, "Request packet: " + seq);
                        ServerConnection.getInstance().sendFileChunk(seq);
                        return;
                    }
                    return;
                }
                case 114: {
                    // Download chunks count only while a download is active and only when the
                    // chunk number equals the one the connection expects next.
                    if (ServerConnection.getInstance().downloading) {
                        byte[] seqBytes = p.getField((short)214);
                        int seq = ByteUtil.toIntPair(seqBytes[0], seqBytes[1]);
                        if (ServerConnection.getInstance().downloadChunk == seq) {
                            int count = 0;
                            byte[] countBytes = p.getField((short)213);
                            // The first chunk also carries field 213, the chunk total, at least 1,
                            // and field 37, the byte length that sizes the buffer.
                            if (countBytes != null) {
                                ServerConnection.getInstance().progressTotal = ByteUtil.toUnsignedInt(countBytes);
                                if (ServerConnection.getInstance().progressTotal <= 0) {
                                    ServerConnection.getInstance().progressTotal = 1;
                                }
                                count = ByteUtil.toInt(p.getField((short)37));
                                Config.downloadBuffer = new byte[count];
                                Config.transferLength = count;
                            }
                            int chunkCount = ServerConnection.getInstance().progressTotal;
                            byte[] chunk = p.getField((short)23);
                            // Each chunk is appended at transferOffset, which carries across
                            // chunks and is not reset in this class.
                            System.arraycopy(chunk, 0, Config.downloadBuffer, Config.transferOffset, chunk.length);
                            Config.transferOffset += chunk.length;
                            // With a total of 3, chunks 0 and 1 request the next chunk and chunk 2
                            // completes the download.
                            if (seq >= chunkCount - 1) {
                                ServerConnection.getInstance().downloading = false;
                                if (this.listener != null) {
                                    this.listener.onProgress(ServerConnection.getInstance().progressTotal, ServerConnection.getInstance().progressTotal);
                                    ContentRef downloadedItem = new ContentRef();
                                    downloadedItem.setMediaId(Config.mediaType);
                                    downloadedItem.setId(Config.downloadUrl);
                                    downloadedItem.setData(Config.downloadBuffer);
                                    Config.transferActive = false;
                                    // When caching is on, a saving dialog with no timeout is shown
                                    // while the item is stored and then closed.
                                    if (Config.cacheDownloads) {
                                        try {
                                            MainCanvas.closeActiveDialog();
                                            MainCanvas.showInfo(Strings.getInstance().savingDataMessage);
                                            MainCanvas.setDialogTimeoutInfinite();
                                            MediaCache.getInstance().store(downloadedItem);
                                            MainCanvas.closeActiveDialog();
                                        }
                                        catch (Throwable th) {
                                            MainCanvas.closeActiveDialog(); // the saving box: the item opens uncached
                                        }
                                    }
                                    this.listener.onMediaDownloaded(downloadedItem);
                                    // The buffer is released only after the listener has taken the
                                    // item.
                                    Config.downloadBuffer = null;
                                    return;
                                }
                                return;
                            }
                            // A first chunk announcing at least 102400 bytes hands control to
                            // onLargeDownload instead of requesting chunk 1; count is set only on
                            // packets that carry field 213.
                            if (seq == 0 && count >= 102400) {
                                if (this.listener != null) {
                                    this.listener.onLargeDownload(count);
                                    return;
                                }
                                return;
                            }
                            // Otherwise the next chunk is requested, keyed by the chunk just
                            // received.
                            ServerConnection.getInstance().requestDownloadChunk(seq);
                            return;
                        }
                    }
                    return;
                }
                case 115: {
                    byte[] seqBytes = p.getField((short)214);
                    int seq = ByteUtil.toIntPair(seqBytes[0], seqBytes[1]);
                    // Resource chunks follow the same scheme as downloads, with their own expected
                    // number, chunk total and buffer, but without a download-active check.
                    if (ServerConnection.getInstance().resourceChunk == seq) {
                        byte[] countBytes = p.getField((short)213);
                        if (countBytes != null) {
                            ServerConnection.getInstance().resourceChunkCount = ByteUtil.toUnsignedInt(countBytes);
                            if (ServerConnection.getInstance().resourceChunkCount <= 0) {
                                ServerConnection.getInstance().resourceChunkCount = 1;
                            }
                            // The buffer is sized from field 37 on the packet that carries the
                            // chunk total.
                            Config.binaryBuffer = new byte[ByteUtil.toInt(p.getField((short)37))];
                        }
                        int chunkCount = ServerConnection.getInstance().resourceChunkCount;
                        byte[] chunk = p.getField((short)23);
                        System.arraycopy(chunk, 0, Config.binaryBuffer, Config.binaryOffset, chunk.length);
                        Config.binaryOffset += chunk.length;
                        // On the last chunk the whole buffer is delivered with the configured
                        // resource id and then released.
                        if (seq >= chunkCount - 1) {
                            if (this.listener != null) {
                                this.listener.onBinaryData(Config.serverResourceId, Config.binaryBuffer);
                                Config.binaryBuffer = null;
                                return;
                            }
                            return;
                        }
                        // Otherwise the next resource chunk is requested.
                        ServerConnection.getInstance().requestResourceChunk(seq);
                        return;
                    }
                    return;
                }
                case 116: {
                    this.handleNewsList(p);
                    return;
                }
                case 117: {
                    this.handleArticle(p);
                    return;
                }
                case 118: {
                    this.handleGameCategories(p);
                    return;
                }
                case 151: {
                    // The salt from field 11 is set before the relogin starts.
                    byte[] nonce = p.getField((short)11);
                    ServerConnection.getInstance().setSalt(nonce);
                    ServerConnection.getInstance().startRelogin();
                    return;
                }
                case 152: {
                    // The session is marked active and the relogin finished before the presence
                    // list in this packet is decoded.
                    ServerConnection.getInstance().loggedOn = true;
                    ServerConnection.getInstance().finishRelogin();
                    byte protocol = 0;
                    byte[] protocolBytes = p.getField((short)53);
                    if (protocolBytes != null) {
                        protocol = protocolBytes[0];
                    }
                    int cnt = p.countField((short)7);
                    if (cnt == 0) {
                        return;
                    }
                    Contact[] contacts = new Contact[cnt];
                    int idx = p.firstIndex((short)7, 0);
                    boolean done = false;
                    int arrayPos = 0;
                    String note = null;
                    while (!done) {
                        int start = idx;
                        idx = p.nextIndex((short)7, start);
                        // Each field-7 entry is one contact, with its fields searched up to the
                        // next field-7 entry.
                        if (idx <= 0) {
                            done = true;
                        }
                        byte statusCode = 0;
                        byte scene = 0;
                        // On protocol 1, scene defaults to 2 and is stored as the contact's kind.
                        if (protocol == 1) {
                            scene = 2;
                        }
                        byte kind = 0;
                        byte[] accountBytes = p.getFieldAt(start);
                        String account;
                        try {
                            account = new String(accountBytes, 0, accountBytes.length, "UTF-8");
                        }
                        catch (Throwable th) {
                            account = new String(accountBytes);
                        }
                        note = null;
                        int levelIdx = p.indexBetween((short)12, start, idx);
                        if (levelIdx >= 0) {
                            byte[] levelBytes = p.getFieldAt(levelIdx);
                            // Despite its name, kind holds the field-12 byte and is stored as the
                            // contact's level; status, scene and note are read only when field 12
                            // is present.
                            kind = levelBytes[0];
                            int statusCodeIdx = p.indexBetween((short)45, start, idx);
                            if (statusCodeIdx >= 0) {
                                byte[] statusCodeBytes = p.getFieldAt(statusCodeIdx);
                                statusCode = statusCodeBytes[0];
                            }
                            int kindIdx = p.indexBetween((short)38, start, idx);
                            if (kindIdx >= 0) {
                                byte[] kindBytes = p.getFieldAt(kindIdx);
                                scene = kindBytes[0];
                            }
                            int noteIdx = p.indexBetween((short)13, start, idx);
                            if (noteIdx >= 0) {
                                byte[] nameBytes = p.getFieldAt(noteIdx);
                                try {
                                    note = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                                }
                                catch (Throwable th) {
                                    note = new String(nameBytes);
                                }
                            }
                        }
                        contacts[arrayPos] = new Contact();
                        contacts[arrayPos].setAccount(account);
                        contacts[arrayPos].setStatusCode(statusCode);
                        contacts[arrayPos].setKind(scene);
                        contacts[arrayPos].setLevel(kind);
                        contacts[arrayPos].setNote(note);
                        Log.write(PacketDispatcher.class, "Change status:  " + contacts[arrayPos]);
                        ++arrayPos;
                    }
                    this.listener.onPresence(contacts, protocol);
                    // A stored status message is restored after relogin the same way as after
                    // login; any failure here is swallowed.
                    try {
                        Login.getInstance();
                        String storedCode = Login.getStatusMessage();
                        if (storedCode == null) {
                            return;
                        }
                        MainCanvas.statusMessage = storedCode;
                        if (MainCanvas.presenceStatus != 2) {
                            return;
                        }
                        ServerConnection.getInstance().sendStatus((short)2, (short)0, storedCode, (short)0, true);
                        return;
                    }
                    catch (Throwable th) {
                        return;
                    }
                }
                default: {
                    return;
                }
            }
        }
        catch (Throwable th) {
            return;
        }
    }

    /**
     * Builds category entries by pairing the n-th field-207 name with the n-th field-200 id,
     * walking both cursors until the names run out, and passes the array, or null when there are
     * none, to onGameCategories.
     */
    private void handleGameCategories(Packet p) {
        int count = p.countField((short)207);
        CategoryEntry[] categories = null;
        if (count > 0) {
            categories = new CategoryEntry[count];
            int idx = p.firstIndex((short)207, 0);
            int idIdx = p.firstIndex((short)200, 0);
            int arrayIndex = 0;
            while (idx >= 0) {
                byte[] nameBytes = p.getFieldAt(idx);
                String entryName = null;
                try {
                    entryName = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                }
                catch (Throwable th) {
                    entryName = new String(nameBytes);
                }
                byte[] idBytes = p.getFieldAt(idIdx);
                long entryId = ByteUtil.toLong(idBytes);
                categories[arrayIndex] = new CategoryEntry();
                categories[arrayIndex].setName(entryName);
                categories[arrayIndex].setId(entryId);
                idx = p.nextIndex((short)207, idx);
                idIdx = p.nextIndex((short)200, idIdx);
                ++arrayIndex;
            }
        }
        this.listener.onGameCategories(categories);
    }

    /**
     * Decodes a list of labels and links, records it in the page history and routes it by kind to
     * the sites, categories or articles callback.
     */
    private void handleNewsList(Packet p) {
        // Kind is read before the try, so a missing field 31 throws into dispatch's catch and no
        // callback is made.
        byte kind = p.getField((short)31)[0];
        try {
            int cnt = p.countField((short)29);
            String[] labels = null;
            String[] links = null;
            if (cnt > 0) {
                int i = 0;
                // Kind 0 with bookmarks reserves slot 0 for the favourites entry with the link
                // "bookmark", so the packet's pairs fill slots 1 onward.
                if (kind == 0) {
                    Login.getInstance();
                    if (Login.hasBookmarks()) {
                        i = 1;
                        labels = new String[cnt + 1];
                        links = new String[cnt + 1];
                        labels[0] = Strings.getInstance().favoritesLabel;
                        links[0] = "bookmark";
                    } else {
                        labels = new String[cnt];
                        links = new String[cnt];
                    }
                } else {
                    labels = new String[cnt];
                    links = new String[cnt];
                }
                int idxa = 0;
                int idxb = 0;
                // Field-29 labels and field-30 links are paired by order, each with its own
                // cursor.
                for (; i < labels.length; ++i) {
                    idxa = p.nextIndex((short)29, idxa);
                    idxb = p.nextIndex((short)30, idxb);
                    byte[] nameBytes = p.getFieldAt(idxa);
                    try {
                        labels[i] = new String(nameBytes, 0, nameBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        labels[i] = new String(nameBytes);
                    }
                    byte[] urlBytes = p.getFieldAt(idxb);
                    try {
                        links[i] = new String(urlBytes, 0, urlBytes.length, "UTF-8");
                    }
                    catch (Throwable th) {
                        links[i] = new String(urlBytes);
                    }
                }
            }
            // Without a listener the list is neither recorded in the history nor delivered.
            if (this.listener == null) {
                return;
            }
            // History keeps at most five entries: when five are present, the oldest is dropped
            // before the new one is added.
            if (Config.history == null) {
                Config.history = new ItemList(5);
            }
            if (Config.history.size() >= 5) {
                Config.history.removeAt(0);
            }
            HistoryEntry entry = new HistoryEntry();
            entry.setType(kind);
            entry.setTitles(labels);
            entry.setLinks(links);
            entry.setUrl(Config.currentPage);
            entry.setTime(System.currentTimeMillis());
            Config.history.add(entry);
            // Kind 0 goes to sites, kind 1 to categories and every other kind to articles.
            switch (kind) {
                case 0: {
                    this.listener.onNewsSites(labels, links);
                    break;
                }
                case 1: {
                    this.listener.onNewsCategories(labels, links);
                    break;
                }
                default: {
                    this.listener.onNewsArticles(labels, links);
                }
            }
        }
        catch (Throwable th) {
            // On any failure the callback for the same kind still fires, with null arrays, so the
            // listener is not left waiting.
            if (this.listener != null) {
                switch (kind) {
                    case 0: {
                        this.listener.onNewsSites((String[])null, (String[])null);
                        break;
                    }
                    case 1: {
                        this.listener.onNewsCategories(null, null);
                        break;
                    }
                    default: {
                        this.listener.onNewsArticles(null, null);
                    }
                }
            }
        }
    }

    /**
     * Splits field 8 into lines, uses the first line as the feed title and every line, the title
     * included, as one content item.
     */
    private void handleArticle(Packet p) {
        try {
            byte[] dataBytes = p.getField((short)8);
            if (dataBytes != null) {
                String msg;
                try {
                    msg = new String(dataBytes, 0, dataBytes.length, "UTF-8");
                }
                catch (Throwable th) {
                    msg = new String(dataBytes);
                }
                // Lines are split on '\n'; the first one is stored as the feed title.
                String[] lines = MessageUtil.split(msg, "\n");
                if (lines != null && lines.length > 0) {
                    Config.feedTitle = lines[0];
                    ContentItem[] contentItems = new ContentItem[lines.length];
                    for (int counter = 0; counter < contentItems.length; ++counter) {
                        contentItems[counter] = new ContentItem();
                        contentItems[counter].setText(lines[counter]);
                    }
                    if (this.listener != null) {
                        this.listener.onFeed(contentItems, Config.currentPage);
                        return;
                    }
                }
            }
        }
        catch (Throwable th) {
        }
        // Reached whenever no feed was delivered, whether field 8 was missing, the split was empty
        // or decoding failed; the listener then gets null for the current page.
        if (this.listener != null) {
            this.listener.onFeed(null, Config.currentPage);
        }
    }

    public final ServerListener getListener() {
        return this.listener;
    }

    /**
     * Takes effect from the next packet dispatch reads; until a listener is set, every decoded
     * packet is dropped.
     */
    public final void setListener(ServerListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the loop and closes the reader; run then exits at its next check of the flag.
     */
    public final void stop() {
        this.stopped = true;
        if (this.reader != null) {
            this.reader.close();
            this.reader = null;
        }
    }

    // Insertion sort by name; groups of type 1 at the front keep their place.
    private static void sortGroups(CategoryItem[] groups) {
        // With groups A (type 1), Z, B: at i = 1 the type-1 group before it raises pinned to 1,
        // and at i = 2 B swaps past Z but stops at index 1, giving A, B, Z.
        int pinned = 0;
        for (int i = 1; i < groups.length; ++i) {
            if (groups[i - 1].getType() == 1) {
                ++pinned;
            } else {
                for (int j = i; j > pinned && groups[j].getName().compareTo(groups[j - 1].getName()) < 0; --j) {
                    CategoryItem swap = groups[j - 1];
                    groups[j - 1] = groups[j];
                    groups[j] = swap;
                }
            }
        }
    }
}
