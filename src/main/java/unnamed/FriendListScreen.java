package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The login form of a network: mode 0 Ola (shown after the splash and after logout), mode 1 Yahoo (in the
 * "Yahoo!" tab until Yahoo is logged in). Nick, password, "remember password" and "hidden login"; the nick,
 * the choices and (when remembered) the password are kept in Login.settings (Ola 0-3, Yahoo 4-7). The Ola form
 * also registers a new nick (captcha from the server, then RegisterScreen), helps to recover a password,
 * opens the game box, offers help and about, and quits ("Thoát", right soft key). An Ola login shows its
 * progress in the busy box, a Yahoo login in the form's status line (statusText), which ServerEventHandler writes.
 * Also holds the "Thêm nick" / "Thêm nhóm" commands the buddy lists share.
 */
public class FriendListScreen extends BaseForm {
    /** "Thêm nick" on a buddy list (MenuScreen.addCommands). */
    public static Command2 addFriendCommand = new Command2(Strings.getInstance().addNickLabel, new AddNickListener());
    /** "Thêm nhóm" on a buddy list (MenuScreen.addCommands). */
    public static Command2 addGroupCommand = new Command2(Strings.getInstance().addGroupLabel, new AddGroupListener());

    /** Network: 0 Ola, 1 Yahoo. */
    public byte mode;
    /** The nick field. */
    public InputField nameView;
    /** The password field. */
    public InputField passwordView;
    /** Progress line of a Yahoo login; null when none. */
    public String statusText;

    private final ChoiceGroup rememberChoice;
    private final ChoiceGroup hiddenChoice;
    private final MenuButton loginButton;
    /** A Yahoo login is under way: the form waits for its answer. */
    private boolean waiting;
    /** The status line last painted. */
    private String shownStatus;

    public FriendListScreen(byte mode) {
        this.mode = mode;
        componentStyle = 76;
        // Fields take 5/6 of the width, centred: on a 240-wide screen they are 200 wide at x 20.
        int fieldWidth = width * 5 / 6;
        int left = (width - fieldWidth) / 2;
        Strings s = Strings.getInstance();

        nameView = new InputField(mode == 1 ? s.yahooNickLabel : s.olaNickLabel, Login.settings[base()], left, 0, fieldWidth, 0);
        nameView.singleLine = true;
        nameView.setHint(mode == 1 ? s.enterYahooNickLabel : s.enterOlaNickPrompt);
        nameView.setMaxLength(40);
        nameView.setAutoCapital(false);
        nameView.style = componentStyle;
        addComponent(nameView);

        // The password is prefilled only when the stored remember flag is "1". Otherwise it starts
        // empty.
        boolean remember = "1".equals(Login.settings[base() + 2]);
        passwordView = new InputField(s.passwordLabel, remember ? Login.settings[base() + 1] : "", left, 0, fieldWidth, InputField.PASSWORD);
        passwordView.singleLine = true;
        passwordView.setMaxLength(32);
        passwordView.style = componentStyle;
        addComponent(passwordView);

        rememberChoice = new ChoiceGroup(s.rememberPasswordLabel, new String[]{s.yesLabel, s.noLabel}, left, 0);
        // Index 0 is yes and 1 is no, in label order. login() reads index 0 as the chosen answer.
        rememberChoice.setSelected(remember ? 0 : 1, false);
        addComponent(rememberChoice);

        hiddenChoice = new ChoiceGroup(s.hiddenLoginLabel, new String[]{s.yesLabel, s.noLabel}, left, 0);
        hiddenChoice.setSelected("1".equals(Login.settings[base() + 3]) ? 0 : 1, false);
        addComponent(hiddenChoice);

        // One listener serves Enter in both fields, the button and the command, so every path goes
        // through submit()'s checks.
        BoardListener submit = new LoginSubmitListener(this);
        nameView.actionListener = submit;
        passwordView.actionListener = submit;
        loginButton = new MenuButton(s.loginLabel, submit, (width - 100) / 2, 0, 100, Fonts.primary.getBaselinePosition() + 6);
        loginButton.style = componentStyle;
        addComponent(loginButton);

        addCommand(new Command2(s.loginLabel, submit));
        // Only the Ola form offers register, recovery, games, help, about and exit. The Yahoo form
        // only logs in.
        if (mode == 0) {
            addCommand(new Command2(s.registerLabel, new RegisterStartListener()));
            addCommand(new Command2(s.forgotPasswordLabel, new PasswordRecoveryListener(this)));
            addCommand(new Command2(s.entertainmentLabel, new OpenGameBoxListener()));
            addCommand(MenuScreen.helpCommand);
            addCommand(MenuScreen.aboutCommand);
            addItem(new Command2(s.exitLabel, new ExitListener(null)));
        }

        layoutFields();
        // With a stored nick but no password, focus starts on the password field.
        if (nameView.getText().length() > 0 && passwordView.getText().length() == 0) {
            passwordView.setFocused(true);
        } else {
            nameView.setFocused(true);
        }
    }

    /** First Login.settings index of this network: nick, password, remember, hidden. */
    private int base() {
        return this.mode == 1 ? 4 : 0;
    }

