package unnamed;

import java.util.Hashtable;

/**
 * The settings, opened by "Cấu hình" of a buddy list: one group row per setting, its values as rows under it,
 * the value in force ticked (theme colour, lines kept per chat, sound, vibration, graphics effects, qwerty
 * keyboard, online-only Ola and Yahoo lists, keeping the chat list). Choosing a value applies it at once and
 * stores it in Login.settings (the slots MainCanvas.initialize reads at start-up). The right menu is the
 * options menu (Cá nhân, Đăng xuất, Cấu hình, Thông tin Ola).
 */
public class OptionsScreen extends MenuScreen {
    /**
     * Indexes into Login.settings. These slots are stored here and read at start-up.
     */
    static final int THEME = 10;
    static final int MESSAGE_LIMIT = 11;
    static final int SOUND = 12;
    static final int VIBRATION = 13;
    static final int EFFECTS = 15;
    static final int OLA_ONLINE_ONLY = 18;
    static final int YAHOO_ONLINE_ONLY = 19;
    static final int QWERTY = 22;
    static final int SAVE_CHAT_LIST = 43;

    /** Key of the screen in MainCanvas.screenManager (no tab). */
    private static final String KEY = "options";
    private static final int TICKED = -8;
    private static final int UNTICKED = -9;

    /** Settings slot (Integer) of each group row. */
    private final Hashtable slots = new Hashtable();
    private TreeNode[] groups = new TreeNode[0];

    public OptionsScreen() {
        initCommands();
        Strings s = Strings.getInstance();
        scrollPanel.setCaption(s.settingsLabel);
        scrollPanel.setListener(selectCommand.action);
        // A theme value is a palette index from 0. Its label counts from 1.
        String[] themeValues = new String[MainCanvas.palette.length];
        String[] themeLabels = new String[MainCanvas.palette.length];
        for (int i = 0; i < themeValues.length; i++) {
            themeValues[i] = String.valueOf(i);
            themeLabels[i] = String.valueOf(i + 1);
        }
        // "1" comes first, so "Đổi" cycles on, off, on.
        String[] onOff = {"1", "0"};
        String[] onOffLabels = {s.onLabel, s.offLabel};
        String[] listLabels = {s.onlineOnlyLabel, s.allLabel};
        addSetting(s.changeThemeLabel, THEME, themeValues, themeLabels, String.valueOf(MainCanvas.themeIndex));
        // Value "0" is shown as the default label.
        addSetting(s.chattedMessagesLabel, MESSAGE_LIMIT, new String[]{"0", "20", "50", "200"},
                new String[]{s.defaultLabel, "20", "50", "200"}, String.valueOf(MainCanvas.messageLimit));
        addSetting(s.soundSettingLabel, SOUND, onOff, onOffLabels, MainCanvas.soundEnabled ? "1" : "0");
        addSetting(s.vibrateLabel, VIBRATION, onOff, onOffLabels, MainCanvas.vibrationEnabled ? "1" : "0");
        addSetting(s.graphicsEffectsLabel, EFFECTS, onOff, onOffLabels, MainCanvas.effectsEnabled ? "1" : "0");
        addSetting(s.qwertyKeyboardLabel, QWERTY, onOff, onOffLabels, MainCanvas.qwertyKeyboard ? "1" : "0");
        addSetting(s.olaLabel + " - " + s.displayLabel, OLA_ONLINE_ONLY, onOff, listLabels,
                "1".equals(Login.settings[OLA_ONLINE_ONLY]) ? "1" : "0");
        addSetting(s.yahooLabel + " - " + s.displayLabel, YAHOO_ONLINE_ONLY, onOff, listLabels,
                "1".equals(Login.settings[YAHOO_ONLINE_ONLY]) ? "1" : "0");
        addSetting(s.saveChatListLabel, SAVE_CHAT_LIST, onOff, onOffLabels, Config.saveChatList ? "1" : "0");
        // Set only after every addSetting, since each call replaces the groups array.
        contentPanel.roots = groups;
        contentPanel.reset();
        setCommands();
        addBackCommands();
        addOptions();
    }

    /** A group row for the setting in slot, with one row per value; current is ticked. */
    private void addSetting(String title, int slot, String[] values, String[] labels, String current) {
        CategoryItem group = new CategoryItem(title);
        group.setIcon(-6);
        group.sortEnabled = false;
        for (int i = 0; i < values.length; i++) {
            Contact row = new Contact();
            // The account holds the value stored in the slot. The display name holds the shown
            // label. The title ties the row to its setting.
            row.setAccount(values[i]);
            row.setDisplayName(labels[i]);
            row.setValue(title);
            row.setLevel(2);
            row.setType(2);
            // Matched by string equality. If no value equals current, no row is ticked and the
            // group keeps its title as label.
            row.rightIcon = values[i].equals(current) ? TICKED : UNTICKED;
            if (row.rightIcon == TICKED) {
                group.setLabel(labels[i]);
            }
            group.addChild(row);
        }
        // pick looks up the slot through this map, so every group row must be entered here.
        slots.put(group, new Integer(slot));
        // Grows by one per call, so settings are listed in the order they are added.
        TreeNode[] grown = new TreeNode[groups.length + 1];
        System.arraycopy(groups, 0, grown, 0, groups.length);
        grown[groups.length] = group;
        groups = grown;
    }

