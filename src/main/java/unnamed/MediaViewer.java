package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * The photo screen (media type 1): takes a photo with the MMAPI camera where the host has one (viewfinder
 * on the canvas, JPEG snapshot), or shows photo bytes it was given, and uploads the photo (packet 113).
 * What happens to the upload is set by the opener in the static flags, which ServerEventHandler reads when
 * the server has the photo: send the link to the open chat (pendingSend), post it to Ola ME with the text
 * postText (pendingPost), send it by SMS (pendingSms), make it the avatar (pendingAvatar); otherwise it is
 * saved into the photo box. The statics downloadCode/downloadType also hold the media asked for with the last
 * download.
 */
public class MediaViewer extends Screen {
    /** Media code of the last download asked for (chat/ME "openphoto"/"openvideo"/"openaudio", photo box). */
    public static String downloadCode;
    /** Kind of that download (1 photo, 2 video, 3 audio); goes with the request as Config.mediaType. */
    public static short downloadType;
    /** The photo taken or given, as shown on this screen. */
    public static Image photo;
    /** The JPEG bytes of that photo, uploaded by send. */
    public static byte[] photoData;
    /** The last downloaded photo (shown by ImageViewer). */
    public static Image image;
    /** A photo was uploaded and url holds its code. */
    public static boolean uploaded;
    /** Media code of the last uploaded / downloaded photo. */
    public static String url;
    /** Local name of that photo, if it came from a file. */
    public static String name;
    /** Send the uploaded photo's link to the open chat window. */
    public static boolean pendingSend;
    /** Hand the uploaded photo's code to the server's name query (packet 17). No opener sets it. */
    public static boolean pendingReply;
    /** Post the uploaded photo to Ola ME with the text in postText. */
    public static boolean pendingPost;
    /** Send the uploaded photo by SMS (MainCanvas.sendMediaSms(code)). */
    public static boolean pendingSms;
    /** The ME message text the photo is posted with (pendingPost). */
    public static String postText;

    /** The photo is being uploaded to become the avatar (ProfileScreen's "Đổi hình"). */
    public boolean pendingAvatar;

    /**
     * previous is the screen that was current when the viewer was made. Back and a finished upload
     * return to it.
     */
    private final boolean camera;
    private final Screen previous;
    private Player player;
    private VideoControl video;
    private int sizeIndex;
    private boolean uploading;
    private String message;

    /**
     * data: the photo to show and send (null: none yet); camera: the camera may be used to take (or retake)
     * the photo.
     */
    public MediaViewer(byte[] data, boolean camera) {
        this.camera = camera;
        this.previous = MainCanvas.getCurrentScreen();
        this.keyMode = 1;
        // The given bytes overwrite the shared statics. If they do not decode, both are cleared
        // and a message is shown instead.
        if (data != null) {
            photoData = data;
            try {
                photo = Image.createImage(data, 0, data.length);
            } catch (Throwable ex) {
                photo = null;
                photoData = null;
                this.message = Strings.getInstance().formatNotSupportedMessage;
            }
        }
    }

    /** Clears the photo and the upload mode (after the avatar upload, or before a new photo). */
    public static void reset() {
        // Leaves uploaded, url, image, the download fields and the instance flag pendingAvatar
        // untouched.
        photo = null;
        photoData = null;
        name = null;
        pendingSend = false;
        pendingReply = false;
        pendingPost = false;
        pendingSms = false;
        postText = null;
    }

