package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A message: a 16-bit type and an ordered list of (key, value) fields; keys may repeat.
 * Main link framing (big-endian), written by PacketWriter and read by PacketReader:
 *   packet = u32 length of the rest | u16 type | field*
 *   field  = u16 key | u32 value length | value bytes
 * Values: String as UTF-8, long 8 bytes, int 4 bytes, byte 1 byte (ByteUtil.toBytes); a null value is empty.
 * A packet for the secondary link (secondary == true) has numeric YMSG keys (see PacketWriter).
 */
public class Packet {

    /**
     * Marks a packet for the secondary link, whose keys are numeric YMSG keys.
     */
    public boolean secondary;
    private int type;
    private short[] keys = new short[8];
    private byte[][] values = new byte[8][];
    private int size;

    public Packet() {
    }

    Packet(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    final int size() {
        return this.size;
    }

    final short getKeyAt(int index) {
        return this.keys[index];
    }

    public final void put(short key, byte[] value) {
        // The arrays are full, so both double together and stay the same length. The 9th put, for
        // example, grows them from 8 to 16 slots; the starting size of 8 means the product is
        // never 0.
        if (this.size == this.keys.length) {
            short[] newKeys = new short[this.size * 2];
            byte[][] newValues = new byte[this.size * 2][];
            System.arraycopy(this.keys, 0, newKeys, 0, this.size);
            System.arraycopy(this.values, 0, newValues, 0, this.size);
            this.keys = newKeys;
            this.values = newValues;
        }
        this.keys[this.size] = key;
        // A null value is stored as an empty array, so getField returns null only when the key is
        // absent.
        this.values[this.size] = value == null ? new byte[0] : value;
        ++this.size;
    }

    public final void put(short key, String value) {
        this.put(key, utf8(value));
    }

    public final void put(short key, byte value) {
        this.put(key, new byte[] { value });
    }

    public final void put(short key, int value) {
        this.put(key, ByteUtil.toBytes(value));
    }

    public final void put(short key, long value) {
        this.put(key, ByteUtil.toBytes(value));
    }

    /** A YMSG field of the secondary link: the key is a decimal number. */
    public final void put(String key, String value) {
        // Throws NumberFormatException when the key is not a decimal number or is outside
        // -32768..32767.
        this.put(Short.parseShort(key), value);
    }

    /** Replaces the value of the first field with this key; without one, the field becomes the first. */
    public final void setField(short key, byte[] value) {
        value = value == null ? new byte[0] : value; // a null value is empty, as in put
        int index = this.firstIndex(key, 0);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        // Appends first so the arrays grow if needed. The loop then moves every field one slot
        // right, overwriting the appended copy: keys [a, b] plus c become [c, a, b].
        this.put(key, value);
        for (int i = this.size - 1; i > 0; --i) {
            this.keys[i] = this.keys[i - 1];
            this.values[i] = this.values[i - 1];
        }
        this.keys[0] = key;
        this.values[0] = value;
    }

    /** The value of the first field with this key, or null. */
    public final byte[] getField(short key) {
        return this.getFieldAt(this.firstIndex(key, 0));
    }

    /** The value at a position, or null for a negative position. */
    public final byte[] getFieldAt(int index) {
        return index < 0 ? null : this.values[index];
    }

    public final int countField(short key) {
        // Bounds of -1 and -1 cover every field.
        return this.countBetween(key, -1, -1);
    }

    /** The first position at or after from that holds the key, or -1. */
    public final int firstIndex(short key, int from) {
        // indexBetween skips the from position itself, so from - 1 makes from inclusive.
        // firstIndex(key, 0) therefore searches from position 0.
        return this.indexBetween(key, from - 1, -1);
    }

    /** The first position after the given one that holds the key, or -1. */
    public final int nextIndex(short key, int after) {
        return this.indexBetween(key, after, -1);
    }

    /** The first position p with from &lt; p &lt; to (to &lt; 0: to the end) that holds the key, or -1. */
    public final int indexBetween(short key, int from, int to) {
        // Both bounds are exclusive; a negative to means up to size.
        int end = to < 0 ? this.size : to;
        for (int i = from + 1; i < end; ++i) {
            if (this.keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** The number of fields with the key at positions p with from &lt; p &lt; to (to &lt; 0: to the end). */
    public final int countBetween(short key, int from, int to) {
        int end = to < 0 ? this.size : to;
        int count = 0;
        for (int i = from + 1; i < end; ++i) {
            if (this.keys[i] == key) {
                ++count;
            }
        }
        return count;
    }

    static byte[] utf8(String value) {
        if (value == null) {
            return null;
        }
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is not supported here, so the platform's default encoding is used instead.
            return value.getBytes();
        }
    }
}
