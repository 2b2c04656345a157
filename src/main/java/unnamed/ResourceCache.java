package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The client resource blob the server hands out (packet 115) kept in the record store with its id. The id
 * goes back to the server at login (Config.localResourceId, field 218), so the server sends the blob again only
 * when its own id (Config.serverResourceId) differs.
 */
public final class ResourceCache {
    /**
     * One record store holds a single record.
     */
    private static final String STORE = "olares";

    private ResourceCache() {
    }

    /** Keeps the blob of resource id and remembers the id for the next login. */
    public static void store(int id, byte[] blob) {
        if (blob == null) {
            return;
        }
        // The id is set before the write, so a failed write still sends the new id for this run,
        // but not after a restart.
        Config.localResourceId = id;
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(id);
            out.writeInt(blob.length);
            out.write(blob);
            out.flush();
            byte[] record = bytes.toByteArray();
            rs = RecordStore.openRecordStore(STORE, true);
            // Only record 1 is used: it is overwritten when present, and added otherwise, where it
            // is the first record of a new store.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, record, 0, record.length);
            } else {
                rs.addRecord(record, 0, record.length);
            }
        } catch (Throwable e) {
            Log.log(ResourceCache.class, "store failed: " + e);
        } finally {
            close(rs);
        }
    }

    /**
     * Sets Config.localResourceId to the id of the kept blob when the whole blob is there; with none kept the id
     * stays 0 and the server sends its resource after login.
     */
    public static void load() {
        RecordStore rs = null;
        try {
            // No store: opening with false throws, the catch takes it, and the id stays unchanged.
            rs = RecordStore.openRecordStore(STORE, false);
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                int id = in.readInt();
                // The blob is read only to check it is whole. A short record throws before the id
                // is set.
                in.readFully(new byte[in.readInt()]);
                Config.localResourceId = id;
            }
        } catch (Throwable e) {
        } finally {
            close(rs);
        }
    }

    /**
     * Errors on close are ignored so they can't hide the work already done.
     */
    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Throwable e) {
            }
        }
    }
}
