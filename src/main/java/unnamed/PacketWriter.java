package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes packets onto a stream and flushes each. The main link uses the framing described in Packet; the
 * secondary link (the Yahoo hosts) uses YMSG, big-endian:
 *   "YMSG" | u16 version 16 | u16 vendor 0 | u16 body length | u16 service | u32 status | u32 session | body
 *   body = (decimal key | 0xC0 0x80 | value | 0xC0 0x80)*, values UTF-8
 */
public class PacketWriter {

    static final byte[] YMSG_SEPARATOR = { (byte) 0xC0, (byte) 0x80 };
    private final DataOutputStream out;

    public PacketWriter(OutputStream os) {
        this.out = new DataOutputStream(os);
    }

    public final void send(Packet p, short type) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(buffer);
        body.writeShort(type);
        for (int i = 0; i < p.size(); ++i) {
            byte[] value = p.getFieldAt(i);
            body.writeShort(p.getKeyAt(i));
            body.writeInt(value.length);
            body.write(value);
        }
        this.out.writeInt(buffer.size());
        this.out.write(buffer.toByteArray());
        this.out.flush();
    }

    public final void send(Packet p, int service, long status, long session) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < p.size(); ++i) {
            body.write(Packet.utf8(String.valueOf(p.getKeyAt(i))));
            body.write(YMSG_SEPARATOR);
            body.write(p.getFieldAt(i));
            body.write(YMSG_SEPARATOR);
        }
        this.out.write(Packet.utf8("YMSG"));
        this.out.writeShort(16);
        this.out.writeShort(0);
        this.out.writeShort(body.size());
        this.out.writeShort(service);
        this.out.writeInt((int) status);
        this.out.writeInt((int) session);
        this.out.write(body.toByteArray());
        this.out.flush();
    }

    public final void close() throws IOException {
        this.out.close();
    }
}
