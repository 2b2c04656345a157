package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/** Makes the form item for a field type code of a link action: 4, 5, 6 choices, any other a text field. */
public class ItemFactory {

    public static Item create(int type) {
        switch (type) {
            case 4:
                return new ChoiceGroup(null, Choice.POPUP);
            case 5:
                return new ChoiceGroup(null, Choice.EXCLUSIVE);
            case 6:
                return new ChoiceGroup(null, Choice.MULTIPLE);
            default:
                return new TextField(null, null, 160, TextField.ANY);
        }
    }
}
