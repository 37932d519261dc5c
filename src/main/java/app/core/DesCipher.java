/*
 * Encrypts and decrypts strings with DES, using the key string given at construction, and
 * exchanges ciphertext as Base64 text. convert encodes the input with a named charset, encrypts it
 * and Base64-encodes the result. revert Base64-decodes, decrypts and builds a String with the
 * platform default charset. Both derive the secret key the same way on every call. Both return
 * null for null input or for any caught exception, logging its message under the class name.
 */
package app.core;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher implements StringConverter {

	/**
	 * Its bytes become the DESKeySpec. DESKeySpec needs at least 8 bytes, otherwise it throws
	 * InvalidKeyException, which ends as a null result.
	 */
	private final String key;

	public DesCipher(final String k) {
		key = k;
	}

    private static final byte[] encodedKey = {

            34, -68, -42, -116, 1, 14, 14, -1, -14
    };

    private static int decodeSeed = 142;

    /**
     * Builds a string of j + 3 chars. The first is 68 + 17 * i and each next one subtracts the
     * following encodedKey entry, reading from index 7 - 3 * k onward.
     */
    private static String decodeString(int i, int j, int k) {
        byte[] key = encodedKey;
        int v = 68 + 17 * i;
        int idx = 6 - 3 * k;
        byte[] result = new byte[j + 3];

        if (key == null) {
            v = idx + -v;
        }
        for (int i1 = 0; ; i1++) {
            result[i1] = (byte) v;
            if (i1 == result.length - 1) {
                return new String(result, 0);
            }
            int h = key[++idx];
            v += -h;
        }
    }


    @Override
	public String convert(String arg) {
		if (arg == null) {
			return null;
		} else {
			try {
                // The triple (b, b, b) names the charset for both the key and the plaintext, and
                // (b - 1) three times names the factory and cipher algorithm, so both methods
                // derive matching keys.
                byte b = encodedKey[4];
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(decodeString(b, b, b).intern()));
                byte b3 = encodedKey[4];
                SecretKey secretKey = SecretKeyFactory
                        .getInstance(decodeString(b3 - 1, b3 - 1, b3 - 1).intern()).generateSecret(desKeySpec);
                byte b4 = encodedKey[4];
                byte bytes[] = arg.getBytes(decodeString(b4, b4, b4).intern());
                byte b5 = encodedKey[4];
                Cipher cipher = Cipher.getInstance(decodeString(b5 - 1, b5 - 1, b5 - 1).intern());
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
				// Base64.DEFAULT inserts line breaks into long output. revert decodes with the
				// same flag, which accepts them.
				return Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT);
			} catch (InvalidKeyException e) {
				return logError(e);
            } catch (UnsupportedEncodingException e) {
                return logError(e);
			} catch (InvalidKeySpecException e) {
				return logError(e);
			} catch (NoSuchAlgorithmException e) {
				return logError(e);
			} catch (BadPaddingException e) {
				return logError(e);
			} catch (NoSuchPaddingException e) {
				return logError(e);
			} catch (IllegalBlockSizeException e) {
				return logError(e);
			}
		}
	}

	/**
	 * Returns null so that every catch branch can end with a single return of this call.
	 */
	private static String logError(Exception err) {
		Log.e(tag, err.getMessage());
		return null;
	}

	private static final String tag = DesCipher.class.getSimpleName();

	@Override
	public String revert(String arg) {
		if (arg == null) {
			return null;
		} else {
			try {
                byte b = encodedKey[4];
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(decodeString(b, b, b).intern()));
                byte b3 = encodedKey[4];
                SecretKey secretKey = SecretKeyFactory
                        .getInstance(decodeString(b3 - 1, b3 - 1, b3 - 1).intern()).generateSecret(desKeySpec);
                // Base64.decode throws IllegalArgumentException on malformed input, which is why
                // revert alone catches it.
                byte[] bytes = Base64.decode(arg, Base64.DEFAULT);
                byte b5 = encodedKey[4];
                Cipher cipher = Cipher.getInstance(decodeString(b5 - 1, b5 - 1, b5 - 1).intern());
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				// The plaintext bytes become text with the platform default charset.
				return new String(cipher.doFinal(bytes));
			} catch (InvalidKeyException e) {
				return logError(e);
            } catch (UnsupportedEncodingException e) {
                return logError(e);
			} catch (InvalidKeySpecException e) {
				return logError(e);
			} catch (NoSuchAlgorithmException e) {
				return logError(e);
			} catch (BadPaddingException e) {
				return logError(e);
			} catch (NoSuchPaddingException e) {
				return logError(e);
			} catch (IllegalBlockSizeException e) {
				return logError(e);
			} catch (IllegalArgumentException e) {
				return logError(e);
			}
		}
	}
}
