/*
 * A lazily created single instance keeps media in one record store, opened and closed on every
 * call. Each record holds the code written with writeUTF, followed by the raw bytes. Lookup reads
 * that code from every record in turn. Storing deletes a matching record before adding, so each
 * code keeps one record. Errors are logged and swallowed, and load then returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** Keeps downloaded media in the record store under their media code, so a second request needs no download. */
public class MediaCache {

    private static final String STORE = "olamedia";
    private static MediaCache instance;

    public static MediaCache getInstance() {
        if (instance == null) {
            instance = new MediaCache();
        }
        return instance;
    }

    /** Stores the item's data under its code, replacing an earlier copy; an item without data is not stored. */
    public final synchronized void store(ContentRef item) {
        byte[] data = item.getData();
        String id = item.getId();
        // A null id is also skipped. An empty array is stored like any other data.
        if (data == null || id == null) {
            return;
        }
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                int recordId = this.find(store, id);
                // find returns 0 when absent, and record store ids start at 1, so any positive id
                // means a copy exists.
                if (recordId > 0) {
                    store.deleteRecord(recordId);
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(buffer);
                // writeUTF puts a 2-byte length before the code's bytes. This lets readers skip
                // the code with readUTF and treat the rest as data, for example 2+2 bytes of
                // prefix for the code "ab".
                out.writeUTF(id);
                out.write(data);
                byte[] record = buffer.toByteArray();
                store.addRecord(record, 0, record.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Throwable ex) {
            Log.write(MediaCache.class, ex);
        }
    }

    public final void storeAll(ContentRef[] items) {
        // A null array stores nothing. Each item opens and closes the store separately.
        for (int i = 0; items != null && i < items.length; ++i) {
            this.store(items[i]);
        }
    }

    /** The stored data of a media code, or null. */
    final synchronized byte[] load(String id) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                int recordId = this.find(store, id);
                if (recordId > 0) {
                    byte[] record = store.getRecord(recordId);
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                    in.readUTF();
                    // On a byte-array stream, available is the rest of the record, that is its
                    // length minus the code prefix.
                    byte[] data = new byte[in.available()];
                    in.readFully(data);
                    return data;
                }
            } finally {
                // The store is closed even after the return inside the try.
                store.closeRecordStore();
            }
        } catch (Throwable ex) {
            Log.write(MediaCache.class, ex);
        }
        return null;
    }

    private int find(RecordStore store, String id) throws Exception {
        // No filter or comparator is used, so every record is visited in unspecified order. The
        // enumeration is destroyed in finally to release it whether or not a match returns early.
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int recordId = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(recordId)));
                if (id.equals(in.readUTF())) {
                    return recordId;
                }
            }
        } finally {
            records.destroy();
        }
        return 0;
    }
}
