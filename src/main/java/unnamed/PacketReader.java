package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads packets of the main link in the framing described in Packet. */
public class PacketReader {

    private final DataInputStream in;

    public PacketReader(InputStream is) {
        this.in = new DataInputStream(is);
    }

    /** Blocks for the next packet; null when the stream has ended. */
    public final Packet read() throws IOException {
        int first = this.in.read();
        if (first < 0) {
            return null;
        }
        byte[] head = new byte[4];
        head[0] = (byte) first;
        this.in.readFully(head, 1, 3);
        byte[] data = new byte[ByteUtil.toInt(head)];
        this.in.readFully(data);
        DataInputStream body = new DataInputStream(new ByteArrayInputStream(data));
        Packet p = new Packet(body.readUnsignedShort());
        while (body.available() > 0) {
            short key = body.readShort();
            byte[] value = new byte[body.readInt()];
            body.readFully(value);
            p.put(key, value);
        }
        return p;
    }

    /** Closes the stream; a blocked read() then ends with an exception. */
    public final void close() {
        try {
            this.in.close();
        } catch (IOException ex) {
            // the link is dropped either way
        }
    }
}
