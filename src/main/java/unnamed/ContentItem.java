package unnamed;

/** A text item: a chat or offline message, an ME post, or a line of a text page; with the link actions found in it. */
public class ContentItem {
    private String sender;
    private String text;
    /**
     * CurtChatList uses this as the chat time when it is above 0; 0 or less means now.
     */
    private long time;
    /**
     * May be null. CurtChatList.receive puts a media tag's command ahead of these.
     */
    private MenuAction[] actions;
    private long id;
    /**
     * Author kind from field 219, not the Contact state of field 38.
     */
    private int kind;
    private String mediaCode;

    /** The sender's account (the author for an ME post). */
    public final void setSender(String sender) {
        this.sender = sender;
    }

    public final String getSender() {
        return sender;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final long getTime() {
        return time;
    }

    public final void setActions(MenuAction[] actions) {
        this.actions = actions;
    }

    public final MenuAction[] getActions() {
        return actions;
    }

    /** Post id (field 72). */
    public final void setId(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    /** Kind of the post's author (field 219). */
    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
    }

    /** Media code attached to the post. */
    public final void setMediaCode(String author) {
        this.mediaCode = author;
    }
}
