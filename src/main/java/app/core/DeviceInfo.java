/*
 * Two separate parts share the class: device strings fixed once at class load, and a per-instance
 * JSON map written to and read from a file through CipherStreams. load replaces the map from the
 * file and save writes the map back to it, and both pass the same cipherKey and charset string.
 * getUserToken and setUserToken touch only memory, so a token set without a later save does not
 * reach the file. Each runtime string here is built by decodeStore from its own run of
 * lookupBytes. Some entries in those runs also serve as call arguments (lookupBytes[4], [21],
 * [41]), so editing one entry can change several strings.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Scanner;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields filled once at class load. osVersion and deviceModel come directly from
 * android.os.Build. An instance is the app's user-token store (load, save, get/setUserToken).
 */
public final class DeviceInfo {
	private static final byte[] encodedBytes = { 48, -75, 57, -75, 14, 29, 9, 13, 23, -29, 26, 2, 19, 22, 21 };
	private static int seed = 45;
	public static String deviceModel;
	public static String osFamily;
	public static String osTag;
	public static String osVersion;
	static {
		// decode(0, 0, 0) yields 7 bytes; the bytes after the first take entries 9 to 14, the last
		// entry of encodedBytes.
		osFamily = decode(0, 0, 0).intern();
		// With seed 45, seed & 3 is 1, so this is decode(1, 1, 1): 6 bytes from entries 4 to 8,
		// which do not overlap osFamily's entries.
		osTag = decode(seed & 3, seed & 3, seed & 3).intern();
		osVersion = Build.VERSION.RELEASE;
		deviceModel = Build.MODEL;
	}

	// Rebuilds an obfuscated string from the encoded bytes.
	private static String decode(int lengthSeed, int valueSeed, int positionSeed) {
		// lengthSeed sets the length, valueSeed the first byte and positionSeed the index just
		// before the first entry read.
		int length = 7 - lengthSeed;
		byte[] table = encodedBytes;
		int value = valueSeed * 44 + 65;
		int position = 8 - positionSeed * 5;
		byte[] decoded = new byte[length];
		int index = 0;
		if (table == null) {
			value = length + -position + 16;
		}
		do {
			int current = value;
			decoded[index] = (byte) current;
			if (++index == length) {
				// The String(byte[], int) constructor with high byte 0 maps each byte b to the
				// char (b & 0xff), so negative entries become chars 128 to 255.
				return new String(decoded, 0);
			}
			position++;
			// Each later byte is the previous one minus the next entry plus 16, narrowed to a byte
			// when stored.
			value = current + -table[position] + 16;
		} while (true);
	}

    // The app's user-token store: a JSON object kept in an encrypted file in the app's files.


    private static final byte[] lookupBytes = {
	    31, 74, -56, 45, 0, -3, 3, -82, 83, -18, 21, -13, 5, -7, -71, 69,
	    9, -11, 15, 7, -9, 4, -15, -1, -68, 67, 12, -1, 6, -15,
	    9, 6, 2, -27, 45, 0, -3, 3, -82, 76, 3, -14, 3, 5,
	    5, -7, -71, 69, 9, -11, 15, 7, -9, 4, -15, -1, -68, 67,
	    12, -1, 6, -15, 9, 6, 9, -11, 15, 7, -9, 4, -15, -1,
	    -5, 4, 12, -1, 6, -15, 9, 6, -2, -14, 13, -30, 27, -4,
	    -6, 9, -1, -14, -25, 11, 41, -11, 15, 7, -9, 4, -15, -1,
	    -33, 44, -1, 6, -15, 9, 6
    };
    public static final String ENCRYPTED_CONTENT = "encrypted_content";
    private static final String USER_TOKEN_KEY = "userToken";
    private static int decodeSeed = 20;

    // Builds a string from the running sum of lookupBytes deltas.
    private static String decodeStore(int lengthBase, int offsetBase, int valueBase) {
	// offsetBase sets the first entry read (92 - offsetBase), valueBase the first byte (123 -
	// valueBase) and lengthBase the length (lengthBase + 2). Each later byte adds the next entry
	// to the previous one.
	int i = 91 - offsetBase;
	int b = 123 - valueBase;
	int length = lengthBase + 2;
	byte[] myDataBytes = lookupBytes;
	int j2 = 0;
	byte[] buf = new byte[length];
	int last = length - 1;
	if (myDataBytes == null) {
	    b = i + b;
	}
	while (true) {
	    i++;
	    buf[j2] = (byte) b;
	    if (j2++ == last) {
		return new String(buf, 0).intern();
	    }
	    b += myDataBytes[i];
	}
    }

