/*
 * Stores an email and a password as two entries in a wrapped JSONObject. The getters and setters
 * rebuild each key name through decodeString on every call, and turn any JSONException into a
 * RuntimeException whose message is a decoded prefix followed by the original message. getJson
 * hands out the same object the accessors change, so edits made either way show up in both.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCredentials {
    private final JSONObject json;
    private static final String EMAIL_KEY = "email";
    private static final String PASSWORD_KEY = "password";
    /**
     * Mutable and used in computing the email key's arguments, so changing it changes which JSON
     * key getEmail and setEmail use.
     */
    private static int salt = 244;
    
    public LoginCredentials() {
    	this(new JSONObject());
    }
    
    public LoginCredentials(JSONObject json) {
        this.json = json;
    }
    
    public LoginCredentials(String email, String password) {
    	// Calls the no-arg constructor first so that a fresh JSONObject exists before the two
    	// setters write into it.
    	this();
        setEmail(email);
        setPassword(password);
    }
    
    public JSONObject getJson() {
    	return json;
    }
    
    public String getEmail() {
        try {
            // getString throws when the key is absent, so reading before setEmail ends in the
            // wrapped RuntimeException.
            return json.getString(decodeString(40 & salt, 25, -keyBytes[34]).intern());
        } catch ( JSONException e ) {
        	final byte seed = keyBytes[27];
            throw new RuntimeException(new StringBuilder(decodeString(seed, seed, seed | 11).intern()).append(e.getMessage()).toString());
        }
    }
    
    public void setEmail(String email) {
        try {
            json.put(decodeString(40 & salt, 25, -keyBytes[34]).intern(), email);
        } catch ( JSONException e ) {
        	final byte seed = keyBytes[27];
        	throw new RuntimeException(new StringBuilder(decodeString(seed, seed, seed | 11).intern()).append(e.getMessage()).toString());
        }
    }

    public String getPassword() {
        try {
            return json.getString(decodeString(-keyBytes[15], keyBytes[41] + 1, keyBytes[27]).intern());
        } catch ( JSONException e ) {
        	final byte seed = keyBytes[27];
            throw new RuntimeException(new StringBuilder(decodeString(seed, seed, seed | 11).intern()).append(e.getMessage()).toString());
        }
    }
    
    public void setPassword(String password) {
        try {
            json.put(decodeString(-keyBytes[15], keyBytes[41] + 1, keyBytes[27]).intern(), password);
        } catch ( JSONException e ) {
        	final byte seed = keyBytes[27];
        	throw new RuntimeException(new StringBuilder(decodeString(seed, seed, seed | 11).intern()).append(e.getMessage()).toString());
        }
    }

	private static final byte[] keyBytes = { 112,
	-37,
	28,
	79,
	17,
	-16,
	2,
	-2,
	10,
	-1,
	16,
	-6,
	14,
	-6,
	-1,
	-43,
	2,
	5,
	-1,
	84,
	-85,
	17,
	1,
	-1,
	9,
	71,
	-63,
	0,
	2,
	0,
	-12,
	2,
	85,
	-40,
	-7,
	6,
	3,
	48,
	-66,
	5,
	-17,
	21,
	41,
	28,
	};


	// Decodes an obfuscated string stored in keyBytes.
	private static final String decodeString(int valueSeed, int sizeSeed, int offset)
	{
		// The output length is 30 - sizeSeed; each byte after the first is the previous one minus
		// keyBytes[position] plus 2, with position starting at offset + 4.
		int value = valueSeed + 69;
		int position = offset + 4;
		int length = 30 - sizeSeed;
		int index = -1;
		byte[] data = keyBytes;
		byte[] out = new byte[length];
		int last = length - 1;
		if(data == null)
		{
			value = position + -value + 2;
			position++;
		}
		do
		{
			index++;
			out[index] = (byte)value;
			if(index == last)
				break;
			value = value + -data[position] + 2;
			position++;
		} while(true);
		return new String(out, 0);
	}
}
