package unnamed;

/**
 * The text and editing rules of an InputField: a cursor, a maximum length, keypad multi-tap (a key pressed again
 * within TIMEOUT ticks replaces the character it just typed with the next one of its set), a Vietnamese letter
 * mode, a long press that types the key's digit or, in Vietnamese mode on the tone key, puts the next tone mark on
 * the last vowel, and capitals at the start of a sentence.
 */
public final class TextEntry {
    /** Ticks (frames of 50 ms) after which the character being tapped is kept. */
    public static final int TIMEOUT = 20;
    /** Characters of the symbol key. */
    public static final String SYMBOLS = "*#+=&%$<>;~";

    private static final String[] PLAIN = {" 0", ".,?!'\"-()@/:_1", "abc2", "def3", "ghi4", "jkl5", "mno6",
            "pqrs7", "tuv8", "wxyz9"};
    private static final String[] PLAIN_UPPER = {" 0", ".,?!'\"-()@/:_1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6",
            "PQRS7", "TUV8", "WXYZ9"};
    private static final String[] VIET = {" 0", ".,?!'\"-()@/:_1", "aăâbc2", "dđeêf3", "ghi4", "jkl5", "mnoôơ6",
            "pqrs7", "tuưv8", "wxyz9"};
    private static final String[] VIET_UPPER = {" 0", ".,?!'\"-()@/:_1", "AĂÂBC2", "DĐEÊF3", "GHI4", "JKL5",
            "MNOÔƠ6", "PQRS7", "TUƯV8", "WXYZ9"};
    /** Each vowel without a tone, then with sắc, huyền, hỏi, ngã, nặng. */
    private static final String[] TONES = {"aáàảãạ", "ăắằẳẵặ", "âấầẩẫậ", "eéèẻẽẹ", "êếềểễệ", "iíìỉĩị",
            "oóòỏõọ", "ôốồổỗộ", "ơớờởỡợ", "uúùủũụ", "ưứừửữự", "yýỳỷỹỵ", "AÁÀẢÃẠ", "ĂẮẰẲẴẶ", "ÂẤẦẨẪẬ", "EÉÈẺẼẸ",
            "ÊẾỀỂỄỆ", "IÍÌỈĨỊ", "OÓÒỎÕỌ", "ÔỐỒỔỖỘ", "ƠỚỜỞỠỢ", "UÚÙỦŨỤ", "ƯỨỪỬỮỰ", "YÝỲỶỸỴ"};

    private final StringBuffer text = new StringBuffer();
    private int cursor;
    private int maxLength = Integer.MAX_VALUE;
    /** Letters at the start of the text or of a sentence are offered as capitals first. */
    public boolean autoCapital = true;
    private boolean alt;

    /** Key whose character before the cursor is still being tapped, or 0. */
    private int pendingKey;
    private String pendingSet;
    private int tapIndex;
    private int idle;
    /** The last press of pendingKey typed a new character (it did not only step one). */
    private boolean pressTyped;
    private int downKey;
    private boolean holdDone;

    public String getText() {
        return this.text.toString();
    }

