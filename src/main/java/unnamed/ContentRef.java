package unnamed;

/**
 * A reference to one media object on the server: its media code (or link), kind, data and where it belongs.
 * The second letter of a media code names its kind: P photo, V video, S sound.
 */
public class ContentRef {
    private String id;
    private short type;
    private byte[] data;
    private String owner;
    private int size;
    /**
     * Boxed so that null can mean no album.
     */
    private Long albumId;
    private String albumName;
    private long time;
    private long mediaId;
    private String path;
    private String description;

    /** The media code (field 24) or link. */
    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    /** Sets the kind: 1 photo, 2 video, 3 audio, 0 anything else. */
    public final void setType(short type) {
        this.type = type;
    }

    /** The kind the media code names, else the kind set. */
    public final short getType() {
        // A kind named by the code wins over the one set. E.g. code "xP1" gives 1 even after
        // setType(2).
        short kind = kindOf(id);
        return kind != 0 ? kind : type;
    }

    /** The media kind a media code names by its second letter: 1 photo, 2 video, 3 audio; 0 for anything else. */
    static short kindOf(String code) {
        // Null or one-character codes name no kind.
        if (code == null || code.length() < 2) {
            return 0;
        }
        switch (code.charAt(1)) {
            case 'P':
                return 1;
            case 'V':
                return 2;
            case 'S':
                return 3;
            default:
                return 0;
        }
    }

    /** The file type number the kind is uploaded and played under: 9 photo, 10 video (3gpp), 13 audio (amr). */
    public final short getFileType() {
        // Goes through getType(), so the media code decides whenever it names a kind. Any other
        // kind gives 0.
        switch (getType()) {
            case 1:
                return 9;
            case 2:
                return 10;
            case 3:
                return 13;
            default:
                return 0;
        }
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }

    /** The account the media is from (field 7). */
    public final void setSender(String owner) {
        this.owner = owner;
    }

    public final String getSender() {
        return owner;
    }

    /** Size in bytes (field 37). */
    public final void setSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }

    public final void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public final Long getAlbumId() {
        return albumId;
    }

    public final void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public final String getAlbumName() {
        return albumName;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /** Media id (field 15). */
    public final void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    /** Local file the media was taken from, if any. */
    public final String getPath() {
        return path;
    }

    public final String getDescription() {
        return description;
    }

    public String toString() {
        return id + " type " + getType() + " from " + owner + " " + size + " bytes album " + albumId;
    }
}
