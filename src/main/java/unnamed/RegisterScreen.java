package unnamed;

import javax.microedition.lcdui.Image;

public final class RegisterScreen extends BaseForm {
    public InputField nameField;
    public InputField emailField;
    public InputField passwordField;
    private InputField confirmField;
    public InputField languageField;
    public InputField inviteField;
    public Label titleLabel;
    private ImagePanel imagePanel;
    private int fieldWidth;
    private MenuButton submitButton;
    private BoardListener registerListener;
    private Command2 submitItem;
    private Command2 cancelItem;
    private ChoiceGroup choiceGroup;
    private byte selectedChoice = 0;

    public RegisterScreen(Image avatarImg) {
        componentStyle = 76;
        fieldWidth = width * 5 / 6;
        
        nameField = new InputField(Strings.getInstance().nameCaption, "", (width - fieldWidth) / 2, 0, fieldWidth, 0);
        nameField.setHint(Strings.getInstance().textHint);
        nameField.setMaxLength(40);
        nameField.setAutoCapital(false);
        nameField.style = componentStyle;
        addComponent(nameField);
        
        emailField = new InputField(Strings.getInstance().emailCaption, "", (width - fieldWidth) / 2, 0, fieldWidth, 0);
        emailField.setHint(Strings.getInstance().emailHint);
        emailField.setMaxLength(32);
        emailField.style = componentStyle;
        addComponent(emailField);
        
        passwordField = new InputField(Strings.getInstance().passwordCaption, "", (width - fieldWidth) / 2, 0, fieldWidth, 2);
        passwordField.setHint(Strings.getInstance().textHint);
        passwordField.setMaxLength(32);
        passwordField.style = componentStyle;
        addComponent(passwordField);
        
        confirmField = new InputField(Strings.getInstance().confirmCaption, "", (width - fieldWidth) / 2, 0, fieldWidth, 2);
        confirmField.setHint(Strings.getInstance().confirmHint);
        confirmField.setMaxLength(32);
        confirmField.style = componentStyle;
        addComponent(confirmField);
        
        languageField = new InputField(Strings.getInstance().languageCaption, "", (width - fieldWidth) / 2, 0, fieldWidth, 1);
        languageField.setHint(Strings.getInstance().languageHint);
        languageField.setMaxLength(14);
        languageField.style = componentStyle;
        addComponent(languageField);
        
        titleLabel = new Label(Strings.getInstance().titleText, (width - fieldWidth) / 2, 0);
        
        choiceGroup = new ChoiceGroup(Strings.getInstance().choiceTitle, new String[]{Strings.getInstance().firstChoice, Strings.getInstance().secondChoice, Strings.getInstance().thirdChoice}, 10, 100);
        choiceGroup.setSelected(0, false);
        choiceGroup.x = (width - fieldWidth) / 2;
        choiceGroup.y = titleLabel.y + titleLabel.height + 5;
        choiceGroup.relayout();
        choiceGroup.listener = new NameFieldListener(this);
        
        imagePanel = new ImagePanel(avatarImg, (width - avatarImg.getWidth()) / 2, 0);
        imagePanel.style = componentStyle;
        titleLabel.style = componentStyle;
        addComponent(imagePanel);
        addComponent(titleLabel);
        addComponent(choiceGroup);
        
        inviteField = new InputField(Strings.getInstance().inviteCaption, "", (width - fieldWidth) / 2, 0, fieldWidth, 1);
        inviteField.setHint(Strings.getInstance().inviteHint);
        inviteField.setMaxLength(10);
        inviteField.style = componentStyle;
        addComponent(inviteField);
        
        registerListener = new RegisterListener(this);
        submitButton = new MenuButton(Strings.getInstance().registerLabel, registerListener, (width - 100) / 2, 0, 100, Display.font.lineHeight() + 6);
        submitButton.style = componentStyle;
        addComponent(submitButton);
        
        layoutFields();
        BaseForm.minScroll = MainCanvas.canvasHeight - (submitButton.y + submitButton.height + 2 * Display.font.lineHeight());
        
        submitItem = new Command2(Strings.getInstance().submitLabel, new SubmitAction(this));
        cancelItem = new Command2(Strings.getInstance().registerLabel, registerListener);
        
        addCommand(cancelItem);
        addCommand(submitItem);
        
        nameField.setFocused(true);
    }