    private static final char[] cipherKey;

    static {
	char[] keyChars = "REPLACE_WITH_CIPHER_KEY_0000".toCharArray();
	cipherKey = keyChars;
    }

    private JSONObject data;

    public DeviceInfo() {
	this.data = new JSONObject();
    }

    public boolean load(Context context) {
	try {
	    File storageFile = getStorageFile(context);
	    // If there is no file, load returns false, logs nothing and keeps the current map.
	    if (storageFile.exists()) {
		CipherInputStream openDecryptingStream = CipherStreams.openDecryptingStream(storageFile, cipherKey);
		// lookupBytes[6] is 3 and lookupBytes[21] is 4, giving decodeStore(3, 4, 38): a 5-byte
		// charset name from entries 88 to 91. save makes the identical call.
		String charsetName = decodeStore(lookupBytes[6], lookupBytes[21], lookupBytes[21] | 0x22);
		// The delimiter is decodeStore(0, 59, 31), two bytes built with entry 33. next() returns
		// the text only up to the first match of that pattern.
		Scanner useDelimiter = new Scanner(openDecryptingStream, charsetName)
			.useDelimiter(decodeStore(lookupBytes[4], lookupBytes[4] | 0x3b, lookupBytes[0]));
		try {
		    // An empty file gives no token, so a two-byte string built with entry 32 is parsed
		    // instead. Unparsable text throws JSONException into the catch below.
		    this.data = new JSONObject(useDelimiter.hasNext() ? useDelimiter.next() : decodeStore(lookupBytes[4], lookupBytes[4] | 0x3c, lookupBytes[4]));
		} finally {
		    useDelimiter.close();
		}
		openDecryptingStream.close();
		return true;
	    }
	} catch (Exception e) {
	    int messageBase = decodeSeed | 9;
	    // With decodeSeed 20, messageBase is 29 and messageOffset 58, so this is decodeStore(29, 58,
	    // 54): 31 bytes from entries 34 to 63.
	    int messageOffset = messageBase << 1;
	    // The tag is decodeStore(14, 0, 54): 16 bytes from entries 92 to 106, the end of the
	    // table. save uses the same tag.
	    Log.e(decodeStore(-lookupBytes[41], lookupBytes[4], lookupBytes[4] | 0x36), decodeStore(messageBase, messageOffset, messageOffset - 4), e);
	    // After any failure the map is emptied, so tokens held in memory before the call are
	    // dropped as well.
	    this.data = new JSONObject();
	}
	return false;
    }

    public boolean save(Context context) {
	try {
	    CipherOutputStream openEncryptingStream = CipherStreams.openEncryptingStream(getStorageFile(context), cipherKey);
	    String jSONObject = this.data.toString();
	    try {
		openEncryptingStream.write(jSONObject.getBytes(decodeStore(lookupBytes[6], lookupBytes[21], lookupBytes[21] | 0x22)));
	    } finally {
		openEncryptingStream.close();
	    }
	    return true;
	} catch (Exception e) {
	    // decodeStore(28, 89, 54) builds 30 bytes from entries 3 to 31.
	    Log.e(decodeStore(-lookupBytes[41], lookupBytes[4], lookupBytes[4] | 0x36), decodeStore(decodeSeed | 8, 89, decodeSeed | 0x22), e);
	    return false;
	}
    }

    public String getUserToken() {
	// The key is decodeStore(7, 12, 6): 9 bytes from entries 80 to 87, the same call as in
	// setUserToken. A missing key gives null.
	return this.data.optString(decodeStore(lookupBytes[19], lookupBytes[26], lookupBytes[28]), null);
    }

    public void setUserToken(String accessKey) {
	try {
	    // With org.json, putting a null value removes the key. The change stays in memory until
	    // save.
	    this.data.put(decodeStore(lookupBytes[19], lookupBytes[26], lookupBytes[28]), accessKey);
	} catch (JSONException e) {
	    throw new RuntimeException(e);
	}
    }

    public static File getStorageFile(Context context) {
	// The file name depends on decodeSeed: decodeStore(15, 28, 22) reads entries 64 to 79. Changing
	// decodeSeed or those entries moves the file, and earlier saves are not found.
	return new File(context.getFilesDir(), decodeStore(lookupBytes[18], decodeSeed | 8, decodeSeed + 2));
    }
}
