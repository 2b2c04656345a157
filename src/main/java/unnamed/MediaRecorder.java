/*
 * Runs a record, review and send cycle on one form, swapping its commands at each stage: start
 * shows stop, stop shows preview and send, and send removes all but back. Recording and play-back
 * each hold their own Player but share one viewfinder item, so each stage tears down the other's
 * player before it starts. Subclasses supply the locators, MIME type, labels and upload, plus a
 * confirmed flag that run() polls on its own thread to end the upload watch. close() releases both
 * players and the clip and returns to the canvas.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

/**
 * The recorder form shared by the audio recorder (AboutScreen) and the video recorder (HelpScreen): records
 * a clip with the MMAPI capture player and its RecordControl, lets the user listen to / watch it, and uploads
 * it (packet 113) while a gauge shows ProgressState.percent. When the server has taken the clip (the
 * subclass's confirmed flag) the canvas comes back so ServerEventHandler's dialogs can be seen.
 */
abstract class MediaRecorder extends Form implements CommandListener, Runnable {
    private final Command startCommand;
    private final Command stopCommand;
    private final Command previewCommand;
    private final Command sendCommand;
    private final Command backCommand;
    private final StringItem status;
    private Gauge gauge;
    private Item viewfinder;
    private Player recorder;
    private RecordControl recordControl;
    private ByteArrayOutputStream recorded;
    private Player preview;
    private byte[] clip;
    private long startTime;
    /**
     * Volatile because run() reads it on its own thread while send() and close() write it from
     * command handling.
     */
    private volatile boolean uploading;

