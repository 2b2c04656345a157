package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The gift shop's "Mua tặng": buys the focused gift for a friend. Asks the friend's nick ("Nhập nick muốn
 * tặng", the last one offered), checks that my coins pay the price, and sends the gift to the friend
 * (ValentineShop.reportPurchase). The coins are taken when the friend's client confirms ("03").
 */
final class SendClickListener implements BoardListener, CommandListener {
    private final ValentineShop shop;
    private TextBox nickBox;
    private Command okCommand;
    private int itemIndex = -1;

    SendClickListener(ValentineShop shop) {
        this.shop = shop;
    }

    public void invoke() {
        this.itemIndex = focusedGift();
        // The price is checked before asking for the nick and again on OK, since the balance may
        // change while the box is open.
        if (this.itemIndex < 0 || !affordable(this.itemIndex)) {
            return;
        }
        this.nickBox = new TextBox(Strings.getInstance().enterGiftNickPrompt,
                this.shop.lastNick == null ? "" : this.shop.lastNick, 40, TextField.ANY);
        this.okCommand = new Command(Strings.getInstance().giveGiftLabel, Command.OK, 0);
        this.nickBox.addCommand(this.okCommand);
        this.nickBox.addCommand(new Command(Strings.getInstance().cancelLabel, Command.BACK, 1));
        this.nickBox.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(this.nickBox);
    }

    public void commandAction(Command command, Displayable displayable) {
        String nick = Fonts.trim(this.nickBox.getString());
        // Any command returns to the canvas and drops the box. Cancel or an empty nick sends
        // nothing.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        this.nickBox = null;
        if (command != this.okCommand || nick.length() == 0 || !affordable(this.itemIndex)) {
            return;
        }
        // lastNick is kept only once a gift is actually sent.
        this.shop.lastNick = nick;
        MainCanvas.showDefaultDialog();
        ValentineShop.reportPurchase(this.shop, nick, this.itemIndex);
    }

    /** The catalogue index of the focused gift, or -1. */
    private int focusedGift() {
        MediaItem tile = this.shop.getFocusedItem();
        for (int i = 0; tile != null && i < ValentineShop.items.length; i++) {
            // Gifts are matched by image id in column 1; column 2 holds the price.
            if (ValentineShop.items[i][1].equals(tile.imageId)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean affordable(int index) {
        // Also shows the insufficient-funds message, so callers just return.
        if (MainCanvas.coinBalance < Integer.parseInt(ValentineShop.items[index][2])) {
            MainCanvas.showDefaultMessage(Strings.getInstance().insufficientFundsMessage);
            return false;
        }
        return true;
    }
}