    protected final void layoutFields() {
        nameField.y = top + gap + headerHeight;
        emailField.y = nameField.y + gap + 2 * Display.font.lineHeight() + 4;
        passwordField.y = emailField.y + gap + 2 * Display.font.lineHeight() + 4;
        confirmField.y = passwordField.y + gap + 2 * Display.font.lineHeight() + 4;
        languageField.y = confirmField.y + gap + 2 * Display.font.lineHeight() + 4;
        titleLabel.y = languageField.y + gap + 2 * Display.font.lineHeight() + 4;
        choiceGroup.y = titleLabel.y + gap + Display.font.lineHeight() + 2;
        choiceGroup.relayout();
        imagePanel.y = choiceGroup.y + gap + 3 * Display.font.lineHeight() + 2;
        inviteField.y = imagePanel.y + imagePanel.image.getHeight() + 2 * Display.font.lineHeight() + 4;
        submitButton.y = inviteField.y + gap + Display.font.lineHeight() + 1;
        updateScroll();
    }

    public final String getName() {
        return "registerScreen";
    }

    public final void keyRepeated(int keyCode) {
        if (keyCode != -1 && keyCode != -2) {
            handleKey(keyCode);
        } else {
            keyPressed(keyCode);
        }
    }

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

    static boolean validateForm(RegisterScreen self) {
        for (int i = 0; i < self.components.length; i++) {
            if (self.components[i] instanceof InputField && Display.trim(((InputField) self.components[i]).getText()).length() == 0) {
                MainCanvas.showNotification(Strings.getInstance().emptyFieldError, 5);
                self.clearFocus();
                self.components[i].setFocused(true);
                self.scrollToFocus();
                return false;
            }
        }
        
        for (int j = 0; j < ",?!\"-()@/:*+<=>;$%&".length(); j++) {
            if (self.nameField.getText().indexOf(",?!\"-()@/:*+<=>;$%&".charAt(j)) >= 0) {
                MainCanvas.showNotification(Strings.getInstance().invalidCharsError, 5);
                self.clearFocus();
                self.nameField.setFocused(true);
                self.scrollToFocus();
                return false;
            }
        }

        if (self.nameField.getText().indexOf(" ") >= 0) {
            MainCanvas.showNotification(Strings.getInstance().spaceError, 5);
            self.clearFocus();
            self.nameField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        if (self.nameField.getText().startsWith("_") || self.nameField.getText().startsWith(".")) {
            MainCanvas.showNotification(Strings.getInstance().badStartError, 5);
            self.clearFocus();
            self.nameField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        if (self.nameField.getText().endsWith("_") || self.nameField.getText().endsWith(".")) {
            MainCanvas.showNotification(Strings.getInstance().badEndError, 5);
            self.clearFocus();
            self.nameField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        for (int k = 0; k < "0123456789".length(); k++) {
            if (self.nameField.getText().startsWith(String.valueOf("0123456789".charAt(k)))) {
                MainCanvas.showNotification(Strings.getInstance().badStartError, 5);
                self.clearFocus();
                self.nameField.setFocused(true);
                self.scrollToFocus();
                return false;
            }
        }

        if (self.passwordField.getText().length() < 6) {
            MainCanvas.showNotification(Strings.getInstance().shortPasswordError, 5);
            self.clearFocus();
            self.passwordField.setFocused(true);
            self.scrollToFocus();
            return false;
        }

        if (!self.passwordField.getText().equals(self.confirmField.getText())) {
            MainCanvas.showNotification(Strings.getInstance().passwordMismatchError, 5);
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
