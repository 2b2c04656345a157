/*
 * Exercises Packet as an ordered list of short keys and byte-array fields that allows repeated
 * keys, and the PacketWriter and PacketReader pair that frames packets on a stream. Round trips
 * check that every field comes back in order and unchanged. Other tests pin the exact bytes of
 * both framings and the index searches used to walk repeated records.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PacketTest {

    /**
     * Writes one packet into memory and reads it back from those same bytes.
     */
    private static Packet roundTrip(Packet p, short type) throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new PacketWriter(wire).send(p, type);
        return new PacketReader(new ByteArrayInputStream(wire.toByteArray())).read();
    }

    @Test
    public void aPacketIsReadBackFieldForField() throws Exception {
        Packet p = new Packet();
        p.put((short) 53, (byte) 1);
        p.put((short) 7, "ann");
        p.put((short) 8, "Xin chào");
        p.put((short) 7, "bob");
        p.put((short) 43, new byte[] {0, -1, 127});
        p.put((short) 37, -2);
        p.put((short) 25, Long.MIN_VALUE);
        p.put((short) 214, ByteUtil.toBytes((short) 300));
        p.put((short) 218, (String) null);
        // 70000 bytes is more than two bytes can count, so the field length must be wider; the
        // frame test shows four bytes.
        p.put((short) 300, new byte[70000]);

        Packet q = roundTrip(p, (short) 151);

        assertEquals(151, q.getType());
        assertEquals(10, q.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(p.getKeyAt(i), q.getKeyAt(i));
            assertArrayEquals(p.getFieldAt(i), q.getFieldAt(i));
        }
        // Fields 0 to 2 hold keys 53, 7 and 8, so the next key 7 after index 1 is index 3, "bob".
        assertEquals("bob", new String(q.getFieldAt(q.nextIndex((short) 7, 1)), "UTF-8"));
        assertEquals("Xin chào", new String(q.getField((short) 8), "UTF-8"));
        assertEquals(1, q.getField((short) 53)[0]);
        assertEquals(-2, ByteUtil.toInt(q.getField((short) 37)));
        assertEquals(Long.MIN_VALUE, ByteUtil.toLong(q.getField((short) 25)));
        assertEquals(300, ByteUtil.toIntPair(q.getField((short) 214)[0], q.getField((short) 214)[1]));
        assertEquals(0, q.getField((short) 218).length);
    }

    @Test
    public void theFrameIsTheLengthTheTypeAndTheFields() throws Exception {
        Packet p = new Packet();
        p.put((short) 2, "u");
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new PacketWriter(wire).send(p, (short) 95);
        // The leading 9 counts what follows it: two bytes of type 95, two of key 2, four of field
        // length 1, and the one byte 'u'.
        assertArrayEquals(new byte[] {0, 0, 0, 9, 0, 95, 0, 2, 0, 0, 0, 1, 'u'}, wire.toByteArray());
    }

    @Test
    public void packetsFollowOneAnotherAndTheEndReadsAsNull() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        PacketWriter writer = new PacketWriter(wire);
        writer.send(new Packet(), (short) 42);
        Packet p = new Packet();
        p.put((short) 11, "salt");
        writer.send(p, (short) 96);
        PacketReader reader = new PacketReader(new ByteArrayInputStream(wire.toByteArray()));
        Packet first = reader.read();
        assertEquals(42, first.getType());
        assertEquals(0, first.size());
        assertEquals("salt", new String(reader.read().getField((short) 11), "UTF-8"));
        assertNull(reader.read());
    }

    @Test
    public void recordsAreFoundBetweenTheirHeads() {
        Packet p = new Packet();
        p.put((short) 7, "a");
        p.put((short) 8, "1");
        p.put((short) 7, "b");
        p.put((short) 7, "c");
        p.put((short) 8, "3");
        // Fields are 7a, 8, 7b, 7c, 8: firstIndex searches from the given index inclusive,
        // nextIndex strictly after it, with -1 meaning from the start.
        assertEquals(0, p.firstIndex((short) 7, 0));
        assertEquals(2, p.firstIndex((short) 7, 2));
        assertEquals(2, p.nextIndex((short) 7, 0));
        assertEquals(0, p.nextIndex((short) 7, -1));
        assertEquals(-1, p.nextIndex((short) 7, 3));
        // indexBetween looks strictly after the first bound and before the second, which -1 leaves
        // open; countBetween counts the same way, so key 7 after index 0 counts indices 2 and 3.
        assertEquals(1, p.indexBetween((short) 8, 0, 2));
        assertEquals(-1, p.indexBetween((short) 8, 2, 3));
        assertEquals(4, p.indexBetween((short) 8, 3, -1));
        assertEquals(3, p.indexBetween((short) 7, 2, -1));
        assertEquals(2, p.countBetween((short) 7, 0, -1));
        assertEquals(3, p.countField((short) 7));
        assertNull(p.getFieldAt(-1));
        assertNull(p.getField((short) 9));
    }

    @Test
    public void setFieldReplacesTheFirstOrBecomesTheFirst() {
        Packet p = new Packet();
        p.put((short) 8, "x");
        p.put((short) 8, "y");
        // No key 67 exists yet, so setField inserts it at index 0 and shifts both key-8 fields up;
        // setting key 8 then replaces the first of them, leaving three fields.
        p.setField((short) 67, new byte[] {1});
        assertEquals(0, p.firstIndex((short) 67, 0));
        assertEquals(1, p.nextIndex((short) 8, 0));
        p.setField((short) 8, new byte[] {2});
        assertArrayEquals(new byte[] {2}, p.getFieldAt(1));
        assertEquals(3, p.size());
    }

    @Test
    public void theSecondaryLinkWritesYmsg() throws Exception {
        Packet p = new Packet();
        p.put("1", "me");
        p.put("19", null);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // This framing writes YMSG and four more header bytes, then the body length 13, type 198
        // in two bytes and each long in four. The body is key, C0 80, value, C0 80, with a null
        // value written as nothing.
        new PacketWriter(wire).send(p, 198, 99L, 0x12345678L);
        byte[] c = {(byte) 0xC0, (byte) 0x80};
        assertArrayEquals(new byte[] {'Y', 'M', 'S', 'G', 0, 16, 0, 0, 0, 13, 0, (byte) 198,
            0, 0, 0, 99, 0x12, 0x34, 0x56, 0x78,
            '1', c[0], c[1], 'm', 'e', c[0], c[1], '1', '9', c[0], c[1], c[0], c[1]}, wire.toByteArray());
    }
}
