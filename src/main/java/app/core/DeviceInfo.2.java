package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Scanner;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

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
    private static String decode(int lengthBase, int offsetBase, int valueBase) {
	// Length is lengthBase + 2, the first byte 123 - valueBase, and each later byte adds the next
	// entry, starting at index 92 - offsetBase. The result is interned.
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
	    if (storageFile.exists()) {
		CipherInputStream openDecryptingStream = CipherStreams.openDecryptingStream(storageFile, cipherKey);
		// Load and save decode the charset with the same arguments; they must stay equal or stored
		// data won't read back.
		String charsetName = decode(lookupBytes[6], lookupBytes[21], lookupBytes[21] | 0x22);
		Scanner useDelimiter = new Scanner(openDecryptingStream, charsetName)
			.useDelimiter(decode(lookupBytes[4], lookupBytes[4] | 0x3b, lookupBytes[0]));
		try {
		    // An empty stream has no token, so the decoded fallback text is parsed instead.
		    this.data = new JSONObject(useDelimiter.hasNext() ? useDelimiter.next() : decode(lookupBytes[4], lookupBytes[4] | 0x3c, lookupBytes[4]));
		} finally {
		    useDelimiter.close();
		}
		openDecryptingStream.close();
		return true;
	    }
	} catch (Exception e) {
	    // Any failure while opening, decrypting or parsing lands here; data is reset to empty and
	    // false returned. A missing file returns false and leaves data unchanged.
	    int messageBase = decodeSeed | 9;
	    // With decodeSeed 20, messageBase is 29 and messageOffset 58, so this is decode(29, 58,
	    // 54): 31 bytes from entries 34 to 63.
	    int messageOffset = messageBase << 1;
	    Log.e(decode(-lookupBytes[41], lookupBytes[4], lookupBytes[4] | 0x36), decode(messageBase, messageOffset, messageOffset - 4), e);
	    this.data = new JSONObject();
	}
	return false;
    }

    public boolean save(Context context) {
	try {
	    CipherOutputStream openEncryptingStream = CipherStreams.openEncryptingStream(getStorageFile(context), cipherKey);
	    String jSONObject = this.data.toString();
	    openEncryptingStream.write(jSONObject.getBytes(decode(lookupBytes[6], lookupBytes[21], lookupBytes[21] | 0x22)));
	    openEncryptingStream.close();
	    return true;
	} catch (Exception e) {
	    Log.e(decode(-lookupBytes[41], lookupBytes[4], lookupBytes[4] | 0x36), decode(decodeSeed | 8, 89, decodeSeed | 0x22), e);
	    return false;
	}
    }

    public String getUserToken() {
	// optString with a null fallback returns null when no token is stored.
	return this.data.optString(decode(lookupBytes[19], lookupBytes[26], lookupBytes[28]), null);
    }

    public void setUserToken(String accessKey) {
	try {
	    this.data.put(decode(lookupBytes[19], lookupBytes[26], lookupBytes[28]), accessKey);
	} catch (JSONException e) {
	    throw new RuntimeException(e);
	}
    }

    public static File getStorageFile(Context context) {
	// The file name depends on decodeSeed: decode(15, 28, 22) reads entries 64 to 79. Changing
	// decodeSeed or those entries moves the file, and earlier saves are not found.
	return new File(context.getFilesDir(), decode(lookupBytes[18], decodeSeed | 8, decodeSeed + 2));
    }
}
