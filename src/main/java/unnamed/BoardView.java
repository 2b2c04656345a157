package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The board over the chat window (GameScreen shows it while a game is open): the controller draws it; keys
 * 2-4-6-8 (and the arrows) move the cursor, 5 plays, # hides the board, * shows or hides the chat line over it.
 * A tap on a point moves the cursor there and plays as 5 does.
 */
public class BoardView extends GameView {
    private boolean pressed;

    public BoardView(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    private GameController game() {
        return this.controller == null ? null : this.controller.getHolder();
    }

    public void paint(Graphics g) {
        GameController game = game();
        if (game == null || game.getBoard() == null) {
            return;
        }
        // Clipped to the view so the controller's drawing stays off the chat around it.
        g.setClip(this.x, this.y, this.width, this.height);
        game.paint(g, this.x, this.y, this.width, this.height);
    }

    public void handleKey(int keyCode) {
        GameController game = game();
        if (game == null) {
            return;
        }
        // 50, 56, 52, 54 and 53 are the characters '2', '8', '4', '6' and '5'; 42 is '*' and 35 is
        // '#'.
        if (keyCode == 50 || keyCode == -1) {
            game.moveCursor(0, -1);
        } else if (keyCode == 56 || keyCode == -2) {
            game.moveCursor(0, 1);
        } else if (keyCode == 52 || keyCode == -3) {
            game.moveCursor(-1, 0);
        } else if (keyCode == 54 || keyCode == -4) {
            game.moveCursor(1, 0);
        } else if (keyCode == 53 || keyCode == -5) {
            game.press();
        } else if (keyCode == 42) {
            game.toggleChat();
        } else if (keyCode == 35) {
            if (this.owner instanceof GameScreen) {
                ((GameScreen) this.owner).hideGameView();
            }
            // '#' leaves without redrawing the owner.
            return;
        } else {
            // Any other key changes nothing, so nothing is redrawn.
            return;
        }
        if (this.owner != null) {
            this.owner.redraw();
        }
    }

    /** A held key repeats the cursor moves only. */
    public void keyRepeated(int keyCode) {
        // && binds tighter than ||, so the last test reads as one range, -4 to -1. 5, * and # are
        // left out, so a held key never plays or toggles again.
        if (keyCode == 50 || keyCode == 52 || keyCode == 54 || keyCode == 56 || keyCode >= -4 && keyCode <= -1) {
            handleKey(keyCode);
        }
    }

    public void pointerPressed(int px, int py) {
        // A release counts as a tap only when the press also began inside the board.
        this.pressed = contains(px, py);
    }

    /** GameScreen hands the board the releases off the soft-key bar while it is shown. */
    public void pointerReleased(int px, int py) {
        GameController game = game();
        boolean tap = this.pressed && contains(px, py);
        // Cleared on every release, so a later release without a press is not taken for a tap.
        this.pressed = false;
        // The move is played only when pointAt accepts the tapped point.
        if (tap && game != null && game.pointAt(px, py)) {
            game.press();
            if (this.owner != null) {
                this.owner.redraw();
            }
        }
    }

    /** The board fills the window and does not scroll. */
    public void onDrag(int dy) {
    }
}
