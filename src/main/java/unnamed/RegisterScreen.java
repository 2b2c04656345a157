/*
 * Builds a scrollable registration form: nick, display name, password and confirmation, phone, a
 * gender choice, a captcha image with a field for its code, and a submit button. The constructor
 * creates every component at y=0, then layoutFields stacks them downward, and BaseForm.minScroll
 * is derived from the button's bottom edge. The button and the register command share one
 * RegisterListener. validateForm checks the entries in a fixed order and, on the first failure,
 * shows a notification and focuses the offending field.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class RegisterScreen extends BaseForm {
    public InputField nameField;
    public InputField displayNameField;
    public InputField passwordField;
    private InputField confirmField;
    public InputField phoneField;
    public InputField codeField;
    public Label genderLabel;
    private ImagePanel imagePanel;
    private int fieldWidth;
    private MenuButton submitButton;
    private BoardListener registerListener;
    private Command2 backItem;
    private Command2 registerItem;
    private ChoiceGroup choiceGroup;
    private byte selectedChoice = 0;

    public RegisterScreen(Image captchaImage) {
        componentStyle = 76;
        // Fields take five sixths of the width and are centred; for example, width 240 gives
        // 200-pixel fields at x=20.
        fieldWidth = width * 5 / 6;
        
        nameField = new InputField(Strings.getInstance().olaNickLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 0);
        nameField.setHint(Strings.getInstance().moreThan5CharsMessage);
        // The nick accepts up to 40 characters with automatic capitalisation turned off.
        nameField.setMaxLength(40);
        nameField.setAutoCapital(false);
        nameField.style = componentStyle;
        addComponent(nameField);
        
        displayNameField = new InputField(Strings.getInstance().displayNameLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 0);
        displayNameField.setHint(Strings.getInstance().enterFullNamePrompt);
        displayNameField.setMaxLength(32);
        displayNameField.style = componentStyle;
        addComponent(displayNameField);
        
        passwordField = new InputField(Strings.getInstance().passwordLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 2);
        passwordField.setHint(Strings.getInstance().moreThan5CharsMessage);
        passwordField.setMaxLength(32);
        passwordField.style = componentStyle;
        addComponent(passwordField);
        
        confirmField = new InputField(Strings.getInstance().reenterPasswordLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 2);
        confirmField.setHint(Strings.getInstance().reenterPasswordPrompt);
        confirmField.setMaxLength(32);
        confirmField.style = componentStyle;
        addComponent(confirmField);
        
        phoneField = new InputField(Strings.getInstance().phoneNumberLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 1);
        phoneField.setHint(Strings.getInstance().enterMobileNumberPrompt);
        phoneField.setMaxLength(14);
        phoneField.style = componentStyle;
        addComponent(phoneField);
        
        genderLabel = new Label(Strings.getInstance().genderLabel, (width - fieldWidth) / 2, 0);
        
        choiceGroup = new ChoiceGroup(Strings.getInstance().genderLabel, new String[]{Strings.getInstance().maleLabel, Strings.getInstance().femaleLabel, Strings.getInstance().otherLabel}, 10, 100);
        choiceGroup.setSelected(0, false);
        choiceGroup.x = (width - fieldWidth) / 2;
        choiceGroup.y = genderLabel.y + genderLabel.height + 5;
        choiceGroup.relayout();
        choiceGroup.listener = new NameFieldListener(this);
        
        // The captcha image is centred by its own width rather than by fieldWidth.
        imagePanel = new ImagePanel(captchaImage, (width - captchaImage.getWidth()) / 2, 0);
        imagePanel.style = componentStyle;
        genderLabel.style = componentStyle;
        addComponent(imagePanel);
        addComponent(genderLabel);
        addComponent(choiceGroup);
        
        codeField = new InputField(Strings.getInstance().enterCodeAboveLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 1);
        codeField.setHint(Strings.getInstance().enterNumbersAboveLabel);
        codeField.setMaxLength(10);
        codeField.style = componentStyle;
        addComponent(codeField);
        
        registerListener = new RegisterListener(this);
        // A fixed 100-pixel button is centred, one baseline plus 6 pixels tall.
        submitButton = new MenuButton(Strings.getInstance().registerLabel, registerListener, (width - 100) / 2, 0, 100, Fonts.primary.getBaselinePosition() + 6);
        submitButton.style = componentStyle;
        addComponent(submitButton);
        
        layoutFields();
        // This must follow layoutFields because it reads the button's final y. For example, a
        // canvas height of 320, a button bottom at 600 and a baseline of 14 give 320 − 628 = −308.
        BaseForm.minScroll = MainCanvas.canvasHeight - (submitButton.y + submitButton.height + 2 * Fonts.primary.getBaselinePosition());
        
        backItem = new Command2(Strings.getInstance().backLabel, new SubmitAction(this));
        // It shares registerListener with the button, so the soft key and the touch button submit
        // the same way.
        registerItem = new Command2(Strings.getInstance().registerLabel, registerListener);
        
        addCommand(registerItem);
        addCommand(backItem);
        
        nameField.setFocused(true);
    }

    /**
     * Each text row sits gap + 2 baselines + 4 below the one before. With a baseline of 14 and a
     * gap of 5 that is 37 pixels per row. The code field is placed below the image's actual
     * height, and updateScroll runs last so scrolling matches the new layout.
     */
    protected final void layoutFields() {
        nameField.y = contentTop + gap + headerHeight;
        displayNameField.y = nameField.y + gap + 2 * Fonts.primary.getBaselinePosition() + 4;
        passwordField.y = displayNameField.y + gap + 2 * Fonts.primary.getBaselinePosition() + 4;
        confirmField.y = passwordField.y + gap + 2 * Fonts.primary.getBaselinePosition() + 4;
        phoneField.y = confirmField.y + gap + 2 * Fonts.primary.getBaselinePosition() + 4;
        genderLabel.y = phoneField.y + gap + 2 * Fonts.primary.getBaselinePosition() + 4;
        choiceGroup.y = genderLabel.y + gap + Fonts.primary.getBaselinePosition() + 2;
        // Relayout follows the y change so the options are positioned from the new top.
        choiceGroup.relayout();
        imagePanel.y = choiceGroup.y + gap + 3 * Fonts.primary.getBaselinePosition() + 2;
        codeField.y = imagePanel.y + imagePanel.image.getHeight() + 2 * Fonts.primary.getBaselinePosition() + 4;
        submitButton.y = codeField.y + gap + Fonts.primary.getBaselinePosition() + 1;
        updateScroll();
    }

    public final String getName() {
        return "registerScreen";
    }

    /**
     * Holding up or down (-1/-2) replays them as presses, so the focus keeps stepping through the
     * fields.
     */
    public final void keyRepeated(int keyCode) {
        if (keyCode != -1 && keyCode != -2) {
            super.keyRepeated(keyCode);
        } else {
            keyPressed(keyCode);
        }
    }

    /**
     * On a focused component other than the choice group, -1 and -2 move the focus. Any other key,
     * and every key on the choice group, is forwarded, so the group handles its own up and down.
     * With nothing focused the key is ignored.
     */
    protected final void navigate(int keyCode) {
        for (int i = 0; i < components.length; i++) {
            if (components[i].isFocused()) {
                if (!(components[i] instanceof ChoiceGroup)) {
                    if (keyCode == -1) {
                        focusPrevious();
                        return;
                    }
                    if (keyCode == -2) {
                        focusNext();
                        return;
                    }
                }
                forwardKey(keyCode);
                return;
            }
        }
    }

    static ChoiceGroup getChoiceGroup(RegisterScreen self) {
        return self.choiceGroup;
    }

    static void setSelectedChoice(RegisterScreen self, byte value) {
        self.selectedChoice = value;
    }

    /**
     * Each check stops at the first failure: it shows a notification, focuses the field, scrolls
     * to it and returns false. The empty test trims text and covers every InputField in the form,
     * the code field included.
     */
    static boolean validateForm(RegisterScreen self) {
        for (int i = 0; i < self.components.length; i++) {
            if (self.components[i] instanceof InputField && Fonts.trim(((InputField) self.components[i]).getText()).length() == 0) {
                MainCanvas.showNotification(Strings.getInstance().incompleteInfoMessage, 5);
                self.clearFocus();
                self.components[i].setFocused(true);
                self.scrollToFocus();
                return false;
            }
        }
        
        // Any of these punctuation characters anywhere in the nick rejects it.
        for (int j = 0; j < ",?!\"-()@/:*+<=>;$%&".length(); j++) {
            if (self.nameField.getText().indexOf(",?!\"-()@/:*+<=>;$%&".charAt(j)) >= 0) {
                MainCanvas.showNotification(Strings.getInstance().nickSpecialCharsMessage, 5);
                self.clearFocus();
                self.nameField.setFocused(true);
                self.scrollToFocus();
                return false;
            }
        }

        if (self.nameField.getText().indexOf(" ") >= 0) {
            MainCanvas.showNotification(Strings.getInstance().nickSpacesMessage, 5);
            self.clearFocus();
            self.nameField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        // A nick that starts or ends with "_" or "." fails. For example, "ab_" fails the
        // last-character check.
        if (self.nameField.getText().startsWith("_") || self.nameField.getText().startsWith(".")) {
            MainCanvas.showNotification(Strings.getInstance().invalidFirstCharMessage, 5);
            self.clearFocus();
            self.nameField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        if (self.nameField.getText().endsWith("_") || self.nameField.getText().endsWith(".")) {
            MainCanvas.showNotification(Strings.getInstance().invalidLastCharMessage, 5);
            self.clearFocus();
            self.nameField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        // A nick starting with a digit, such as "9ab", fails with the same first-character
        // message.
        for (int k = 0; k < "0123456789".length(); k++) {
            if (self.nameField.getText().startsWith(String.valueOf("0123456789".charAt(k)))) {
                MainCanvas.showNotification(Strings.getInstance().invalidFirstCharMessage, 5);
                self.clearFocus();
                self.nameField.setFocused(true);
                self.scrollToFocus();
                return false;
            }
        }

        // The password length is measured untrimmed, so spaces count toward the 6-character
        // minimum.
        if (self.passwordField.getText().length() < 6) {
            MainCanvas.showNotification(Strings.getInstance().passwordLengthMessage, 5);
            self.clearFocus();
            self.passwordField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        // On a mismatch the focus goes to the password field, not the confirmation field.
        if (!self.passwordField.getText().equals(self.confirmField.getText())) {
            MainCanvas.showNotification(Strings.getInstance().passwordMismatchMessage, 5);
            self.clearFocus();
            self.passwordField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        return true;
    }

    static byte getSelectedChoice(RegisterScreen self) {
        return self.selectedChoice;
    }
}
