package unnamed;

/**
 * A link action parsed from a message or an action string: its kind ("wap", "call", "sms", "msg", "chatto",
 * "replyto", "viewme", "rss", "copy", "delme", "openphoto", "openvideo", "openaudio") and what it acts on.
 * MainCanvas reads it through the getters.
 */
public class MenuAction {
    /**
     * Only kind is fixed. The rest is set after construction, and fields never set stay null, or 0
     * for id.
     */
    private final String kind;
    private String value;
    private String label;
    private String extra;
    private String number;
    private String address;
    private String name;
    private long id;
    private ContentRef content;
    private String text;
    private FormField[] fields;

    public MenuAction(String kind) {
        this.kind = kind;
    }

    /** The kind. */
    public final String getKind() {
        return kind;
    }

    /** Url, user or #tag the action opens. */
    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /** Menu label. */
    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /** Price text after the target ("FREE" or "MIỄN PHÍ" when free). */
    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getExtra() {
        return extra;
    }

    /** Phone number of a call. */
    public final void setNumber(String number) {
        this.number = number;
    }

    public final String getNumber() {
        return number;
    }

    /** Recipient of an sms or msg. */
    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAddress() {
        return address;
    }

    /** Message text of an sms or msg; the form title when it has fields. */
    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /** Post id of a reply or a delete. */
    public final void setId(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    /** Media an open action downloads. */
    public final void setContent(ContentRef content) {
        this.content = content;
    }

    public final ContentRef getContent() {
        return content;
    }

    /** Text a copy action puts on the clipboard. */
    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    /** Input fields of an sms or msg form. */
    public final void setFields(FormField[] fields) {
        this.fields = fields;
    }

    public final FormField[] getFields() {
        return fields;
    }

    public String toString() {
        // Shows value, else address, else number, and prints "null" when all three are unset.
        return kind + " \"" + label + "\" " + (value != null ? value : (address != null ? address : number));
    }
}
