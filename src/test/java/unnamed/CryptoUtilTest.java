/*
 * Checks CryptoUtil's SHA-1 against the platform's MessageDigest, and checks its salted password
 * hash the way a server would verify it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class CryptoUtilTest {

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (byte) (a[i] ^ b[i]);
        }
        return r;
    }

    private static byte[] sha1(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-1").digest(data);
    }

    @Test
    public void sha1MatchesTheStandardOnEveryPaddingLength() throws Exception {
        // Lengths 0 to 129 cover every remainder modulo the 64-byte SHA-1 block, including 56 to
        // 63 and 120 to 127, where the padding needs an extra block.
        for (int n = 0; n < 130; n++) {
            byte[] data = new byte[n];
            for (int i = 0; i < n; i++) {
                data[i] = (byte) (i * 7 + n);
            }
            assertArrayEquals("length " + n, sha1(data), CryptoUtil.sha1(data));
        }
    }

    @Test
    public void aServerChecksTheSecretUnderAFreshSalt() throws Exception {
        // The server keeps the registration hash XORed with SHA-1 of the registration salt. At
        // login it XORs that with SHA-1 of the fresh salt and expects the client's hash under that
        // salt.
        byte[] registrationSalt = {1, 2, 3};
        byte[] loginSalt = {9, 8, 7, 6};
        byte[] registration = CryptoUtil.hash(registrationSalt, "mật khẩu");
        byte[] stored = xor(registration, sha1(registrationSalt));

        byte[] login = CryptoUtil.hash(loginSalt, "mật khẩu");
        assertEquals(20, login.length);
        assertArrayEquals(xor(stored, sha1(loginSalt)), login);
        assertArrayEquals(login, CryptoUtil.hash(loginSalt, "mật khẩu"));
        // The same password under two salts must give different hashes; the password without its
        // diacritics, or hashed under the wrong salt, must fail the check.
        assertFalse(Arrays.equals(login, registration));
        assertFalse(Arrays.equals(xor(stored, sha1(loginSalt)), CryptoUtil.hash(loginSalt, "mat khau")));
        assertFalse(Arrays.equals(xor(stored, sha1(loginSalt)), CryptoUtil.hash(registrationSalt, "mật khẩu")));
    }
}
