/*
 * Checks ByteUtil's conversions: numbers are written most significant byte first, signed ints and
 * longs come back unchanged at their extremes, and the unsigned readers take each byte as 0 to 255
 * rather than as a signed value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilTest {

    @Test
    public void numbersAreBigEndian() {
        // The hex digits map onto the array in the same order, so 0x01020304 gives {1, 2, 3, 4}; a
        // little-endian writer would give {4, 3, 2, 1}.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, ByteUtil.toBytes(0x01020304));
        assertArrayEquals(new byte[] {1, 2}, ByteUtil.toBytes((short) 0x0102));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, ByteUtil.toBytes(0x0102030405060708L));
    }

    @Test
    public void longsAndIntsComeBackAtTheirEdges() {
        // MIN_VALUE and MAX_VALUE catch a lost or misplaced sign bit, and -1 has every bit set.
        long[] longs = {Long.MIN_VALUE, -1L, 0L, 1L, Long.MAX_VALUE};
        for (int i = 0; i < longs.length; i++) {
            assertEquals(longs[i], ByteUtil.toLong(ByteUtil.toBytes(longs[i])));
        }
        int[] ints = {Integer.MIN_VALUE, -1, 0, 1, Integer.MAX_VALUE};
        for (int i = 0; i < ints.length; i++) {
            assertEquals(ints[i], ByteUtil.toInt(ByteUtil.toBytes(ints[i])));
        }
    }

    @Test
    public void unsignedReadsIgnoreTheSign() {
        assertEquals(255, ByteUtil.toUnsigned((byte) -1));
        assertEquals(65535, ByteUtil.toIntPair((byte) -1, (byte) -1));
        // 0x80 as the high byte is 128 * 256 = 32768, so the sign of the first byte must not
        // spread into the result.
        assertEquals(32768, ByteUtil.toIntPair((byte) 0x80, (byte) 0));
        byte[] shortBytes = ByteUtil.toBytes((short) -1);
        assertEquals(65535, ByteUtil.toIntPair(shortBytes[0], shortBytes[1]));
        // A single byte of 200 reads as 200, not as its signed value -56.
        assertEquals(200, ByteUtil.toUnsignedInt(new byte[] {(byte) 200}));
        assertEquals(65535, ByteUtil.toUnsignedInt(ByteUtil.toBytes((short) -1)));
        assertEquals(Integer.MAX_VALUE, ByteUtil.toUnsignedInt(ByteUtil.toBytes(Integer.MAX_VALUE)));
    }
}