    /**
     * Opens the memory-card photo picker: a box for the file's path, read through the generic connection
     * framework (FilePathListener); the photo then shows on this screen, to be sent as the flags say.
     */
    public static void pickFile() {
        TextBox box = new TextBox(Strings.getInstance().memoryCardFileLabel + " (" + Strings.getInstance().maxSize1MbLabel + ")",
                "file:///", 256, TextField.URL);
        box.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 1));
        box.addCommand(new Command(Strings.getInstance().okLabel, Command.OK, 1));
        box.setCommandListener(new FilePathListener(box));
        OlaMEMIDlet.display.setCurrent(box);
    }

    private boolean routed() {
        return pendingSend || pendingReply || pendingPost || pendingSms;
    }

    private void updateCommands() {
        this.commands = null;
        clearItems();
        // While uploading, only Back is offered.
        if (this.uploading) {
            // only Back while the photo goes out
        } else if (photo == null) {
            // Capture and size are offered only while the camera player runs.
            if (this.player != null) {
                addCommand(new Command2(Strings.getInstance().captureLabel, new CapturePhotoAction(this)));
                addCommand(new Command2(this.sizeIndex == 0 ? Strings.getInstance().largePhotoLabel
                        : Strings.getInstance().smallPhotoLabel, new PhotoSizeAction(this)));
            }
        } else {
            String label = this.pendingAvatar ? Strings.getInstance().setAvatarLabel
                    : (routed() ? Strings.getInstance().sendLabel : Strings.getInstance().saveLabel);
            addCommand(new Command2(label, new SendPhotoAction(this)));
            if (this.camera) {
                addCommand(new Command2(Strings.getInstance().takePhotoLabel, new RetakePhotoAction(this)));
            }
        }
        addCommand(new Command2(Strings.getInstance().backLabel, new PhotoBackAction(this)));
        addItem(new Command2(Strings.getInstance().backLabel, new PhotoBackAction(this)));
        redraw();
    }

    public void showNotify() {
        super.showNotify();
        // The camera starts only without a photo, with camera use allowed, when not already
        // running and not uploading.
        if (photo == null && this.camera && this.player == null && !this.uploading) {
            startCamera();
        }
        updateCommands();
    }

    public void hideNotify() {
        super.hideNotify();
        // The camera is closed whenever the screen is hidden. showNotify opens it again.
        stopCamera();
    }

    private int top() {
        // The title line's height plus 4 px. The viewfinder and the photo sit below it.
        return Fonts.primary.getHeight() + 4;
    }

    private void startCamera() {
        try {
            try {
                this.player = Manager.createPlayer("capture://video");
            } catch (Throwable ex) {
                this.player = Manager.createPlayer("capture://image");
            }
            this.player.realize();
            this.video = (VideoControl) this.player.getControl("VideoControl");
            if (this.video == null) {
                // Goes to the outer catch, which releases the player and shows
                // phoneNoCaptureMessage.
                throw new Exception("no VideoControl");
            }
            this.video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, MainCanvas.getInstance());
            this.video.setDisplayLocation(0, top());
            try {
                // A failing size call is ignored, and the viewfinder keeps its default size.
                this.video.setDisplaySize(this.width, this.height - barHeight - top());
            } catch (Throwable ex) {
            }
            this.video.setVisible(true);
            this.player.start();
            this.message = null;
        } catch (Throwable ex) {
            stopCamera();
            this.message = Strings.getInstance().phoneNoCaptureMessage;
        }
        redraw();
    }

    private void stopCamera() {
        if (this.video != null) {
            try {
                this.video.setVisible(false);
            } catch (Throwable ex) {
            }
            this.video = null;
        }
        if (this.player != null) {
            try {
                this.player.close();
            } catch (Throwable ex) {
            }
            this.player = null;
        }
    }

    void capture() {
        if (this.video == null) {
            return;
        }
        byte[] shot = null;
        String[] encodings = MessageUtil.snapshotEncodings();
        // Tries the snapshot encodings from sizeIndex onward until one works. If none does, the
        // default encoding (null) is tried.
        for (int i = this.sizeIndex; i < encodings.length && shot == null; i++) {
            try {
                shot = this.video.getSnapshot(encodings[i]);
            } catch (Throwable ex) {
                shot = null;
            }
        }
        if (shot == null) {
            try {
                shot = this.video.getSnapshot(null);
            } catch (Throwable ex) {
                shot = null;
            }
        }
        // The camera is closed after every capture attempt. Retake opens it again.
        stopCamera();
        if (shot == null) {
            this.message = Strings.getInstance().captureErrorMessage;
            updateCommands();
            return;
        }
        photoData = shot;
        try {
            // Only the shown image is scaled to the area. photoData keeps the full snapshot bytes
            // that get uploaded.
            photo = ImageViewer.fit(Image.createImage(shot, 0, shot.length), this.width, this.height - barHeight - top());
            this.message = null;
        } catch (Throwable ex) {
            photo = null;
            photoData = null;
            this.message = Strings.getInstance().captureErrorMessage;
        }
        updateCommands();
    }

    void retake() {
        photo = null;
        photoData = null;
        this.message = null;
        startCamera();
        updateCommands();
    }

    void toggleSize() {
        // Switches the starting encoding index between 0 and 2.
        this.sizeIndex = this.sizeIndex == 0 ? 2 : 0;
        updateCommands();
    }

    /** Uploads the photo: routed photos and the others into the photo box (the avatar through the box too). */
    void send() {
        // Without a photo, or while an upload runs, this does nothing, so a photo is never sent
        // twice.
        if (photoData == null || this.uploading) {
            return;
        }
        this.uploading = true;
        uploaded = false;
        ProgressState.percent = 0;
        Config.uploadName = name;
        MainCanvas.showDefaultDialog();
        // Cleared before the call. The upload call sets it when the transfer starts, so false
        // afterwards means nothing went out.
        Config.transferActive = false;
        // The avatar always goes through savePhoto, even when a routing flag is set.
        if (routed() && !this.pendingAvatar) {
            ServerConnection.getInstance().uploadPhoto(photoData, name != null);
        } else {
            ServerConnection.getInstance().savePhoto(photoData, name != null);
        }
        if (!Config.transferActive) {
            // not connected, or the same file was sent a moment ago (ServerConnection said so)
            this.uploading = false;
        }
        updateCommands();
    }

    void back() {
        stopCamera();
        // Clears the photo and the flags before returning, so the next opener starts with none
        // set.
        reset();
        this.pendingAvatar = false;
        if (this.previous != null) {
            MainCanvas.setCurrentScreen(this.previous, false);
        }
        if (MainCanvas.mediaViewer == this) {
            MainCanvas.closeMedia();
        } else {
            dispose();
        }
    }

    /** Per frame: follows the upload; once the server has the photo the screen goes back. */
    protected void tick() {
        super.tick();
        if (this.uploading) {
            if (uploaded) {
                this.uploading = false;
                // An avatar upload keeps the photo and the flags for the avatar step.
                if (!this.pendingAvatar) {
                    reset();
                }
                // Switches back only if this is still the current screen.
                if (MainCanvas.getCurrentScreen() == this && this.previous != null) {
                    MainCanvas.setCurrentScreen(this.previous, false);
                }
                if (MainCanvas.mediaViewer == this && !this.pendingAvatar) {
                    MainCanvas.closeMedia();
                }
            } else {
                // Repaints each frame so the progress text follows the upload.
                repaint();
            }
        }
    }

    /** Fire runs the first command: take the photo, or send it. */
    public void keyPressed(int keyCode) {
        // Key -5 with menuState 0 runs commands[0]: capture without a photo, or send/save with
        // one.
        if (this.menuState == 0 && keyCode == -5) {
            if (this.commands != null && this.commands.length > 0 && this.commands[0].action != null) {
                this.commands[0].action.invoke();
            }
            return;
        }
        super.keyPressed(keyCode);
    }

    public void dispose() {
        stopCamera();
        super.dispose();
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);
        TextFont f = Fonts.primary;
        f.setColor(0xFFFFFF);
        String title = photo != null ? Strings.getInstance().capturedPhotoLabel : Strings.getInstance().takePhotoLabel;
        if (this.uploading) {
            title = Strings.getInstance().sendingPleaseWaitMessage + " " + ProgressState.text();
        }
        if (photo != null) {
            // Centred between the title line and the command bar.
            g.drawImage(photo, this.width / 2, top() + (this.height - barHeight - top() - photo.getHeight()) / 2,
                    Graphics.TOP | Graphics.HCENTER);
        } else if (this.message != null) {
            Fonts.drawWrapped(g, f, this.message, 2, (this.height - barHeight) / 2, this.width - 4,
                    (this.height - barHeight) / 2, 1);
        }
        // over the photo: a long title (the upload's) takes more than its line
        Fonts.drawWrapped(g, f, title, 2, 2, this.width - 4, this.height - barHeight - 2, 1);
        // The shared font's colour is set back to black for other drawers.
        f.setColor(0);
    }
}
