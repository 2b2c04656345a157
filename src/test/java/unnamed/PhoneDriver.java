/*
 * Drives one running copy of the program as a user would and reads back what it draws. Reads come
 * from MainCanvas's static fields and the current Screen, with private fields and Displayable
 * methods reached by reflection through read and call. Actions feed key and pointer events
 * straight into MainCanvas on the calling thread, or call an LCDUI screen's command listener
 * directly. Where the program may still be switching screens or waiting on the server, the code
 * polls in 20 ms steps and throws IllegalStateException when the expected state never comes.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.mg.ola.me.main.OlaMEMIDlet;

/** Phone inside one program's classloader: reads MainCanvas and its screens, and acts as the user would. */
public final class PhoneDriver implements Phone {

    public String screen() {
        // An LCDUI form or text box shown instead of the canvas is named by its class; otherwise,
        // including before the display exists, the canvas's current screen is named, or null if
        // none.
        Displayable shown = OlaMEMIDlet.display == null ? null : OlaMEMIDlet.display.getCurrent();
        if (shown != null && shown != MainCanvas.getInstance()) {
            return shown.getClass().getSimpleName();
        }
        Screen s = MainCanvas.getCurrentScreen();
        return s == null ? null : s.getClass().getSimpleName();
    }

    /** The current screen, once there is one. */
    private static Screen current() {
        // Polls up to 100 times 20 ms, about two seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            Screen s = MainCanvas.getCurrentScreen();
            if (s != null) {
                return s;
            }
            pause();
        }
        throw new IllegalStateException("no current screen");
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String dialog() {
        Dialog d = MainCanvas.currentDialog;
        return d == null ? null : join(d.lines, " ");
    }

    public void key(int code) {
        // A press followed by its release, so handlers of either event see one whole keystroke.
        MainCanvas.getInstance().keyPressed(code);
        MainCanvas.getInstance().keyReleased(code);
    }

    /**
     * Opens the soft-key menu that holds label (right if its list has it, else left) and picks it with the keys; once
     * more if an answer from the server showed the screen again (which closes its menu) in between.
     */
    public void command(String label) {
        // tryCommand runs before the count is checked, so a label gets up to four attempts; only a
        // false result, meaning the menu was replaced mid-selection, retries.
        for (int tries = 0; !tryCommand(label) && tries < 3; tries++) {
        }
    }

