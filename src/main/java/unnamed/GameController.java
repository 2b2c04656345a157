package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The controller of one chat's game (ChatContent.game): it draws its board on the GameView, moves the cursor,
 * plays this player's moves (sent to the partner as packet 109) and tells the end of the game. It is also the
 * holder of the partner's last chat line, shown over the board while the chat overlay is on (key *).
 * MoveList drives Cờ gánh, TimerPainter Caro.
 */
public abstract class GameController implements ViewCallback {
    /** The partner's last chat line (ChatContent.addMessage sets it). */
    public ChatItem item;
    /** The chat line is shown over the board. */
    public boolean showChat = true;

    protected GameBoard board;
    /** Layout of the last paint: the board's top-left point and the distance between points. */
    protected int originX;
    protected int originY;
    protected int step = 1;

    public GameController getHolder() {
        return this;
    }

    public GameBoard getBoard() {
        return this.board;
    }

    /**
     * This links both ways: the board reaches its controller through board.controller.
     */
    public void attach(GameBoard board) {
        this.board = board;
        board.controller = this;
    }

    /** Moves the cursor by (dx, dy) as seen on the screen. */
    public abstract void moveCursor(int dx, int dy);

    /** Key 5 / fire: acts on the point under the cursor. */
    public abstract void press();

    /** Puts the cursor on the point under (px, py); false if there is none. */
    public abstract boolean pointAt(int px, int py);

    /** Draws the board into the area (x, y, w, h), setting originX, originY and step. */
    protected abstract void paintBoard(Graphics g, int x, int y, int w, int h);

    /** Colour of a side's pieces: this player's red, the partner's blue. */
    protected int colorOf(int side) {
        // Pieces are coloured by owner, not by side number, so each player sees their own pieces
        // red.
        return side == this.board.mySide() ? 0xD02020 : 0x2040C0;
    }

    /** Plays this player's move and sends it; false if it is not this player's turn or is illegal. */
    protected boolean play(int[] from, int[] to) {
        // No move is allowed before the partner has accepted. The notification puts the partner's
        // name before the not-ready text.
        if (!this.board.isAccepted()) {
            MainCanvas.showNotification(this.board.getOpponent() + Strings.getInstance().notReadyMessage, 2);
            return false;
        }
        // playMine refuses moves made out of turn or illegal ones, and then nothing is sent.
        if (!this.board.playMine(from, to)) {
            return false;
        }
        // The partner is only told of moves this board has already taken.
        ServerConnection.getInstance().sendGameMove(this.board.getOpponent(), this.board.getType(), from, to);
        // This checks for the end of the game right after this player's own move.
        boardChanged();
        return true;
    }

    /** After a move: tells the result when the game has ended and repaints the chat window. */
    public void boardChanged() {
        // A draw shows no notification here; paintResult still draws its banner.
        int result = this.board.getResult();
        if (result == GameBoard.WON) {
            MainCanvas.showNotification(Strings.getInstance().wonMessage + " " + Strings.getInstance().congratulationsMessage, 0);
        } else if (result == GameBoard.LOST) {
            MainCanvas.showNotification(Strings.getInstance().lostMessage + " " + Strings.getInstance().tryHarderMessage, 2);
        }
        if (MainCanvas.chatWindow != null) {
            MainCanvas.chatWindow.redraw();
        }
    }

    /** Key *: shows or hides the chat line over the board. */
    public void toggleChat() {
        this.showChat = !this.showChat;
        MainCanvas.showNotification(this.showChat ? Strings.getInstance().showChatContentLabel
                : Strings.getInstance().hideChatContentLabel, 0);
    }

    /** Draws the whole view: header (partner, whose turn), board, end banner, chat line. */
    public void paint(Graphics g, int x, int y, int w, int h) {
        TextFont f = Fonts.secondary;
        // The header is one secondary-font line plus 4 pixels high.
        int head = f.getHeight() + 4;
        g.setColor(0xF0D8A0);
        g.fillRect(x, y, w, h);
        MainCanvas.fillGradient(g, x, y, w, head, 40, 60);
        f.setColor(0xFFFFFF);
        String who = this.board.getOpponent() == null ? "" : this.board.getOpponent();
        if (!this.board.isAccepted()) {
            who = who + Strings.getInstance().notReadyMessage;
        }
        f.drawString(g, who, x + 4, y + 2, 0);
        // The turn dot shows only while the accepted game is running. It takes the colour of
        // whoever is to move.
        if (this.board.getResult() == GameBoard.PLAYING && this.board.isAccepted()) {
            int side = this.board.isMyTurn() ? this.board.mySide() : this.board.partnerSide();
            // The dot fits the header with room to spare: a 20-pixel header gives r = 8, a
            // 16-pixel circle.
            int r = head / 2 - 2;
            g.setColor(colorOf(side));
            g.fillArc(x + w - 2 * r - 4, y + 2, 2 * r, 2 * r, 0, 360);
            g.setColor(0xFFFFFF);
            g.drawArc(x + w - 2 * r - 4, y + 2, 2 * r, 2 * r, 0, 360);
        }
        paintBoard(g, x, y + head, w, h - head);
        paintResult(g, x, y + head, w, h - head);
        if (this.showChat && this.item != null) {
            int top = y + h - this.item.height - 2;
            g.setColor(0xFFFFFF);
            g.fillRect(x, top, w, this.item.height + 2);
            // The item paints at its own y, so offsetting by top - item.y moves it into the strip
            // at the bottom.
            this.item.paint(g, top - this.item.y);
            // Sets the clip back to the view area after the chat line is drawn.
            g.setClip(x, y, w, h);
        }
    }

    private void paintResult(Graphics g, int x, int y, int w, int h) {
        int result = this.board.getResult();
        if (result == GameBoard.PLAYING) {
            return;
        }
        String first;
        String second;
        if (result == GameBoard.WON) {
            first = Strings.getInstance().wonMessage;
            second = Strings.getInstance().congratulationsMessage;
        } else if (result == GameBoard.LOST) {
            first = Strings.getInstance().lostMessage;
            second = Strings.getInstance().tryHarderMessage;
        } else {
            // Any other ended result is a draw. The banner shows the game's name over "1/2 - 1/2",
            // so getType must index gameNames.
            first = Strings.getInstance().gameNames[this.board.getType()];
            second = "1/2 - 1/2";
        }
        TextFont f = Fonts.primary;
        int lh = f.getHeight();
        // The banner holds two primary lines with 4 pixels above and below, centred in the board
        // area.
        int bh = 2 * lh + 8;
        int by = y + (h - bh) / 2;
        g.setColor(0xFFFFE0);
        g.fillRect(x + 4, by, w - 8, bh);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[40], x + 4, by, w - 8, bh, 1);
        f.setColor(result == GameBoard.WON ? 0xC00000 : 0x000080);
        f.drawString(g, first, x + w / 2, by + 4, 1);
        f.setColor(0);
        f.drawString(g, second, x + w / 2, by + 4 + lh, 1);
    }
}