    /** Replaces the text (cut to the maximum length) and puts the cursor at its end. */
    public void setText(String s) {
        this.pendingKey = 0;
        this.text.setLength(0);
        this.text.append(s.length() > this.maxLength ? s.substring(0, this.maxLength) : s);
        this.cursor = this.text.length();
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setMaxLength(int max) {
        this.maxLength = max;
        if (this.text.length() > max) {
            setText(getText());
        }
    }

    public boolean isAltMode() {
        return this.alt;
    }

    public void toggleAltMode() {
        commit();
        this.alt = !this.alt;
    }

    /** True while the character before the cursor is still being tapped. */
    public boolean isPending() {
        return this.pendingKey != 0;
    }

    /** Keeps the character being tapped. */
    public void commit() {
        this.pendingKey = 0;
    }

    /** A frame passed; true if the character being tapped was kept because the key was not pressed again. */
    public boolean tick() {
        if (this.pendingKey != 0 && ++this.idle >= TIMEOUT) {
            commit();
            return true;
        }
        return false;
    }

    /** A key went down: a following hold of it acts once. */
    public void keyDown(int keyCode) {
        this.downKey = keyCode;
        this.holdDone = false;
    }

    /** Keypad digit key 48..57: the letters, digit and punctuation of that key, in the current mode. */
    public boolean tapDigit(int keyCode) {
        int k = keyCode - 48;
        boolean upper = this.autoCapital && (this.pendingKey == keyCode ? isUpper(this.pendingSet) : atSentenceStart());
        String[] sets = this.alt ? (upper ? VIET_UPPER : VIET) : (upper ? PLAIN_UPPER : PLAIN);
        return tap(keyCode, sets[k]);
    }

    private static boolean isUpper(String set) {
        for (int i = 0; i < PLAIN_UPPER.length; i++) {
            if (PLAIN_UPPER[i] == set || VIET_UPPER[i] == set) {
                return true;
            }
        }
        return false;
    }

    /** Multi-tap: steps the character of keyCode being tapped through chars, or types chars' first one. */
    public boolean tap(int keyCode, String chars) {
        if (this.pendingKey == keyCode) {
            this.tapIndex = (this.tapIndex + 1) % chars.length();
            this.text.setCharAt(this.cursor - 1, chars.charAt(this.tapIndex));
            this.pendingSet = chars;
            this.idle = 0;
            this.pressTyped = false;
            return true;
        }
        commit();
        if (!insertChar(chars.charAt(0))) {
            return false;
        }
        this.pendingKey = keyCode;
        this.pendingSet = chars;
        this.tapIndex = 0;
        this.idle = 0;
        this.pressTyped = true;
        return true;
    }

    /** Types one character (qwerty key or digit of a numeric field). */
    public boolean typeChar(char c) {
        commit();
        return insertChar(c);
    }

    /** Inserts s at the cursor, as much of it as the maximum length leaves room for. */
    public boolean insert(String s) {
        commit();
        int room = this.maxLength - this.text.length();
        if (room <= 0 || s.length() == 0) {
            return false;
        }
        if (s.length() > room) {
            s = s.substring(0, room);
        }
        this.text.insert(this.cursor, s);
        this.cursor += s.length();
        return true;
    }

    private boolean insertChar(char c) {
        if (this.text.length() >= this.maxLength) {
            return false;
        }
        this.text.insert(this.cursor, c);
        this.cursor++;
        return true;
    }

    /** Clear key: deletes the character before the cursor. */
    public boolean deleteBack() {
        commit();
        if (this.cursor == 0) {
            return false;
        }
        this.text.deleteCharAt(--this.cursor);
        return true;
    }

    /** Moves the cursor by delta characters, within the text. */
    public boolean moveCursor(int delta) {
        commit();
        int to = this.cursor + delta;
        if (to < 0 || to > this.text.length()) {
            return false;
        }
        this.cursor = to;
        return true;
    }

    /** Long press of a digit key: the character its press typed becomes the digit. */
    public boolean holdDigit(int keyCode) {
        if (!takeHold(keyCode) || this.pendingKey != keyCode || !this.pressTyped) {
            return false;
        }
        this.text.setCharAt(this.cursor - 1, (char) keyCode);
        commit();
        return true;
    }

    /**
     * Long press of the tone key in Vietnamese mode: drops what its press typed and gives the last vowel of the word
     * before the cursor its next tone mark (none, sắc, huyền, hỏi, ngã, nặng, none, ...).
     */
    public boolean holdTone(int keyCode) {
        if (!this.alt || !takeHold(keyCode)) {
            return false;
        }
        if (this.pendingKey == keyCode && this.pressTyped) {
            deleteBack();
        }
        commit();
        for (int i = this.cursor - 1; i >= 0; i--) {
            char c = this.text.charAt(i);
            if (c == ' ' || c == '\n') {
                return false;
            }
            for (int r = 0; r < TONES.length; r++) {
                int t = TONES[r].indexOf(c);
                if (t >= 0) {
                    this.text.setCharAt(i, TONES[r].charAt((t + 1) % TONES[r].length()));
                    return true;
                }
            }
        }
        return false;
    }

    private boolean takeHold(int keyCode) {
        if (keyCode != this.downKey || this.holdDone) {
            return false;
        }
        this.holdDone = true;
        return true;
    }

    /** At the start of the text, or after ". ", "! " or "? ". */
    private boolean atSentenceStart() {
        int i = this.cursor - 1;
        while (i >= 0 && this.text.charAt(i) == ' ') {
            i--;
        }
        if (i < 0) {
            return true;
        }
        char c = this.text.charAt(i);
        return i < this.cursor - 1 && (c == '.' || c == '!' || c == '?');
    }
}
