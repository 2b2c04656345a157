package unnamed;

import javax.microedition.lcdui.Item;

/** One input field of an sms or msg form: the form item and, for a choice, its option labels and values. */
public class FormField {
    private Item item;
    private String[] options;
    private String[] values;

    public final void setItem(Item item) {
        this.item = item;
    }

    public final void setOptions(String[] options) {
        this.options = options;
    }

    public final void setValues(String[] values) {
        this.values = values;
    }

    public final Item getItem() {
        return item;
    }

    /** Labels of a choice's options, or null. */
    public final String[] getOptions() {
        return options;
    }

    /** Values sent for a choice's options, or null. */
    public final String[] getValues() {
        return values;
    }
}
