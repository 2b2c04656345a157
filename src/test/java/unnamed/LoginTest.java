/*
 * Checks that Login's settings and saved contacts persist in record stores and come back when a
 * new Login is constructed. A class-wide setup installs an emulator stub into MIDletBridge so
 * RecordStore works off-device. The test then writes through Login.getInstance(), builds a fresh
 * Login, and reads the static settings and getContacts().
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

public class LoginTest {

    /** MicroEmulator's RecordStore reaches its stores through MIDletBridge; outside the emulator, hand it in-memory ones. */
    @BeforeClass
    public static void useMemoryRecordStores() {
        // Created once for the whole class, so every test here shares the same in-memory stores
        // and anything saved stays visible to later tests.
        final RecordStoreManager stores = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() {
                return stores;
            }

            // Only the record-store manager is real; the other members return null, false or fixed
            // values, or do nothing.
            public Launcher getLauncher() {
                return null;
            }

            public String getAppProperty(String key) {
                return null;
            }

            public InputStream getResourceAsStream(String name) {
                return null;
            }

            public void notifyDestroyed(MIDletContext context) {
            }

            public void destroyMIDletContext(MIDletContext context) {
            }

            public int checkPermission(String permission) {
                return 1;
            }

            public boolean platformRequest(String url) {
                return false;
            }
        });
    }

    @Test
    public void settingsAndSavedContactsSurviveReload() {
        Login.settings[12] = "0";
        Login.getInstance().save();
        Contact contact = new Contact();
        contact.setAccount("lan");
        contact.setDisplayName("Lan Anh");
        Login.getInstance().saveContacts(new Contact[] {contact});

        new Login();

        assertEquals("0", Login.settings[12]);
        // Slot 13 is never written here, so after the reload it is expected to read as the empty
        // string, not null.
        assertEquals("", Login.settings[13]);
        Contact[] saved = Login.getContacts();
        assertEquals(1, saved.length);
        assertEquals("lan", saved[0].getId());
        assertEquals("Lan Anh", saved[0].getNickname());
    }
}
