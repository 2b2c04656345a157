package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The form of a "msg" or "sms" link that has input fields (MainCanvas.handleLinkAction): the service price,
 * then the fields. "Gửi" builds the message (the link's text, then the value of each field, space separated)
 * and sends it to the link's address as an Ola message (msg) or by SMS (sms, which this host cannot send:
 * UserDialog says so). "Trở lại" goes back to the screen the link came from (previous).
 */
public class MessageComposer extends Form implements CommandListener {
    /** The screen "Trở lại" and a sent message return to. */
    public Displayable previous;

    private MenuAction action;
    private boolean sms;
    private final Command sendCommand;
    private final Command backCommand;

    public MessageComposer(String title, String price, MenuAction action, Displayable back) {
        super(title);
        this.previous = back;
        // Send is the OK command with priority 1. Back is the BACK command with priority 2.
        sendCommand = new Command(Strings.getInstance().sendLabel, Command.OK, 1);
        backCommand = new Command(Strings.getInstance().backLabel, Command.BACK, 2);
        addCommand(sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
        show(action, price);
    }

    /** Shows the fields of another link. */
    public void setAction(MenuAction action) {
        show(action, action.getExtra());
    }

    /** true: the message goes by SMS; false: as an Ola message. */
    public void setSms(boolean sms) {
        this.sms = sms;
    }

    private void show(MenuAction action, String price) {
        this.action = action;
        // Removes the previous link's items, so showing another link replaces its fields.
        deleteAll();
        // The price line is left out when the price is null, empty, or "FREE" / "MIỄN PHÍ"
        // (compared ignoring case).
        if (price != null && price.length() > 0 && !price.toLowerCase().equals("FREE".toLowerCase())
                && !price.toLowerCase().equals("MIỄN PHÍ".toLowerCase())) {
            append(new StringItem(null, Strings.getInstance().serviceFeeLabel + " " + price));
        }
        FormField[] fields = action.getFields();
        for (int i = 0; fields != null && i < fields.length; i++) {
            Item item = fields[i].getItem();
            String[] options = fields[i].getOptions();
            // Options are added only to an empty choice group, so showing the same link again does
            // not duplicate them.
            if (item instanceof ChoiceGroup && ((ChoiceGroup) item).size() == 0 && options != null) {
                for (int j = 0; j < options.length; j++) {
                    ((ChoiceGroup) item).append(options[j], null);
                }
            }
            append(item);
        }
    }

    /** The link's text and the field values, or null when a text field is empty. */
    private String message() {
        // Built as the link's text, then each field value after a space. For example, name "REG",
        // a text field "abc" and choice 1 selected with values {"A","B"} give "REG abc B".
        StringBuffer text = new StringBuffer(action.getName() == null ? "" : action.getName());
        FormField[] fields = action.getFields();
        for (int i = 0; fields != null && i < fields.length; i++) {
            Item item = fields[i].getItem();
            if (item instanceof TextField) {
                // Any empty text field cancels the message.
                String value = Fonts.trim(((TextField) item).getString());
                if (value.length() == 0) {
                    return null;
                }
                text.append(' ').append(value);
            } else if (item instanceof ChoiceGroup) {
                ChoiceGroup choice = (ChoiceGroup) item;
                String[] values = fields[i].getValues();
                for (int j = 0; j < choice.size(); j++) {
                    if (choice.isSelected(j)) {
                        // A selected choice adds its value when one exists for that index, and
                        // otherwise the label shown.
                        text.append(' ').append(values != null && j < values.length ? values[j] : choice.getString(j));
                    }
                }
            }
        }
        // Trimming drops the leading space left when the link has no text.
        return text.toString().trim();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            OlaMEMIDlet.display.setCurrent(this.previous != null ? this.previous : MainCanvas.getInstance());
            return;
        }
        String text = message();
        if (text == null) {
            // After the alert, the form comes back with the entries kept.
            OlaMEMIDlet.display.setCurrent(new Alert(null, Strings.getInstance().incompleteInfoMessage, null, AlertType.WARNING), this);
            return;
        }
        // The canvas is made current first, so the dialog and message that follow appear on it.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (this.sms) {
            MainCanvas.showDefaultDialog();
            MainCanvas.showUserDialog(text, action.getAddress(), new SmsResultListener());
        } else {
            ServerConnection.getInstance().sendMessage(new String[]{action.getAddress()}, text, (short) 0);
            MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
        }
    }
}
