package com.mg.ola.me.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.Fonts;
import unnamed.MainCanvas;
import unnamed.ResourceCache;

/**
 * The MIDlet that starts Ola: it keeps the Display and itself for the rest of the program (exit, links and
 * calls use notifyDestroyed and platformRequest), reads the referral code from the application property
 * Ola-Referral, sets the canvas size and the client id MainCanvas needs, starts MainCanvas and opens the
 * splash screen, which ends in the Ola login form.
 */
public class OlaMEMIDlet extends MIDlet {
    public static OlaMEMIDlet instance;
    public static Display display;
    /** Sent with the login (field 14) when set. */
    public static String referralCode;

    private boolean started;

    public OlaMEMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (this.started) {
            // back from pauseApp: the program and its current screen are still there
            return;
        }
        this.started = true;
        display = Display.getDisplay(this);
        referralCode = getAppProperty("Ola-Referral");
        if (referralCode != null) {
            referralCode = referralCode.trim();
            if (referralCode.length() == 0) {
                referralCode = null;
            }
        }
        SizeProbe probe = new SizeProbe();
        MainCanvas.canvasWidth = probe.getWidth();
        MainCanvas.canvasHeight = probe.getHeight();
        // the notification strip at the top: a line of small text or a large icon (20 px, 16 on small screens)
        int iconSide = MainCanvas.canvasWidth <= 130 ? 16 : 20;
        MainCanvas.barHeight = Math.max(Fonts.secondary.getHeight() + 6, iconSide + 4);
        MainCanvas.clientId = readClientId();
        // the id of the server resource kept from an earlier session goes with the login
        ResourceCache.load();
        MainCanvas.initialize();
        display.setCurrent(MainCanvas.getInstance());
        MainCanvas.openSplashScreen();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** The phone's IMEI where the platform tells it (the names Nokia, Sony Ericsson, Samsung and others use), else "". */
    private static String readClientId() {
        String[] names = new String[]{
            "com.nokia.IMEI", "com.nokia.mid.imei", "com.sonyericsson.imei", "com.samsung.imei",
            "com.motorola.IMEI", "phone.imei", "IMEI"
        };
        for (int i = 0; i < names.length; i++) {
            try {
                String value = System.getProperty(names[i]);
                if (value != null && value.trim().length() > 0) {
                    return value.trim();
                }
            } catch (Throwable ex) {
            }
        }
        return "";
    }

    /** A full-screen canvas that is never shown; it tells the size MainCanvas draws on before MainCanvas exists. */
    private static final class SizeProbe extends Canvas {
        SizeProbe() {
            setFullScreenMode(true);
        }

        protected void paint(Graphics g) {
        }
    }
}
