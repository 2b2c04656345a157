package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The "Xem ảnh" tab: shows the photo last downloaded (MediaViewer.image, code MediaViewer.url) fitted to the
 * screen with its description. Left/right (or the commands) step through the photo box album it was opened
 * from; the photo can be made the avatar, posted to Ola ME, liked or reported.
 */
public class ImageViewer extends Screen {
    /** The downloaded photo fitted to the screen; null makes showPhoto() fit it again (a new photo was asked for). */
    public static Image fittedPhoto;
    /** Position of the shown photo in the photo box album it was opened from; -1 when not from an album. */
    public static int requestIndex = -1;
    /** The download fittedPhoto was fitted from. */
    private static Image fittedSource;

    private String text;
    private final Command2 previousCommand;
    private final Command2 nextCommand;
    /** The commands after previous/next: avatar, ME, like, report, back. */
    private final Command2[] photoCommands;
    private boolean hasPrevious;
    private boolean hasNext;

    public ImageViewer(String text) {
        this.text = text;
        this.keyMode = 1;
        this.previousCommand = new Command2(Strings.getInstance().previousPageNavLabel, new PreviousImageAction(this));
        this.nextCommand = new Command2(Strings.getInstance().nextPageLabel, new NextImageAction(this));
        addCommand(new Command2(Strings.getInstance().setAvatarLabel, new SetAvatarAction(this)));
        if (!Config.limitedInput && !Config.limitedMessaging) {
            addCommand(new Command2(Strings.getInstance().sendMeLabel, new ImageToMeAction(this)));
        }
        addCommand(new Command2(Strings.getInstance().likeLabel, new LikeImageAction(this)));
        addCommand(new Command2(Strings.getInstance().badMediaReportLabel, new ReportImageAction(this)));
        addCommand(new Command2(Strings.getInstance().backLabel, new ImageBackAction(this)));
        // The full list is kept so that showPhoto can rebuild the commands with previous and next
        // in front.
        this.photoCommands = this.commands;
        addItem(new Command2(Strings.getInstance().backLabel, new ImageBackAction(this)));
    }

    /** Sets the description shown under the photo. */
    public void setText(String text) {
        this.text = text;
        redraw();
    }

    /** Shows the current download: fits it to the screen if not done yet. */
    public void showPhoto() {
        // The photo is refitted when nothing is fitted yet or a new download replaced the source.
        // With no download, the old fit stays.
        if ((fittedPhoto == null || fittedSource != MediaViewer.image) && MediaViewer.image != null) {
            // The space left is the width minus 4 by the height minus the bar, two primary lines
            // of text and 8 pixels.
            fittedPhoto = fit(MediaViewer.image, this.width - 4, this.height - barHeight - Fonts.primary.getHeight() * 2 - 8);
            fittedSource = MediaViewer.image;
        }
        boolean album = requestIndex >= 0 && MainCanvas.photoBoxScreen != null;
        this.hasPrevious = album && requestIndex > 0;
        // Next is offered only if the album already holds the following media.
        this.hasNext = album && MainCanvas.photoBoxScreen.hasMedia(requestIndex + 1);
        // The commands are rebuilt from scratch each time, so previous and next never pile up.
        this.commands = null;
        if (this.hasPrevious) {
            addCommand(this.previousCommand);
        }
        if (this.hasNext) {
            addCommand(this.nextCommand);
        }
        for (int i = 0; i < this.photoCommands.length; i++) {
            addCommand(this.photoCommands[i]);
        }
        redraw();
    }

    public void dispose() {
        super.dispose();
        // The shared static state is cleared, so the next viewer fits afresh and no image stays
        // held.
        fittedPhoto = null;
        fittedSource = null;
        MediaViewer.image = null;
    }

