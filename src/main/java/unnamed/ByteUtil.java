package unnamed;

/** Big-endian number encodings of packet values, and the phone's cell location. */
public class ByteUtil {

    public static byte[] toBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; --i) {
            b[i] = (byte) value;
            value >>>= 8;
        }
        return b;
    }

    public static byte[] toBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    public static byte[] toBytes(short value) {
        return new byte[] { (byte) (value >>> 8), (byte) value };
    }

    /** An 8-byte value. */
    public static long toLong(byte[] b) {
        long value = 0L;
        for (int i = 0; i < 8; ++i) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    /** A 4-byte value. */
    public static int toInt(byte[] b) {
        return (b[0] << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /** The unsigned value of all the bytes (1 to 4 of them). */
    public static int toUnsignedInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < b.length; ++i) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /** The unsigned 16-bit value of a high and a low byte. */
    public static int toIntPair(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Mobile country code of the current network, where the phone offers it; else null. */
    public static String getOperatorCode() {
        return property(new String[] { "com.sonyericsson.net.cmcc", "com.nokia.mid.countrycode" });
    }

    /** Mobile network code of the current network, where the phone offers it; else null. */
    public static String getNetworkCode() {
        return property(new String[] { "com.sonyericsson.net.cmnc", "com.nokia.mid.networkid" });
    }

    /** Location area code, where the phone offers it; else null. */
    public static String getAreaCode() {
        return property(new String[] { "com.sonyericsson.net.lac", "com.nokia.mid.lac", "LocAreaCode" });
    }

    /** Cell id, where the phone offers it; else null. */
    public static String getCellCode() {
        return property(new String[] { "com.sonyericsson.net.cellid", "com.nokia.mid.cellid", "CellID" });
    }

    private static String property(String[] names) {
        for (int i = 0; i < names.length; ++i) {
            String value = System.getProperty(names[i]);
            if (value != null && value.trim().length() > 0) {
                return value.trim();
            }
        }
        return null;
    }
}
