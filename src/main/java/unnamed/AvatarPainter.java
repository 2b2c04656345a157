package unnamed;

import javax.microedition.lcdui.Graphics;

// Draws a contact's avatar; avatar n is icon n of the large icon sheet.
public final class AvatarPainter {
    private static AvatarPainter instance;

    public static AvatarPainter getInstance() {
        if (instance == null) {
            instance = new AvatarPainter();
        }
        return instance;
    }

    public void drawAvatar(Graphics g, int avatarId, int x, int y, int anchor) {
        // Avatar ids index the large icon sheet directly; the anchor is passed through as a
        // Graphics anchor.
        IconPainter.drawIcon(g, avatarId, x, y, anchor);
    }
}
