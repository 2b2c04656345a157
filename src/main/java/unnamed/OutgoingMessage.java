/*
 * Holds the fields of one outgoing request: a 16-bit type fixed at construction, plus many
 * optional fields set through setters and read back through matching getters. A field that is
 * never set keeps its Java default, so objects and arrays stay null and numbers and booleans stay
 * zero or false. No setter checks or converts its argument, and each setter replaces whatever was
 * stored before. Only the three-argument setData copies bytes; every other array or object setter
 * keeps the reference it is given.
 */
package unnamed;

/** A request queued for ServerConnection's writer thread, which turns it into a Packet of its type. */
public class OutgoingMessage {
    /**
     * The only field set by the constructor and the only one without a setter, so a message cannot
     * change its type once made.
     */
    private final short type;
    private short clientType;
    private String userId;
    /**
     * Both password arrays are stored by reference, so changing the caller's array after setting
     * it also changes what this message holds.
     */
    private byte[] password;
    private byte[] newPassword;
    private String nickname;
    private String description;
    private String contactInfo;
    /**
     * A boxed Long rather than a long, so an unset birth date stays null and differs from a date
     * of 0; the other long fields cannot make that difference.
     */
    private Long birthDate;
    private byte gender;
    private short protocol;
    private String version;
    private String platform;
    private String clientId;
    private int screenWidth;
    private int screenHeight;
    private short status;
    private short statusCode;
    private String statusMessage;
    private boolean silent;
    private String target;
    private String receiver;
    /**
     * Stored by reference as given; a null array and an empty array stay distinct here.
     */
    private String[] recipients;
    private String message;
    private String note;
    private String groupName;
    private String newGroupName;
    /**
     * data and payload are two separate byte arrays; setting one never touches the other.
     */
    private byte[] data;
    private String resourceId;
    private long conferenceId;
    private long roomId;
    private long transferId;
    /**
     * Kept apart from the offset argument of setData(byte[], int, int); that call never changes
     * this field.
     */
    private int offset;
    private long mediaId;
    private long pageId;
    private long timestamp;
    private String url;
    private int index;
    private byte phase;
    private byte forwarded;
    private short fileType;
    private int fileSize;
    private boolean relay;
    private short listFlag;
    private short action;
    private short requestType;
    private byte[] payload;
    private String authChallenge;
    private String authVersion;
    private String ticket;
    private String cookie;
    private String authAnswer;

    /**
     * Sets only the type; every other field starts at its default until a setter runs.
     */
    public OutgoingMessage(short type) {
        this.type = type;
    }

    public final short getType() {
        return this.type;
    }

    /** The client type, sent as field 38. */
    public final void setClientType(short clientType) {
        this.clientType = clientType;
    }

    public final short getClientType() {
        return this.clientType;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setPassword(byte[] password) {
        this.password = password;
    }

    public final byte[] getPassword() {
        return this.password;
    }

    public final void setNewPassword(byte[] newPassword) {
        this.newPassword = newPassword;
    }

    public final byte[] getNewPassword() {
        return this.newPassword;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public final String getContactInfo() {
        return this.contactInfo;
    }

    /**
     * Accepts null, which puts the birth date back to unset.
     */
    public final void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public final Long getBirthDate() {
        return this.birthDate;
    }

    /**
     * Stores the byte in the gender field, which getGender returns unchanged.
     */
    public final void setGender(byte signupFlag) {
        this.gender = signupFlag;
    }

    public final byte getGender() {
        return this.gender;
    }

    public final void setProtocol(short protocol) {
        this.protocol = protocol;
    }

    public final short getProtocol() {
        return this.protocol;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final void setStatus(short status) {
        this.status = status;
    }

    public final short getStatus() {
        return this.status;
    }

    public final void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    public final short getStatusCode() {
        return this.statusCode;
    }

    public final void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * Defaults to false when never set, as relay does.
     */
    public final void setSilent(boolean silent) {
        this.silent = silent;
    }

    public final boolean isSilent() {
        return this.silent;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final String getTarget() {
        return this.target;
    }

    public final void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public final String getReceiver() {
        return this.receiver;
    }

    /**
     * The array is kept as is, so later writes to its slots by the caller show up through
     * getRecipients.
     */
    public final void setRecipients(String[] recipients) {
        this.recipients = recipients;
    }

    public final String[] getRecipients() {
        return this.recipients;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public final String getNewGroupName() {
        return this.newGroupName;
    }

    /**
     * Keeps the given array itself without copying, unlike the three-argument overload below.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }

    /** The data is a copy of length bytes of source from offset on (one upload chunk). */
    public final void setData(byte[] source, int offset, int length) {
        // A negative length throws NegativeArraySizeException here before anything is copied; any
        // earlier data is then still in place.
        this.data = new byte[length];
        // Copies source[offset] through source[offset + length - 1]. For example, a 1000-byte
        // source with offset 512 and length 256 gives a 256-byte array holding source bytes 512 to
        // 767. If offset + length goes past the end of source, or offset is negative, arraycopy
        // throws IndexOutOfBoundsException, but data has already been replaced by the new
        // zero-filled array.
        System.arraycopy(source, offset, this.data, 0, length);
    }

    public final void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public final String getResourceId() {
        return this.resourceId;
    }

    public final void setConferenceId(long conferenceId) {
        this.conferenceId = conferenceId;
    }

    public final long getConferenceId() {
        return this.conferenceId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public final long getTransferId() {
        return this.transferId;
    }

    /**
     * Only this setter changes the offset field; the three-argument setData, which also takes an
     * offset, leaves it alone.
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public final long getMediaId() {
        return this.mediaId;
    }

    public final void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public final long getPageId() {
        return this.pageId;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * A plain int with no range check; any value, negative ones included, is stored.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setPhase(byte phase) {
        this.phase = phase;
    }

    public final byte getPhase() {
        return this.phase;
    }

    public final void setForwarded(byte forwarded) {
        this.forwarded = forwarded;
    }

    public final byte getForwarded() {
        return this.forwarded;
    }

    public final void setFileType(short fileType) {
        this.fileType = fileType;
    }

    public final short getFileType() {
        return this.fileType;
    }

    /**
     * Not tied to the length of data; setData does not update it, so the two can differ unless the
     * caller sets both.
     */
    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    /**
     * Defaults to false until set.
     */
    public final void setRelay(boolean relay) {
        this.relay = relay;
    }

    public final boolean isRelay() {
        return this.relay;
    }

    public final void setListFlag(short listFlag) {
        this.listFlag = listFlag;
    }

    public final short getListFlag() {
        return this.listFlag;
    }

    public final void setAction(short action) {
        this.action = action;
    }

    public final short getAction() {
        return this.action;
    }

    public final void setRequestType(short requestType) {
        this.requestType = requestType;
    }

    public final short getRequestType() {
        return this.requestType;
    }

    /**
     * Stored by reference; null clears it.
     */
    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    /**
     * The value is stored in authChallenge and read back through getAuthChallenge.
     */
    public final void setAuthChallenge(String hint) {
        this.authChallenge = hint;
    }

    public final String getAuthChallenge() {
        return this.authChallenge;
    }

    public final void setAuthVersion(String hintAnswer) {
        this.authVersion = hintAnswer;
    }

    public final String getAuthVersion() {
        return this.authVersion;
    }

    /**
     * ticket and cookie are separate strings; setting one leaves the other as it was.
     */
    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final void setAuthAnswer(String challenge) {
        this.authAnswer = challenge;
    }

    public final String getAuthAnswer() {
        return this.authAnswer;
    }
}
