package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The start screen: "Ola" and the version on the theme colour with a bar that fills for two seconds, then
 * MainCanvas.closeSplashScreen() replaces it with the Ola login form.
 */
public final class SplashScreen extends Screen {
    /** Frames shown (MainCanvas draws one every 50 ms). */
    private static final int SHOW_TICKS = 40;

    private int ticks;
    private boolean done;

    public SplashScreen() {
    }

    protected void tick() {
        // done makes closeSplashScreen run once even if ticks keep coming.
        if (this.done) {
            return;
        }
        this.ticks++;
        repaint();
        // 40 ticks at 50 ms give the two seconds.
        if (this.ticks >= SHOW_TICKS) {
            this.done = true;
            MainCanvas.closeSplashScreen();
        }
    }

    protected void paint(Graphics g) {
        MainCanvas.fillGradient(g, 0, 0, this.width, this.height, 40, 20);
        // Starts two font heights above the middle, leaving room for the version line.
        int y = this.height / 2 - Fonts.primary.getHeight() * 2;
        Fonts.primary.setBold(true);
        Fonts.primary.setColor(0xFFFFFF);
        Fonts.primary.drawString(g, "Ola", this.width / 2, y, 1);
        // Reset after bold so other screens get the plain font.
        Fonts.primary.reset();
        Fonts.small.setColor(0xFFFFFF);
        Fonts.small.drawString(g, Strings.getInstance().olaVersionLabel + "3.13", this.width / 2,
                y + Fonts.primary.getHeight() + 4, 1);
        Fonts.small.reset();
    }

    /** The progress bar only; the splash has no soft keys. */
    public void paintForeground(Graphics g) {
        // The bar is two thirds of the width, centred.
        int w = this.width * 2 / 3;
        int x = (this.width - w) / 2;
        int y = this.height / 2 + Fonts.primary.getHeight();
        int h = 6;
        g.setColor(MainCanvas.gradientPalette[10]);
        g.fillRect(x, y, w, h);
        g.setColor(0xFFFFFF);
        // Clamped at SHOW_TICKS. With w 160 and 10 ticks the fill is 40 pixels wide.
        g.fillRect(x, y, w * (this.ticks > SHOW_TICKS ? SHOW_TICKS : this.ticks) / SHOW_TICKS, h);
        MainCanvas.drawBox(g, 0xFFFFFF, x - 1, y - 1, w + 2, h + 2);
    }

    /**
     * Keys and taps are ignored, so the splash cannot be skipped.
     */
    public void keyPressed(int keyCode) {
    }

    public void pointerReleased(int px, int py) {
    }
}
