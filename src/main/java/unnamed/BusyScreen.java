package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen "Vui lòng chờ..." with a running row of dots, shown by MainCanvas.openBusyScreen while the
 * program waits and taken away by closeBusyScreen; it has no commands and ignores the keys.
 */
public final class BusyScreen extends Screen {
    private static final int DOTS = 5;

    private int ticks;

    public BusyScreen() {
    }

    protected void tick() {
        this.ticks++;
        // The lit dot changes every fourth tick too, so each repaint moves it one step.
        if (this.ticks % 4 == 0) {
            repaint();
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
        Fonts.primary.setColor(0);
        Fonts.primary.drawString(g, Strings.getInstance().pleaseWaitLabel, this.width / 2,
                this.height / 2 - Fonts.primary.getHeight() - 4, 1);
        // Reset so the shared font's colour does not carry into other screens.
        Fonts.primary.reset();
    }

    /** The dots, one of them lit in turn. */
    public void paintForeground(Graphics g) {
        int size = 6;
        int gap = 6;
        // Centres the row; a 176-pixel screen gives 5*6 + 4*6 = 54 pixels, so x = 61.
        int x = (this.width - DOTS * size - (DOTS - 1) * gap) / 2;
        int y = this.height / 2 + 4;
        // Cycles 0 to 4, one dot per four ticks.
        int lit = (this.ticks / 4) % DOTS;
        for (int i = 0; i < DOTS; i++) {
            g.setColor(MainCanvas.gradientPalette[i == lit ? 40 : 70]);
            g.fillRect(x + i * (size + gap), y, size, size);
        }
    }

    /**
     * Empty handlers swallow all input while waiting.
     */
    public void keyPressed(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerReleased(int px, int py) {
    }
}