    /** Scales img down (nearest neighbour) to fit maxW x maxH; smaller images are kept as they are. */
    static Image fit(Image img, int maxW, int maxH) {
        int w = img.getWidth();
        int h = img.getHeight();
        // When there is no room, or the image already fits, it is returned unchanged.
        if (maxW <= 0 || maxH <= 0 || (w <= maxW && h <= maxH)) {
            return img;
        }
        int nw = maxW;
        // Width is fitted first, then height: 400x300 into 200x200 gives 200x150, and 300x600
        // gives 100x200.
        int nh = h * maxW / w;
        if (nh > maxH) {
            nh = maxH;
            nw = w * maxH / h;
        }
        // A very thin image could scale to 0; at least one pixel is kept.
        if (nw < 1) {
            nw = 1;
        }
        if (nh < 1) {
            nh = 1;
        }
        try {
            int[] row = new int[w];
            int[] out = new int[nw * nh];
            int lastY = -1;
            for (int y = 0; y < nh; y++) {
                int sy = y * h / nh;
                // Each source row is read only once and reused while several output rows map to
                // it.
                if (sy != lastY) {
                    img.getRGB(row, 0, w, 0, sy, w, 1);
                    lastY = sy;
                }
                for (int x = 0; x < nw; x++) {
                    out[y * nw + x] = row[x * w / nw];
                }
            }
            return Image.createRGBImage(out, nw, nh, false);
        } catch (Throwable e) {
            return img;
        }
    }

    void back() {
        MainCanvas.closeImageViewer();
    }

    void previous() {
        step(-1);
    }

    void next() {
        step(1);
    }

    private void step(int delta) {
        // Stepping works only when the viewer was opened from an album whose screen still exists.
        if (requestIndex >= 0 && MainCanvas.photoBoxScreen != null) {
            MainCanvas.photoBoxScreen.openAt(requestIndex + delta);
        }
    }

    void setAvatar() {
        // Without the photo's code there is nothing to send as the avatar.
        if (MediaViewer.url == null) {
            return;
        }
        Config.avatarChanged = true;
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().sendAvatarCode(MediaViewer.url, (short) 0);
    }

    void postToMe() {
        if (MediaViewer.url != null) {
            MeScreen.compose(null, MeScreen.ATTACH_NONE, MediaViewer.url, 0L);
        }
    }

    void like() {
        if (MediaViewer.url != null) {
            ServerConnection.getInstance().sendMarkSet(MediaViewer.url);
            MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
        }
    }

    void report() {
        if (MediaViewer.url != null) {
            ServerConnection.getInstance().sendReportItem(MediaViewer.url);
            MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
        }
    }

    public void keyPressed(int keyCode) {
        // Left with no earlier photo opens the tab bar instead.
        if (this.menuState == 0 && keyCode == -3) {
            if (this.hasPrevious) {
                previous();
            } else {
                openTabBar();
            }
            return;
        }
        // Right is always consumed here, even with no next photo.
        if (this.menuState == 0 && keyCode == -4) {
            if (this.hasNext) {
                next();
            }
            return;
        }
        // Fire opens the options menu at the bottom-left, just above the bar.
        if (this.menuState == 0 && keyCode == -5) {
            openOptionsMenu(0, this.height - barHeight);
            return;
        }
        super.keyPressed(keyCode);
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);
        int bottom = this.height - barHeight;
        TextFont f = Fonts.primary;
        if (fittedPhoto != null) {
            int textH = this.text == null ? 0 : f.getHeight() + 4;
            // Photo and text are centred together above the bar; a photo taller than that area
            // starts at the top.
            int y = (bottom - textH - fittedPhoto.getHeight()) / 2;
            g.drawImage(fittedPhoto, this.width / 2, y < 0 ? 0 : y, Graphics.TOP | Graphics.HCENTER);
        } else {
            f.setColor(0xFFFFFF);
            f.drawString(g, Strings.getInstance().noImageMessage, this.width / 2, bottom / 2, 1);
        }
        if (this.text != null) {
            f.setColor(0xFFFFFF);
            f.drawString(g, this.text, this.width / 2, bottom - f.getHeight() - 2, 1);
        }
        // The shared font's colour is set back to black after the white text.
        f.setColor(0);
    }
}
