package unnamed;

/**
 * The "Giải Trí" (entertainment) tab as it is after login: a read-only text page telling what the tab holds.
 * "Xem ngay!!" asks the server for the game and application catalogue (packet 100); its answer
 * (MainCanvas.openGameBox) puts GameBoxScreen in the tab instead. "Đóng" takes the tab away.
 */
public class ChatBox extends Screen {
    private final ChatContent page;
    private int pressedY;

    /** maxLines: lines the page keeps (0: the default). */
    public ChatBox(int maxLines) {
        keyMode = 1;
        page = new ChatContent(Strings.getInstance().entertainmentLabel);
        if (maxLines > 0) {
            page.maxLines = maxLines;
        }
        page.autoScroll = true;
        addComponent(page);
        page.addMessage(Strings.getInstance().installFreeGamesMessage, 0, "");
        page.reset();
        page.setFocused(true);
        BoardListener open = new OpenGameBoxListener();
        addCommand(new Command2(Strings.getInstance().viewNowLabel, open));
        addCommand(new Command2(Strings.getInstance().closeLabel, new CloseMiniGameListener()));
    }

    /** Fire anywhere on the page asks for the catalogue, like "Xem ngay!!". */
    public void keyPressed(int keyCode) {
        if (this.menuState == 0 && keyCode == -5) {
            this.commands[0].action.invoke();
            return;
        }
        super.keyPressed(keyCode);
    }

    public void pointerPressed(int px, int py) {
        this.pressedY = py;
        super.pointerPressed(px, py);
    }

    /** A tap on the page is fire; a drag scrolls it; the soft-key bar and menus work as usual. */
    public void pointerReleased(int px, int py) {
        int moved = py - this.pressedY;
        if (this.menuState == 0 && py < this.height - barHeight && this.pressedY < this.height - barHeight
                && moved > -5 && moved < 5) {
            this.commands[0].action.invoke();
            return;
        }
        super.pointerReleased(px, py);
    }
}
