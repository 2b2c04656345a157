package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

import olaserver.OlaServer;

/**
 * Shared setup of the job tests: the server stand-in on port 1236 and two phones, each the whole program
 * started headless in MicroEmulator (the MIDlet from the project's JAD) in a classloader of its own, so that
 * each has its own MainCanvas, ServerConnection and emulator.
 */
final class Phones {
    static OlaServer server;

    private Phones() {
    }

    static void startServer() throws Exception {
        server = new OlaServer(1236, 5050);
        server.start();
    }

    static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** A new stand-in on the same ports with the accounts, friends and messages of the one stopped before. */
    static void restartServer() throws Exception {
        // The new server takes the same State object, so accounts and messages carry over. Both
        // ports are bound again on start, so the old server must already be stopped.
        OlaServer next = new OlaServer(1236, 5050);
        Field state = OlaServer.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(next, state.get(server));
        server = next;
        server.start();
    }

    /** A new program: MicroEmulator's Headless with the MIDlet of src/main/jad/ola-me.jad. */
    static Phone start() throws Exception {
        URL[] urls = {where(Headless.class), where(MainCanvas.class), where(Phones.class),
            where(Class.forName("org.microemu.cldc.file.Connection"))}; // the memory card (JSR 75)
        // Parent is the platform loader, so each phone loads its own copy of the program's
        // classes, with their own statics. Only Phone comes from the test's loader, so the driver
        // can be cast to it.
        ClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                return name.equals(Phone.class.getName()) ? Phone.class : super.loadClass(name, resolve);
            }
        };
        Thread self = Thread.currentThread();
        ClassLoader before = self.getContextClassLoader();
        // The emulator starts with this phone's loader as the context loader; the caller's loader
        // is restored afterwards.
        self.setContextClassLoader(loader);
        try {
            loader.loadClass(Headless.class.getName()).getMethod("main", String[].class).invoke(null, (Object) new String[]{
                "--usesystemclassloader", "--propertiesjad", "src/main/jad/ola-me.jad", "com.mg.ola.me.main.OlaMEMIDlet"});
        } finally {
            self.setContextClassLoader(before);
        }
        // The driver is loaded through the phone's loader, so it reads that phone's MainCanvas.
        return (Phone) loader.loadClass(PhoneDriver.class.getName()).getConstructor().newInstance();
    }

    private static URL where(Class<?> c) throws Exception {
        return c.getProtectionDomain().getCodeSource().getLocation();
    }

    /** The digits of the captcha the stand-in drew last (what the user reads off the picture). */
    static String captcha() throws Exception {
        return (String) field(server, "lastCaptcha");
    }

    /** The reports the stand-in keeps, one "type from: target" line each. */
    static String reports() throws Exception {
        StringBuilder out = new StringBuilder();
        // Each report is one line, e.g. "3 alice: bob".
        for (Object r : (List<?>) field(field(server, "state"), "reports")) {
            out.append(field(r, "type")).append(' ').append(field(r, "from")).append(": ").append(field(r, "target")).append('\n');
        }
        return out.toString();
    }

    /** Makes the stand-in name v as the newest version, as its version.txt does. */
    @SuppressWarnings("unchecked")
    static void newestVersion(String v) throws Exception {
        ((Map<String, List<String[]>>) field(server, "content")).put("version",
            Collections.singletonList(new String[]{"version", v, "http://localhost/ola/OlaME.jad"}));
    }

    private static Object field(Object o, String name) throws Exception {
        // Only fields declared in the object's own class are found.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Waits up to 10 s for the text shown to contain expected and returns it; else fails with the last text. */
    static String until(String expected, Callable<String> shown) throws Exception {
        return until(expected, shown, 10000);
    }

    /** The same, waiting up to millis. */
    static String until(String expected, Callable<String> shown, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        String text = null;
        while (System.currentTimeMillis() < end) {
            text = shown.call();
            // A null text never counts as a match. The text is polled every 50 ms.
            if (text != null && text.contains(expected)) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("expected \"" + expected + "\" in: " + text);
    }

    /** Waits up to 10 s for what to give a value (not null, not false) and returns it; else fails with the last value. */
    static <T> T await(String what, Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T value = null;
        while (System.currentTimeMillis() < end) {
            value = probe.call();
            // Boolean.FALSE counts as "not yet", just like null.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited for " + what + "; last: " + value);
    }
}