    protected void layoutFields() {
        // Each piece is placed under the previous one, so the order matters. Choice groups
        // relayout after moving, and the button gets a double gap.
        int y = contentTop + headerHeight + gap;
        nameView.y = y;
        passwordView.y = nameView.y + nameView.height + gap;
        rememberChoice.y = passwordView.y + passwordView.height + gap;
        rememberChoice.relayout();
        hiddenChoice.y = rememberChoice.y + rememberChoice.height + gap;
        hiddenChoice.relayout();
        loginButton.y = hiddenChoice.y + hiddenChoice.height + 2 * gap;
        arrangeItems();
    }

    public boolean isVisible() {
        return this.visible;
    }

    /** Ends the wait for a login answer (busy false: the form can be used again) and clears the status line. */
    public void setWaiting(boolean busy) {
        this.waiting = busy;
        if (!busy) {
            this.statusText = null;
        }
        redraw();
    }

    /** The login button: checks the fields, then logs in (Yahoo after the GPRS cost question). */
    final void submit() {
        // While a Yahoo login awaits its answer, further presses are ignored.
        if (this.waiting) {
            return;
        }
        Strings s = Strings.getInstance();
        // The nick is checked after trimming, so spaces alone count as empty. The password is
        // taken exactly as typed.
        if (Fonts.trim(nameView.getText()).length() == 0) {
            refuse(nameView, this.mode == 1 ? s.enterYahooNickPrompt : s.enterNickPrompt);
        } else if (passwordView.getText().length() == 0) {
            refuse(passwordView, s.enterPasswordPrompt);
        } else if (this.mode == 1) {
            // A Yahoo login asks first. YahooLoginConfirmListener calls login() on yes, and no
            // cancels.
            MainCanvas.showDialog(s.yahooCostPrompt, new String[]{s.yesLabel, s.noLabel},
                    new BoardListener[]{new YahooLoginConfirmListener(this), MainCanvas.cancelCallback}, 1);
        } else {
            login();
        }
    }

    private void refuse(InputField field, String message) {
        MainCanvas.showNotification(message, 5);
        // Focus moves to the field at fault, which is scrolled into view.
        clearFocus();
        field.setFocused(true);
        scrollToFocus();
    }

    /** Remembers the nick and the choices (and the password if asked), then sends the login. */
    final void login() {
        String nick = Fonts.trim(nameView.getText());
        String pass = passwordView.getText();
        boolean remember = rememberChoice.getSelectedIndex() == 0;
        boolean hidden = hiddenChoice.getSelectedIndex() == 0;
        // Settings are saved before the login is sent, so the nick and choices are kept whatever
        // the answer.
        Login.settings[base()] = nick;
        // Without remember, any stored password is cleared.
        Login.settings[base() + 1] = remember ? pass : "";
        Login.settings[base() + 2] = remember ? "1" : "0";
        Login.settings[base() + 3] = hidden ? "1" : "0";
        Login.getInstance().save();
        // Presence is 1 for a hidden login and 2 otherwise.
        short presence = (short) (hidden ? 1 : 2);
        if (this.mode == 0) {
            // Ola keeps its own nick in lowercase and shows progress in the busy box. Yahoo blocks
            // the form and shows the status line instead.
            MainCanvas.myUsername = nick.toLowerCase();
            MainCanvas.presenceStatus = presence;
            MainCanvas.showDefaultDialog();
        } else {
            this.waiting = true;
            this.statusText = Strings.getInstance().connectingLabel;
            redraw();
        }
        ServerConnection.getInstance().login(nick, pass, presence, this.mode);
    }

    /** "Quên mật khẩu": asks for the nick, then sends the recovery request by SMS. */
    final void recoverPassword() {
        String nick = Fonts.trim(nameView.getText());
        if (nick.length() == 0) {
            refuse(nameView, Strings.getInstance().passwordRecoveryMessage);
            return;
        }
        // Recovery goes as an SMS through the user dialog, and only the nick varies in its text.
        MainCanvas.showUserDialog("olam mk " + nick, "8231", null);
    }

    /** Shown again (the tab picked): a login that got no answer no longer blocks the form. */
    public void showNotify() {
        super.showNotify();
        // Reset on showing, so a login that never got an answer stops blocking the form.
        this.waiting = false;
    }

    /** ServerEventHandler sets statusText without asking for a repaint: a new line is painted here. */
    protected void tick() {
        super.tick();
        // This is a reference comparison: each new string set by ServerEventHandler causes one
        // repaint, even with equal text.
        if (this.statusText != this.shownStatus) {
            this.shownStatus = this.statusText;
            repaint();
        }
    }

    /** The status line under the login button, then the form. */
    public void paintForeground(Graphics g) {
        int y = loginButton.y + loginButton.height + gap;
        // Drawn only when space is left above the soft key bar. The area is cleared first, so an
        // old line never stays.
        if (y < height - barHeight) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, y, width, height - barHeight - y);
            if (this.statusText != null) {
                Fonts.small.setColor(0);
                Fonts.drawWrapped(g, Fonts.small, this.statusText, 0, y, width, height - barHeight - y, 1);
            }
        }
        // The form is painted after the status area.
        super.paintForeground(g);
    }
}
