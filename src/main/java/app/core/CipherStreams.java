/*
 * Opens encrypting and decrypting streams over files or caller streams, keyed either by a password
 * or by a certificate. The password pair derives a key with a SecretKeyFactory from the password
 * and a random salt. It writes a plaintext header of four big-endian ints, the salt and the IV
 * ahead of the ciphertext, and the decrypt side reads that header back to rebuild the same key.
 * The certificate pair writes no header, and their File overloads only add a 16 KB buffer and
 * delegate. Encrypt and decrypt sides must pass identical decodeString argument triples so they
 * agree on every algorithm.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherStreams
{
	/**
	 * These are the header values the password encrypt path writes; the decrypt path takes all
	 * four values from each file's header instead, so a file keeps the values it was written with.
	 */
	private static final int ITERATIONS = 1000;
	private static final int SALT_LENGTH = 32;
	private static final int IV_LENGTH = 16;
	private static final int KEY_BITS = 256;
	/**
	 * Buffer size in bytes for every file stream this class opens.
	 */
	private static final int BUFFER_SIZE = 16384;

	public static CipherOutputStream openEncryptingStream (File file,
			char[] password) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException
	{
		// One generator supplies both salt and IV, so each call yields a fresh pair and the same
		// password gives a different key and ciphertext for each file.
		SecureRandom random = new SecureRandom ();
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes (salt);
		// The key length argument is in bits, not bytes.
		PBEKeySpec pbeKeySpec = new PBEKeySpec (password, salt, ITERATIONS,
				KEY_BITS);
		String temporaryString;
		// decodeString builds the key-derivation algorithm name, and the decrypt path repeats this
		// exact call; intern returns the pooled String instance.
		temporaryString = decodeString (decodeTable[7] - 1, 29, decodeTable[7] - 1);
		temporaryString = temporaryString.intern ();
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance (temporaryString);
		byte[] key = secretKeyFactory.generateSecret (pbeKeySpec).getEncoded ();
		SecretKeySpec secretKeySpec;
		// The derived bytes are wrapped again under a separate algorithm name so they can serve as
		// the Cipher's key.
		temporaryString = decodeString (52, decodeTable[52], decodeTable[50]);
		temporaryString = temporaryString.intern ();
		secretKeySpec = new SecretKeySpec (key, temporaryString);
		temporaryString = decodeString (decodeTable[44], decodeTable[50], decodeTable[50]);
		temporaryString = temporaryString.intern ();
		Cipher cipher = Cipher.getInstance (temporaryString);
		// A new random IV is made for each file; the reader needs it, so it is stored in the
		// header below.
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes (iv);
		cipher.init (Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec (
				iv));
		// The file is created or truncated only after every algorithm lookup and cipher init has
		// succeeded, so an unknown algorithm leaves the file untouched.
		BufferedOutputStream outputStream = new BufferedOutputStream (
				new FileOutputStream (file), BUFFER_SIZE);
		// Header layout, all plaintext: iterations, salt length, key bits and IV length as 4-byte
		// big-endian ints (ByteBuffer's default order), then 32 salt bytes and 16 IV bytes, so
		// ciphertext starts at byte 64 (16 + 32 + 16).
		outputStream.write (ByteBuffer.allocate (4).putInt (ITERATIONS)
				.array ());
		outputStream.write (ByteBuffer.allocate (4).putInt (SALT_LENGTH)
				.array ());
		outputStream
				.write (ByteBuffer.allocate (4).putInt (KEY_BITS).array ());
		outputStream.write (ByteBuffer.allocate (4).putInt (IV_LENGTH).array ());
		outputStream.write (salt);
		outputStream.write (iv);
		// The header bytes wait in the buffered stream until flushed; closing the returned stream
		// finishes the cipher and closes the file.
		return new CipherOutputStream (outputStream, cipher);
	}

	public static CipherInputStream openDecryptingStream (File file,
			char[] password) throws IOException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException
	{
		String temporaryString;
		// This uses the same argument triple as the encrypt path, so both sides request one
		// transformation; getting the Cipher before opening the file means an unavailable
		// algorithm opens nothing.
		temporaryString = decodeString (decodeTable[44], decodeTable[50], decodeTable[50]);
		temporaryString = temporaryString.intern ();
		Cipher cipher = Cipher.getInstance (temporaryString);
		BufferedInputStream inputStream = new BufferedInputStream (
				new FileInputStream (file), BUFFER_SIZE);
		// One 4-byte scratch array is reused for the four header ints, read in the order the
		// encrypt path wrote them.
		byte[] zweibyte = new byte[4];
		inputStream.read (zweibyte);
		int iterations = ByteBuffer.wrap (zweibyte).getInt ();

		inputStream.read (zweibyte);
		int saltLength = ByteBuffer.wrap (zweibyte).getInt ();

		inputStream.read (zweibyte);
		int keyBits = ByteBuffer.wrap (zweibyte).getInt ();

		inputStream.read (zweibyte);
		int cipherIvLength = ByteBuffer.wrap (zweibyte).getInt ();

		// Salt and IV arrays are sized from the header just read; with the default header they are
		// 32 and 16 bytes.
		byte[] salt = new byte[saltLength];
		byte[] iv = new byte[cipherIvLength];
		inputStream.read (salt, 0, salt.length);
		inputStream.read (iv, 0, iv.length);
		// The key is rebuilt from the password and the stored salt, iteration count and key size;
		// a wrong password yields a different key, not an exception here.
		PBEKeySpec pbeKeySpec = new PBEKeySpec (password, salt, iterations,
				keyBits);
		temporaryString = decodeString (decodeTable[7] - 1, 29, decodeTable[7] - 1);
		temporaryString = temporaryString.intern ();
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance (temporaryString);
		byte[] key = secretKeyFactory.generateSecret (pbeKeySpec).getEncoded ();
		SecretKeySpec secretKeySpec;
		temporaryString = decodeString (52, decodeTable[52], decodeTable[50]);
		temporaryString = temporaryString.intern ();
		secretKeySpec = new SecretKeySpec (key, temporaryString);
		// The stream is now positioned past the header, so the CipherInputStream sees only
		// ciphertext.
		cipher.init (Cipher.DECRYPT_MODE, secretKeySpec,
				new IvParameterSpec (iv));
		return new CipherInputStream (inputStream, cipher);
	}
	
	public static CipherOutputStream openEncryptingStream (File file, Certificate certificate)
	throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException,
	NoSuchPaddingException
	{
		// No header is written on this path; the file holds only the certificate cipher's output.
		OutputStream outputStream = new BufferedOutputStream (new FileOutputStream (file), BUFFER_SIZE);
		return openEncryptingStream (outputStream, certificate);
	}
	
	public static CipherInputStream openDecryptingStream (File file, Certificate certificate)
	throws FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException,
	NoSuchPaddingException
	{
		InputStream inputStream = new BufferedInputStream (new FileInputStream (file), BUFFER_SIZE);
		return openDecryptingStream (inputStream, certificate);
	}
	
	/**
	 * The Cipher takes its key from the certificate; closing the returned stream also closes
	 * toWriteTo.
	 */
	public static CipherOutputStream openEncryptingStream (OutputStream toWriteTo, Certificate certificate)
	throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		String temporaryString;
		// Both certificate methods pass the same triple, so they request the same transformation.
		temporaryString = decodeString (decodeTable[52], decodeTable[52], decodeTable[52]);
		temporaryString = temporaryString.intern ();
		Cipher cipher = Cipher.getInstance (temporaryString);
		cipher.init (Cipher.ENCRYPT_MODE, certificate);
		return new CipherOutputStream(toWriteTo, cipher);
	}
	
	public static CipherInputStream openDecryptingStream (InputStream toReadFrom, Certificate certificate)
	throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		String temporaryString;
		temporaryString = decodeString (decodeTable[52], decodeTable[52], decodeTable[52]);
		temporaryString = temporaryString.intern ();
		Cipher cipher = Cipher.getInstance (temporaryString);
		cipher.init (Cipher.DECRYPT_MODE, certificate);
		return new CipherInputStream(toReadFrom, cipher);
	}
	
	/**
	 * Per-step deltas for decodeString; several entries also serve as call arguments, so editing
	 * any entry can alter more than one algorithm name.
	 */
	private static final byte [] decodeTable = {
		0x23, 0xFFFFFF9A, 0xFFFFFF9A, 0xFFFFFFF4, 0x1, 0xFFFFFFEE,
		0xFFFFFFF2, 0x3, 0x32, 0xFFFFFFF2, 0xB, 0xFFFFFFF4,
		0xFFFFFFEB, 0xFFFFFFF5, 0xFFFFFFF9, 0xFFFFFFF1, 0x3, 0x1,
		0x2B, 0xD, 0xFFFFFFF6, 0xFFFFFFCE, 0x3, 0x1,
		0x2C, 0x7, 0xB, 0xFFFFFFCD, 0x4, 0xE,
		0xFFFFFFDA, 0x16, 0xFFFFFFFF, 0x1, 0xFFFFFFEA, 0x15,
		0x1, 0x4, 0xE, 0xFFFFFFDC, 0x14, 0xFFFFFFFF,
		0x1, 0xFFFFFFEC, 0x21, 0xFFFFFFFB, 0xFFFFFFF8, 0x10,
		0xFFFFFFE2, 0x1B, 0x11, 0x3, 0x0, 0x5,
		0x5, 0xFFFFFFF9, 0x4, 0xE, 
	};
	
	private static int seed = 0xC9;
	
	
	/**
	 * Builds b + 3 bytes: the first is 0x52 - c, and each later byte adds the next table entry,
	 * starting at index a + 4. The byte cast keeps the low 8 bits, and new String(bytes, 0) maps
	 * each byte to the char with its unsigned value.
	 */
	private static String decodeString (int a, int b, int c)
	{
		int encodeTableSkippingIndex;
		int stringBufferSize;
		int i;
		int incrementingValue;
		byte[] stringbuffer;
		String result;
		
		i = 0;
		incrementingValue = 0x52;
		incrementingValue = incrementingValue - c;
		encodeTableSkippingIndex = a + 4;
		stringBufferSize = b + 3;
		stringbuffer = new byte[stringBufferSize];
		stringBufferSize = stringBufferSize - 1;
		if (decodeTable == null)
		{
			incrementingValue = encodeTableSkippingIndex + stringBufferSize;
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		
		while (true)
		{
			stringbuffer[i] = (byte) incrementingValue;
			if (i == stringBufferSize)
			{
				break;
			}
			i = i + 1;
			incrementingValue = incrementingValue + decodeTable[encodeTableSkippingIndex];
			encodeTableSkippingIndex = encodeTableSkippingIndex + 1;
		}
		result = new String (stringbuffer, 0);
		
		return result;
	}
}