    private boolean tryCommand(String label) {
        // Waits up to 500 times 20 ms, about ten seconds, for the dialog to go.
        for (int i = 0; dialog() != null && i < 500; i++) { // a busy box goes when the answer comes
            pause();
        }
        if (dialog() != null) {
            throw new IllegalStateException("a dialog covers the screen: " + dialog());
        }
        Screen s = current();
        // With menuState 0 no menu is treated as open, so a soft key opens one: -7 when the exact
        // label is in the screen's items list, else -6.
        if (s.menuState == 0) {
            key(indexOf((Command2[]) read(s, Screen.class, "items"), label, true) >= 0 ? -7 : -6);
        }
        s = current();
        OptionsMenu menu = s.menuState == 0 ? null : (OptionsMenu) read(s, Screen.class, "menu");
        if (menu == null) {
            return true; // the only entry ran at once
        }
        // Exact labels are tried before prefixes so a label that also starts a longer one picks
        // its own entry.
        int at = indexOf(menu.entries, label, true);
        if (at < 0) {
            at = indexOf(menu.entries, label, false);
        }
        if (at >= 0) {
            // Steps down with -2 until the entry is selected, stopping early if the screen's menu
            // field no longer holds this menu, which then counts as a failed try.
            while (menu.selected != at && read(s, Screen.class, "menu") == menu) {
                key(-2);
            }
            if (read(s, Screen.class, "menu") != menu) {
                return false;
            }
            key(-5);
            return true;
        }
        // No entry matched: the labels on offer go into the message and the menu is closed with -7
        // before throwing.
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < menu.entries.length; i++) {
            shown.append(" [").append(menu.entries[i].label).append(']');
        }
        key(-7);
        throw new IllegalStateException("no " + label + " in the menu of " + screen() + ":" + shown);
    }

    /** The entry with that label (exact), or starting with it (not exact); -1 if none. */
    private static int indexOf(Command2[] list, String label, boolean exact) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null && (exact ? list[i].label.equals(label) : list[i].label.startsWith(label))) {
                return i;
            }
        }
        return -1;
    }

    public void type(String... texts) {
        Screen s = current();
        // t counts every input field met, so a null text still uses up its field; each typed field
        // gets the only focus before its text is set.
        for (int i = 0, t = 0; i < s.components.length && t < texts.length; i++) {
            if (s.components[i] instanceof InputField) {
                if (texts[t] != null) {
                    s.clearFocus();
                    s.components[i].setFocused(true);
                    ((InputField) s.components[i]).setText(texts[t]);
                }
                t++;
            }
        }
    }

    public void textBox(String text, String command) {
        // Expects a TextBox on display; its commands and listener are read by reflection from
        // Displayable, and the listener is called with the first command whose label matches.
        TextBox box = (TextBox) OlaMEMIDlet.display.getCurrent();
        box.setString(text);
        Vector commands = (Vector) call(box, Displayable.class, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(command)) {
                ((CommandListener) call(box, Displayable.class, "getCommandListener")).commandAction(c, box);
                return;
            }
        }
        throw new IllegalStateException("no command " + command);
    }

    public void form(String command, String... texts) {
        Form form = (Form) OlaMEMIDlet.display.getCurrent();
        // Only TextField items take texts, in order; other form items are skipped.
        for (int i = 0, t = 0; i < form.size() && t < texts.length; i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(texts[t++]);
            }
        }
        Vector commands = (Vector) call(form, Displayable.class, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(command)) {
                ((CommandListener) call(form, Displayable.class, "getCommandListener")).commandAction(c, form);
                return;
            }
        }
        throw new IllegalStateException("no command " + command);
    }

    public String buddies() {
        // The Yahoo list is read only while it exists and is the current screen; otherwise the Ola
        // list is read.
        boolean yahoo = MainCanvas.yahooContacts != null && MainCanvas.getCurrentScreen() == MainCanvas.yahooContacts;
        ContactList list = (yahoo ? MainCanvas.yahooContacts : MainCanvas.olaContacts).getList();
        StringBuffer rows = new StringBuffer();
        for (int i = 0; i < list.getCount(); i++) {
            TreeNode n = list.getNode(i);
            // A contact is written as its id with ":on" when its kind is 2 and ":off" otherwise;
            // any other node, such as a group, as its name.
            rows.append(i > 0 ? "\n" : "").append(n instanceof Contact
                    ? ((Contact) n).getId() + (((Contact) n).getKind() == 2 ? ":on" : ":off") : n.getName());
        }
        return rows.toString();
    }

    public void pick(String nick) {
        // Switching to slot 1 first shows the list being searched; the first contact whose id
        // matches, ignoring case, is selected.
        tab(1);
        ContactList list = MainCanvas.olaContacts.getList();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getNode(i) instanceof Contact && ((Contact) list.getNode(i)).getId().equalsIgnoreCase(nick)) {
                list.setSelected(i);
                return;
            }
        }
        throw new IllegalStateException(nick + " not in " + buddies());
    }

    public String chat(String partner) {
        ChatContent chat = MainCanvas.curtChats == null ? null : MainCanvas.curtChats.getChat(partner, (short) 0);
        if (chat == null && MainCanvas.curtChats != null) {
            chat = MainCanvas.curtChats.getChat(partner, (short) 1);
        }
        return chat == null ? null : lines(chat.items);
    }

    public String page() {
        if (current() instanceof BaseScreen) { // a catalogue (photo box, game box, gift shop): its tiles drawn focused
            StringBuffer tiles = new StringBuffer();
            MediaItem[] grid = (MediaItem[]) read(current(), BaseScreen.class, "grid");
            // Only focused tiles are listed, as "caption title"; with none focused the result is
            // null.
            for (int i = 0; i < grid.length; i++) {
                if (grid[i].isFocused()) {
                    tiles.append(tiles.length() > 0 ? "\n" : "").append(grid[i].caption).append(' ').append(grid[i].title);
                }
            }
            return tiles.length() == 0 ? null : tiles.toString();
        }
        ChatContent c = content();
        return c == null ? null : lines(c.items);
    }

    public void open(String text) {
        ChatContent c = content();
        // Focus moves from the previously focused line to the first line containing text, and the
        // screen's focus is cleared before the chat content is focused, so the content ends up
        // holding it when fire is pressed.
        for (int i = 0; i < c.items.size(); i++) {
            if (line(c.items.get(i)).contains(text)) {
                ((ChatItem) c.items.get(c.focusIndex)).setFocused(false);
                c.focusIndex = i;
                ((ChatItem) c.items.get(i)).setFocused(true);
                current().clearFocus();
                c.setFocused(true);
                key(-5);
                return;
            }
        }
        throw new IllegalStateException("no line " + text + " in " + page());
    }

    public String board() {
        ChatContent chat = MainCanvas.chatWindow == null ? null : MainCanvas.chatWindow.getSession();
        GameBoard board = chat == null || chat.game == null ? null : chat.game.getBoard();
        if (board == null) {
            return null;
        }
        StringBuffer rows = new StringBuffer();
        // Cells holding 0 print as '.', others as their number; each row ends in a newline, such
        // as "..1\n" for a 3-wide row, before the turn text.
        for (int y = 0; y < board.rows; y++) {
            for (int x = 0; x < board.cols; x++) {
                rows.append(board.get(x, y) == 0 ? "." : String.valueOf(board.get(x, y)));
            }
            rows.append('\n');
        }
        return rows.append(board.isMyTurn() ? "your move" : "wait").toString();
    }

    public void tapTabIcon() {
        Screen s = current();
        MainCanvas.getInstance().pointerPressed(s.width / 2, s.height - 1);
        MainCanvas.getInstance().pointerReleased(s.width / 2, s.height - 1);
    }

    public void tab(int slot) {
        // -3 (LEFT) must bring up the ScreenManager tab bar; 48 + slot is the character code of
        // the slot's digit, so slot 4 sends '4', and only slots 0 to 9 map to digits.
        key(-3);
        if (!(current() instanceof ScreenManager)) {
            throw new IllegalStateException("LEFT opened no tab bar on " + screen());
        }
        key(48 + slot);
    }

    private static ChatContent content() {
        Screen s = current();
        Component[] c = s == null ? null : s.components;
        for (int i = 0; c != null && i < c.length; i++) {
            if (c[i] instanceof ChatContent) {
                return (ChatContent) c[i];
            }
        }
        return null;
    }

    // ---- reading what a screen draws

    static String lines(ItemList items) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            out.append(i > 0 ? "\n" : "").append(line(items.get(i)));
        }
        return out.toString();
    }

    /** The text of one line as drawn (its wrapped rows joined). */
    static String line(Object item) {
        // ChatItem keeps its wrapped rows in a private Vector named text; copyInto needs every
        // element to be a String.
        Vector text = (Vector) read(item, ChatItem.class, "text");
        String[] parts = new String[text.size()];
        text.copyInto(parts);
        return join(parts, " ");
    }

    static String join(String[] parts, String sep) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            // Each part is trimmed, so {" a ", "b"} joined with " " gives "a b".
            out.append(i > 0 ? sep : "").append(parts[i].trim());
        }
        return out.toString();
    }

    static Object read(Object o, Class<?> owner, String field) {
        try {
            // The field is looked up on owner, not on o's runtime class, so a field declared in a
            // superclass is reached by naming that class; any failure becomes an
            // IllegalStateException.
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static Object call(Object o, Class<?> owner, String method) {
        try {
            // Same lookup rule as read, for methods taking no arguments; the method's result is
            // returned as is.
            Method m = owner.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
