package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** Plays the short sounds bundled in the jar (the "kiss" of an "Ola!!!" buzz); one sound at a time. */
public final class AudioPlayer {
    private static AudioPlayer instance;
    private Player player;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Starts the resource "/" + name + ext of the given MIME type and returns its volume control (null if the
     * player has none). Throws if the sound is missing or the host cannot play it.
     */
    public VolumeControl play(String name, String ext, String mime) throws Exception {
        stop();
        InputStream in = getClass().getResourceAsStream("/" + name + ext);
        if (in == null) {
            throw new Exception("no sound " + name + ext);
        }
        this.player = Manager.createPlayer(in, mime);
        this.player.realize();
        this.player.prefetch();
        VolumeControl volume = (VolumeControl) this.player.getControl("VolumeControl");
        this.player.start();
        return volume;
    }

    /** Stops and releases the sound playing, if any. */
    public void stop() {
        if (this.player != null) {
            try {
                this.player.close();
            } catch (Throwable e) {
            }
            this.player = null;
        }
    }
}
