package unnamed;

/**
 * A buddy, room member or chat partner: a row of a buddy-list tree (row type 1). The row text (name) is the alias,
 * or "alias - note" once applyNote() has applied the note.
 */
public class Contact extends TreeNode {
    private String account;
    private String nickname;
    private String note;
    /** Contact state from the server (field 38); 2 is online. */
    private int kind;
    /** Presence level (field 12); 2 is available, drawn in black. */
    public int status;
    /** Shown as invisible (status code, field 45, not 0); drawn in italics. */
    public boolean invisible;
    /** Service: 0 Ola, 1 Yahoo (field 53). */
    public short serviceType;
    /** Avatar number drawn in its toasts (field 62); 0 or less: none. */
    private int avatar;
    /** Conference or public-room id when this row stands for a group chat, else 0. */
    public long roomId;
    /** -1 while a game move from this contact is unseen. */
    public int notifyState;
    /** Messages of the open chat with this contact, null when there is none. */
    public ItemList messages;
    public int unreadCount;

    public int getRowType() {
        return 1;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    /** The account: the key contacts are looked up by. */
    public final String getId() {
        return account;
    }

    /** Sets the alias (field 22), which is also the row text. */
    public final void setDisplayName(String alias) {
        nickname = alias;
        // The row text follows the alias until applyNote() adds the note.
        setName(alias);
    }

    public final String getNickname() {
        return nickname;
    }

    /** Status message (field 13). */
    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return note;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
    }

    public final void setLevel(int level) {
        // Stored in status, which ContactList.stateOf folds into the row state, so a change
        // redraws the row.
        status = level;
    }

    public final void setStatusCode(int code) {
        // Only zero or nonzero is kept. Any nonzero code reads back from getStatusCode() as 1.
        invisible = code != 0;
    }

    public final int getStatusCode() {
        return invisible ? 1 : 0;
    }

    public final void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public final int getAvatar() {
        return avatar;
    }

    public final void setType(int service) {
        // Stored as a short. The services used are 0, 1 and 11.
        serviceType = (short) service;
    }

    public final short getType() {
        return serviceType;
    }

    /** The list icon for this contact's service and state: -4/-5 Ola, -3/-2 Yahoo, the first when kind is 2. */
    public final int getIcon() {
        // Only service 0 gets the Ola icons. Every other service gets the Yahoo pair.
        if (serviceType == 0) {
            return kind == 2 ? -4 : -5;
        }
        return kind == 2 ? -3 : -2;
    }

    /** Applies the alias and the note to the row text: "alias - note", or the alias alone when there is no note. */
    public final void applyNote() {
        // A note of only blanks counts as none. E.g. alias "a", note "b": row "a - b".
        if (note != null && note.trim().length() > 0) {
            setName(nickname + " - " + note);
        } else {
            setName(nickname);
        }
    }

    /** The line shown under the row text of a name/value pair. */
    public final void setValue(String value) {
        // Sets the inherited label, not the row text.
        label = value;
    }

    public String toString() {
        return account + " (" + nickname + ") kind " + kind + " level " + status + " service " + serviceType
                + (note != null ? " note " + note : "");
    }
}
