package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The client resource blob the server hands out (packet 115) kept in the record store with its id. The id
 * goes back to the server at login (Config.loginExtra, field 218), so the server sends the blob again only
 * when its own id (Config.fileId) differs.
 */
public final class ResourceCache {
    private static final String STORE = "olares";
    private static byte[] data;

    private ResourceCache() {
    }

    /** Keeps the blob of resource id and remembers the id for the next login. */
    public static void store(int id, byte[] blob) {
        if (blob == null) {
            return;
        }
        data = blob;
        Config.loginExtra = id;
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
     * Reads the kept blob (once) and sets Config.loginExtra to its id; returns the blob, or null when none
     * is kept (then the id stays 0 and the server sends its resource after login).
     */
    public static byte[] load() {
        if (data != null) {
            return data;
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(STORE, false);
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                int id = in.readInt();
                byte[] blob = new byte[in.readInt()];
                in.readFully(blob);
                data = blob;
                Config.loginExtra = id;
            }
        } catch (Throwable e) {
            data = null;
        } finally {
            close(rs);
        }
        return data;
    }

    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Throwable e) {
            }
        }
    }
}
