package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.rms.RecordStore;

/**
 * Where the client connects, and what a media link is. The addresses come from the MIDlet's application
 * properties (JAD or manifest), each a list separated by '|':
 *   Ola-Servers     the Ola servers of the main link (port 1236)
 *   Ola-Chat-Hosts  the Yahoo hosts of the secondary link (port 5050), at least two; the last is tried last
 * The server a redirect chose is kept in the record store and tried first on the next start.
 */
public class TypeResolver {

    private static final String SERVER_STORE = "olaserver";
    private static TypeResolver instance;

    public static TypeResolver getInstance() {
        if (instance == null) {
            instance = new TypeResolver();
        }
        return instance;
    }

    public final String[] getServers() {
        String[] configured = setting("Ola-Servers");
        String saved = null;
        try {
            RecordStore store = RecordStore.openRecordStore(SERVER_STORE, true);
            try {
                if (store.getNumRecords() > 0) {
                    saved = new String(store.getRecord(1), "UTF-8");
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Throwable ex) {
            Log.write(TypeResolver.class, ex);
        }
        if (saved == null) {
            return configured;
        }
        String[] servers = new String[configured.length + 1];
        servers[0] = saved;
        int count = 1;
        for (int i = 0; i < configured.length; ++i) {
            if (!configured[i].trim().equals(saved.trim())) {
                servers[count++] = configured[i];
            }
        }
        String[] result = new String[count];
        System.arraycopy(servers, 0, result, 0, count);
        return result;
    }

    public final void saveServer(String server) {
        try {
            RecordStore store = RecordStore.openRecordStore(SERVER_STORE, true);
            try {
                byte[] data = Packet.utf8(server);
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Throwable ex) {
            Log.write(TypeResolver.class, ex);
        }
    }

    final String[] getChatHosts() {
        return setting("Ola-Chat-Hosts");
    }

    /** A downloaded media kept by MediaCache, or null. */
    public final byte[] getCached(String resourceId) {
        return MediaCache.getInstance().load(resourceId);
    }

    /** The media type of a media code: 1 photo, 2 video, 3 audio; 0 (wap) for anything else. */
    public final short resolve(String link) {
        return ContentRef.kindOf(link);
    }

    private static String[] setting(String name) {
        String[] list = MessageUtil.split(OlaMEMIDlet.instance.getAppProperty(name), "|");
        return list == null ? new String[0] : list;
    }
}
