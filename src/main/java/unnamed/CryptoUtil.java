package unnamed;

/**
 * The password proof sent in fields 43 and 46: SHA-1(UTF-8 secret) XOR SHA-1(salt), 20 bytes, where the salt is
 * the last field 11 the server sent. The server recovers the digest of the secret from a proof and the salt it
 * sent (digest = proof XOR SHA-1(salt)), stores it at registration, and checks a later proof under a fresh salt by
 * recomputing digest XOR SHA-1(salt). The secret itself never leaves the phone.
 */
public class CryptoUtil {

    public static byte[] hash(byte[] salt, String secret) {
        byte[] digest = sha1(Packet.utf8(secret));
        byte[] mask = sha1(salt);
        for (int i = 0; i < digest.length; ++i) {
            digest[i] ^= mask[i];
        }
        return digest;
    }

    /** SHA-1 (FIPS 180-1); CLDC has no MessageDigest. */
    static byte[] sha1(byte[] data) {
        int blocks = (data.length + 8) / 64 + 1;
        byte[] msg = new byte[blocks * 64];
        System.arraycopy(data, 0, msg, 0, data.length);
        msg[data.length] = (byte) 0x80;
        long bits = (long) data.length * 8;
        for (int i = 0; i < 8; ++i) {
            msg[msg.length - 1 - i] = (byte) (bits >>> (8 * i));
        }
        int h0 = 0x67452301, h1 = 0xEFCDAB89, h2 = 0x98BADCFE, h3 = 0x10325476, h4 = 0xC3D2E1F0;
        int[] w = new int[80];
        for (int block = 0; block < blocks; ++block) {
            for (int t = 0; t < 16; ++t) {
                int j = block * 64 + t * 4;
                w[t] = (msg[j] << 24) | ((msg[j + 1] & 0xFF) << 16) | ((msg[j + 2] & 0xFF) << 8) | (msg[j + 3] & 0xFF);
            }
            for (int t = 16; t < 80; ++t) {
                int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
                w[t] = (x << 1) | (x >>> 31);
            }
            int a = h0, b = h1, c = h2, d = h3, e = h4;
            for (int t = 0; t < 80; ++t) {
                int f;
                int k;
                if (t < 20) {
                    f = (b & c) | (~b & d);
                    k = 0x5A827999;
                } else if (t < 40) {
                    f = b ^ c ^ d;
                    k = 0x6ED9EBA1;
                } else if (t < 60) {
                    f = (b & c) | (b & d) | (c & d);
                    k = 0x8F1BBCDC;
                } else {
                    f = b ^ c ^ d;
                    k = 0xCA62C1D6;
                }
                int temp = ((a << 5) | (a >>> 27)) + f + e + k + w[t];
                e = d;
                d = c;
                c = (b << 30) | (b >>> 2);
                b = a;
                a = temp;
            }
            h0 += a;
            h1 += b;
            h2 += c;
            h3 += d;
            h4 += e;
        }
        byte[] out = new byte[20];
        int[] h = { h0, h1, h2, h3, h4 };
        for (int i = 0; i < 5; ++i) {
            System.arraycopy(ByteUtil.toBytes(h[i]), 0, out, i * 4, 4);
        }
        return out;
    }
}