    MediaRecorder(String title, String hint) {
        super(title);
        this.status = new StringItem(null, hint);
        this.append(this.status);
        this.startCommand = new Command(Strings.getInstance().startLabel, Command.SCREEN, 1);
        this.stopCommand = new Command(Strings.getInstance().stopLabel, Command.SCREEN, 2);
        this.previewCommand = new Command(previewLabel(), Command.SCREEN, 3);
        this.sendCommand = new Command(routed() ? Strings.getInstance().sendLabel : Strings.getInstance().saveLabel,
                Command.SCREEN, 4);
        this.backCommand = new Command(Strings.getInstance().backLabel, Command.BACK, 1);
        this.addCommand(this.startCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        // Starts with the confirmed flag cleared; send() clears it again before each upload.
        setConfirmed(false);
    }

    /** Capture locator of the recorder ("capture://audio", ...), tried in order. */
    abstract String[] locators();

    /** MIME type of the recorded clip. */
    abstract String mimeType();

    /** Label of the play-back command. */
    abstract String previewLabel();

    /** Shown when the host cannot record. */
    abstract String unsupportedMessage();

    /** The opener asked to send, post or SMS the clip (not only to save it). */
    abstract boolean routed();

    abstract void setConfirmed(boolean confirmed);

    abstract boolean isConfirmed();

    /** Clears the opener's mode and the recorder's MainCanvas field. */
    abstract void forget();

    /** Uploads the clip: routed clips go to the chat / ME / SMS follow-up, the others into the photo box. */
    abstract void upload(byte[] data, boolean routed);

    public void commandAction(Command c, Displayable d) {
        if (c == this.backCommand) {
            close();
        } else if (c == this.startCommand) {
            startRecording();
        } else if (c == this.stopCommand) {
            stopRecording();
        } else if (c == this.previewCommand) {
            playBack();
        } else if (c == this.sendCommand) {
            send();
        }
    }

    private void startRecording() {
        // Play-back is closed first so its player and viewfinder are gone before capture starts,
        // and the old clip is dropped so a failed recording leaves nothing to send.
        stopPreview();
        this.clip = null;
        try {
            this.recorder = null;
            String[] locators = locators();
            // Takes the first locator that yields a player; one that throws is skipped. With two
            // locators where the first throws, the second is used.
            for (int i = 0; i < locators.length && this.recorder == null; i++) {
                try {
                    this.recorder = Manager.createPlayer(locators[i]);
                } catch (Throwable e) {
                    this.recorder = null;
                }
            }
            if (this.recorder == null) {
                throw new Exception("no capture player");
            }
            this.recorder.realize();
            this.recordControl = (RecordControl) this.recorder.getControl("RecordControl");
            if (this.recordControl == null) {
                throw new Exception("no RecordControl");
            }
            // Only a capture player with a VideoControl adds a viewfinder, so an audio recorder
            // shows none.
            showViewfinder(this.recorder);
            this.recorded = new ByteArrayOutputStream();
            // The stream must be set before startRecord() and start(), or there is nowhere to
            // write the capture.
            this.recordControl.setRecordStream(this.recorded);
            this.recordControl.startRecord();
            this.recorder.start();
            this.startTime = System.currentTimeMillis();
            this.status.setText(recordingText());
            this.removeCommand(this.startCommand);
            this.removeCommand(this.previewCommand);
            this.removeCommand(this.sendCommand);
            this.addCommand(this.stopCommand);
        } catch (Throwable e) {
            // Any failure closes the partial recorder and removes start, so the form offers no
            // retry, only the commands already present.
            releaseRecorder();
            this.status.setText(unsupportedMessage());
            this.removeCommand(this.startCommand);
        }
    }

    /** Status line while recording. */
    String recordingText() {
        return Strings.getInstance().recordingMessage;
    }

    private void stopRecording() {
        try {
            this.recordControl.stopRecord();
            // Only after commit() does the stream hold the finished clip; a failure here leaves
            // clip null.
            this.recordControl.commit();
            this.clip = this.recorded.toByteArray();
        } catch (Throwable e) {
            this.clip = null;
        }
        // Whole seconds, truncated: 2.9 s of recording shows as 2s.
        long seconds = (System.currentTimeMillis() - this.startTime) / 1000L;
        releaseRecorder();
        this.removeCommand(this.stopCommand);
        this.addCommand(this.startCommand);
        // A failed or empty clip offers neither preview nor send, only a new start.
        if (this.clip == null || this.clip.length == 0) {
            this.status.setText(unsupportedMessage());
            return;
        }
        // Size is length / 1024 + 1, so 100 bytes shows 1KB and 2048 bytes shows 3KB.
        this.status.setText(Strings.getInstance().fileRecordedMessage + " " + (this.clip.length / 1024 + 1) + "KB "
                + Strings.getInstance().recordingDurationLabel + " " + seconds + "s");
        this.addCommand(this.previewCommand);
        this.addCommand(this.sendCommand);
    }

    private void showViewfinder(Player player) {
        // At most one viewfinder is on the form at a time.
        removeViewfinder();
        VideoControl video = (VideoControl) player.getControl("VideoControl");
        if (video != null) {
            // USE_GUI_PRIMITIVE with a null argument gives an LCDUI Item on this platform, hence
            // the cast.
            this.viewfinder = (Item) video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
            this.viewfinder.setLayout(Item.LAYOUT_CENTER);
            this.append(this.viewfinder);
        }
    }

    private void removeViewfinder() {
        if (this.viewfinder != null) {
            // Scanning from the end keeps indices valid while deleting; every occurrence is
            // removed.
            for (int i = this.size() - 1; i >= 0; i--) {
                if (this.get(i) == this.viewfinder) {
                    this.delete(i);
                }
            }
            this.viewfinder = null;
        }
    }

    private void playBack() {
        stopPreview();
        try {
            // Plays the in-memory clip; the preview command is only shown after stopRecording()
            // kept a non-empty clip.
            this.preview = Manager.createPlayer(new ByteArrayInputStream(this.clip), mimeType());
            this.preview.realize();
            showViewfinder(this.preview);
            this.preview.start();
        } catch (Throwable e) {
            // Closes whatever part of the preview player was built before the failure.
            stopPreview();
            this.status.setText(Strings.getInstance().formatNotSupportedMessage);
        }
    }

    private void stopPreview() {
        if (this.preview != null) {
            try {
                this.preview.close();
            } catch (Throwable e) {
            }
            this.preview = null;
        }
        removeViewfinder();
    }

    private void releaseRecorder() {
        if (this.recorder != null) {
            try {
                this.recorder.close();
            } catch (Throwable e) {
            }
        }
        // Fields are cleared even when close() throws, so the next start begins from nothing.
        this.recorder = null;
        this.recordControl = null;
        this.recorded = null;
        removeViewfinder();
    }

    private void send() {
        // Ignored with no clip or while an upload runs, so a second press cannot start a second
        // upload and watcher thread.
        if (this.clip == null || this.uploading) {
            return;
        }
        stopPreview();
        this.removeCommand(this.startCommand);
        this.removeCommand(this.previewCommand);
        this.removeCommand(this.sendCommand);
        this.status.setText(Strings.getInstance().sendingPleaseWaitMessage);
        // Gauge range 0..100 matches ProgressState.value().
        this.gauge = new Gauge(null, false, 100, 0);
        this.append(this.gauge);
        setConfirmed(false);
        // Progress is reset so the gauge starts at 0 rather than at an earlier transfer's value.
        ProgressState.percent = 0;
        Config.uploadName = null;
        // Set before the thread starts, or run() would find it false and return at once.
        this.uploading = true;
        upload(this.clip, routed());
        new Thread(this).start();
    }

    /** While uploading: moves the gauge; when the server has the clip, hands the display back to the canvas. */
    public void run() {
        // Polls every 300 ms; ends on confirmation, when close() clears uploading, or on
        // interrupt.
        while (this.uploading) {
            if (isConfirmed()) {
                this.uploading = false;
                OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
                return;
            }
            if (this.gauge != null) {
                this.gauge.setValue(ProgressState.value());
            }
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Stops recording, play-back and the upload watch, clears the opener's mode and shows the canvas again. */
    public void close() {
        // Clearing this stops the watcher at its next check, so it cannot later switch the
        // display.
        this.uploading = false;
        forget();
        stopPreview();
        releaseRecorder();
        this.clip = null;
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
    }
}