    /** No list commands: "Chọn" is among the screen's own. */
    protected void setCommands() {
        scrollPanel.commands = null;
    }

    /** '#' and '*' (MenuScreen's send keys) mean nothing here. */
    public void keyPressed(int keyCode) {
        if (keyCode != 35 && keyCode != 42) {
            super.keyPressed(keyCode);
        }
    }

    /** Shows the settings over the tabs. */
    static void open() {
        MainCanvas.screenManager.addScreen(new OptionsScreen(), KEY, Strings.getInstance().settingsLabel, 0, 0, -1);
        MainCanvas.screenManager.showScreen(KEY);
    }

    /** Back to the tab shown before. */
    final void close() {
        // The screen is removed before the tab is shown, so "options" is never left behind a tab.
        MainCanvas.screenManager.removeScreen(KEY);
        MainCanvas.screenManager.showSelectedTab();
    }

    /** "Chọn": a value row is applied; a setting row opens or closes. */
    final void choose() {
        TreeNode node = contentPanel.getNode(contentPanel.getSelected());
        if (node instanceof Contact) {
            pick((Contact) node);
        } else if (node != null) {
            // A group row only opens or closes. Nothing is stored.
            node.expanded = !node.expanded;
            contentPanel.reset();
        }
        redraw();
    }

    /** "Đổi": the highlighted setting (or the setting of the highlighted value) takes its next value. */
    final void next() {
        TreeNode node = contentPanel.getNode(contentPanel.getSelected());
        CategoryItem group = node instanceof Contact ? getGroupOf((Contact) node) : (CategoryItem) node;
        if (group == null || group.getChildren() == null) {
            return;
        }
        TreeNode[] rows = group.getChildren();
        // With no row ticked this stays 0 and the next value is row 1. Example: 4 rows, row 3
        // ticked, row 0 is picked.
        int ticked = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].rightIcon == TICKED) {
                ticked = i;
            }
        }
        pick((Contact) rows[(ticked + 1) % rows.length]);
        redraw();
    }

    private void pick(Contact value) {
        CategoryItem group = getGroupOf(value);
        TreeNode[] rows = group.getChildren();
        for (int i = 0; i < rows.length; i++) {
            // Afterwards exactly one row of the group is ticked.
            rows[i].rightIcon = rows[i] == value ? TICKED : UNTICKED;
        }
        group.setLabel(value.getNickname());
        contentPanel.needsRepaint = true;
        // The row's id is what gets stored, so it must be the value given to setAccount.
        apply(((Integer) slots.get(group)).intValue(), value.getId());
    }

    /** Stores value in settings slot and puts it in force. */
    static void apply(int slot, String value) {
        // Every value is stored and saved first, even for slots without a case below.
        Login.settings[slot] = value;
        Login.getInstance().save();
        // Anything but "0" counts as on.
        boolean on = !"0".equals(value);
        switch (slot) {
            case THEME:
                // The value must parse to an index inside the palette.
                MainCanvas.themeIndex = Integer.parseInt(value);
                MainCanvas.setThemeColor(MainCanvas.palette[MainCanvas.themeIndex]);
                break;
            case MESSAGE_LIMIT:
                MainCanvas.messageLimit = Integer.parseInt(value);
                break;
            case SOUND:
                MainCanvas.soundEnabled = on;
                break;
            case VIBRATION:
                MainCanvas.vibrationEnabled = on;
                break;
            case EFFECTS:
                MainCanvas.effectsEnabled = on;
                break;
            case QWERTY:
                MainCanvas.qwertyKeyboard = on;
                break;
            case OLA_ONLINE_ONLY:
                // If the list does not exist yet, the saved slot still takes effect when it is
                // read at start-up.
                if (MainCanvas.olaContacts != null) {
                    MainCanvas.olaContacts.getList().setMode(on ? 1 : 0);
                }
                break;
            case YAHOO_ONLINE_ONLY:
                if (MainCanvas.yahooContacts != null) {
                    MainCanvas.yahooContacts.getList().setMode(on ? 1 : 0);
                }
                break;
            case SAVE_CHAT_LIST:
                Config.saveChatList = on;
                break;
            default:
                break;
        }
        // The change shows at once on whatever screen is current.
        if (MainCanvas.getCurrentScreen() != null) {
            MainCanvas.getCurrentScreen().redraw();
        }
    }
}
