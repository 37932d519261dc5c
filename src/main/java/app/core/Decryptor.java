package app.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest that DigestedBlock compares with the 20 digest bytes it reads.
 */
public final class Decryptor {

    private Decryptor() {
    }

    /**
     * SHA-1 of the data, as hex digits.
     */
    public static String hash(byte[] data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return HexUtil.bytesToHex(MessageDigest.getInstance("SHA-1").digest(data));
    }
}
