/*
 * Wraps a JSONObject as a typed request with integer, string and integer-list properties, each
 * read and written through a getter and setter pair. Each pair derives its JSON key with
 * decodeString from the byte table on every call. A getter and its setter therefore agree only
 * because they pass identical arguments. Any JSONException is rethrown as an unchecked
 * RuntimeException whose message begins with one shared decoded prefix. The wrapped object is the
 * only state, and it is shared with whoever supplied it or fetches it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferRequest {
	private static final String APP_NAME = "appname";
	private static final String DEVICE_HASH = "devicehash";
	private static final String DEVICE_NAME = "devicename";
	private static final String CURRENCY = "currency";
	private static final String FROM = "from";
	private static final String TO = "to";
	private static final String VIA = "via";
	private static final String AMOUNT = "amount";
	private static final String BEZ_DNS_ST_ID = "bezdnstid";
	private static final String OS_VERSION = "osversion";
	private static final String PROD_ID = "prodid";
	private static final String APP_VERSION = "appversion";
	private static final String MANDANT = "mandant";
	private final JSONObject json;
	public TransferRequest() {
		// Starts from an empty object, so every getter throws until its setter has stored a value.
		this(new JSONObject());
	}
	public TransferRequest(JSONObject json) {
		// Keeps the given object without copying it, so the caller's later changes show through
		// the getters, and the setters' writes are visible to the caller.
		this.json = json;
	}
	public TransferRequest(Integer amount, Integer from, String appName,
			Integer to, String deviceHash, String deviceName, String currency,
			Integer prodId, Integer appVersion, String osVersion,
			Integer mandant, Integer bezDnsStId, Collection<Integer> via) {
		// this() must run first so that json exists before any setter writes into it. The setters
		// run in the order listed, and the first one that throws stops the rest. A null via makes
		// setVia throw NullPointerException, because it iterates the collection directly.
		this();
		setAmount(amount);
		setFrom(from);
		setAppName(appName);
		setTo(to);
		setDeviceHash(deviceHash);
		setDeviceName(deviceName);
		setCurrency(currency);
		setProdId(prodId);
		setAppVersion(appVersion);
		setOsVersion(osVersion);
		setMandant(mandant);
		setBezDnsStId(bezDnsStId);
		setVia(via);
	}
	
	public JSONObject getJson() {
		// Returns the live object, not a snapshot; writing to it directly skips the setters' key
		// derivation.
		return json;
	}
	
	public Integer getAmount() {
		try {
			// getInt yields a primitive int that is then boxed, so this getter never returns null.
			// A missing key or a value that is not a number surfaces as the RuntimeException.
			return json.getInt(decodeString(92, encodedTable[54], encodedTable[59]));
		} catch (JSONException e) {
			// Every catch in the class builds this same prefix. The library's message is appended
			// directly, with no separator added here.
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setAmount(Integer amount) {
		try {
			// An Integer argument selects put(String, Object). A null amount therefore removes the
			// key rather than storing a null, and getAmount throws afterwards.
			json.put(decodeString(92, encodedTable[54], encodedTable[59]), amount);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Integer getFrom() {
		try {
			// The argument list must match setFrom's exactly. Changing one without the other would
			// split reads and writes across two different keys.
			return json.getInt(decodeString(76, -encodedTable[17], encodedTable[10]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setFrom(Integer from) {
		try {
			json.put(decodeString(76, -encodedTable[17], encodedTable[10]), from);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public String getAppName() {
		try {
			// The key's three arguments come from table entries rather than literals, so editing
			// the table shifts this key along with every other key that reads those positions.
			return json.getString(decodeString(encodedTable[32], encodedTable[10], encodedTable[10]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setAppName(String appName) {
		try {
			json.put(decodeString(encodedTable[32], encodedTable[10], encodedTable[10]), appName);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Integer getTo() {
		try {
			// The offset depends on keySeed, so changing keySeed also changes the keys used by
			// setTo, the device-name pair, the mandant pair and the bezDnsStId pair, as well as
			// the error prefix.
			return json.getInt(decodeString(keySeed & 0x16b, encodedTable[54], encodedTable[21]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setTo(Integer to) {
		try {
			json.put(decodeString(keySeed & 0x16b, encodedTable[54], encodedTable[21]), to);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public String getDeviceHash() {
		try {
			return json.getString(decodeString(52, encodedTable[54], encodedTable[7]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setDeviceHash(String deviceHash) {
		try {
			json.put(decodeString(52, encodedTable[54], encodedTable[7]), deviceHash);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public String getDeviceName() {
		try {
			// Here keySeed supplies the value seed rather than the offset, so it sets the key's
			// first character and, through it, every later one.
			return json.getString(decodeString(97, keySeed & 0x3a, encodedTable[21]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setDeviceName(String deviceName) {
		try {
			json.put(decodeString(97, keySeed & 0x3a, encodedTable[21]), deviceName);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public String getCurrency() {
		try {
			// Both the offset and the value seed come from the same entry, so changing that entry
			// moves both at once.
			return json.getString(decodeString(encodedTable[8], encodedTable[8] + 5, encodedTable[21]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setCurrency(String currency) {
		try {
			json.put(decodeString(encodedTable[8], encodedTable[8] + 5, encodedTable[21]), currency);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Integer getProdId() {
		try {
			// As with every string-valued key, the same key is rebuilt on each call; nothing is
			// cached between calls.
			return json.getInt(decodeString(encodedTable[18], encodedTable[48], encodedTable[59]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setProdId(Integer prodId) {
		try {
			json.put(decodeString(encodedTable[18], encodedTable[48], encodedTable[59]), prodId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Integer getAppVersion() {
		try {
			return json.getInt(decodeString(58, encodedTable[37], encodedTable[7]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setAppVersion(Integer appVersion) {
		try {
			json.put(decodeString(58, encodedTable[37], encodedTable[7]), appVersion);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public String getOsVersion() {
		try {
			return json.getString(decodeString(encodedTable[48], encodedTable[75], encodedTable[48]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setOsVersion(String osVersion) {
		try {
			json.put(decodeString(encodedTable[48], encodedTable[75], encodedTable[48]), osVersion);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Integer getMandant() {
		try {
			// A negated table entry is the value seed, so the first character is 118 plus that
			// entry.
			return json.getInt(decodeString(keySeed & 0x160, -encodedTable[11], encodedTable[13]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setMandant(Integer mandant) {
		try {
			json.put(decodeString(keySeed & 0x160, -encodedTable[11], encodedTable[13]), mandant);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Integer getBezDnsStId() {
		try {
			return json.getInt(decodeString(keySeed & 0x3e, encodedTable[13], encodedTable[6]));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setBezDnsStId(Integer bezDnsStId) {
		try {
			json.put(decodeString(keySeed & 0x3e, encodedTable[13], encodedTable[6]), bezDnsStId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public Collection<Integer> getVia() {
		try {
			Collection<Integer> via = new ArrayList<Integer>();
			// Builds a fresh list on each call by copying elements with getInt, so changes to the
			// returned collection never reach the JSON. One element that is not a number aborts
			// the whole copy.
			JSONArray viaArray = json.getJSONArray(decodeString(encodedTable[31], encodedTable[6], encodedTable[18]));
			for ( int i=0; i<viaArray.length();i++ ) {
				via.add(viaArray.getInt(i));
			}
			return via;
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	
	public void setVia(Collection<Integer> via) {
		try {
			// A new array replaces any earlier one under the key, so earlier entries are dropped
			// and the stored order follows the collection's iteration order.
			JSONArray viaArray = new JSONArray();
			for ( Integer value : via ) {
				viaArray.put(value);
			}
			json.put(decodeString(encodedTable[31], encodedTable[6], encodedTable[18]), viaArray);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(keySeed & 0x3f, encodedTable[50] + 1, encodedTable[56])+e.getMessage());
		}
	}
	private static final byte[] encodedTable = new byte[] {90, -71, -77, -24, 15, 10, 0, 5, 13, -3, 7, -16, 5, 2, 15, -7, 13, -20, 1, -15, 15, 8, 0, -7, 15, -10, 10, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -13, 2, 4, 15, -10, 10, 14, -11, 12, 5, -11, -4, -10, 5, 4, -13, 2, -4, 19, -11, 1, 12, -4, 3, -1, -19, 24, -8, -3, 1, 13, 7, -2, -1, 19, -11, 1, 12, -4, 3, -10, 0, -4, 9, -4, 1, -15, 15, 8, 0, -1, 9, -16, 13};
	
	/**
	 * Its low bits feed the offsets and seeds of several keys and of the error prefix, so the keys
	 * match data written earlier only while this value stays unchanged.
	 */
	private static int keySeed = 215;
	
	// Decodes an obfuscated string from the table.
	private static String decodeString(int offset, int valueSeed, int lengthSeed) {
		int written = 0;
		int length = lengthSeed + 2;
		byte[] table = encodedTable;
		// The result has lengthSeed + 2 bytes. The first is 118 - valueSeed, and each later byte
		// adds 2 minus a table entry. Because index advances before the first write, reads start
		// at offset + 5. With lengthSeed 0 the result has two chars and reads only table[offset +
		// 5]. A lengthSeed of -2 or less fails: zero length breaks the first write, and a negative
		// length breaks the allocation.
		int index = offset + 4;
		int value = 118 - valueSeed;
		byte[] out = new byte[length];
		if (table == null) {
			value = length + -index + 2;
		}
		while (true) {
			index++;
			out[written++] = (byte) value;
			if (written == length) {
				// String(byte[], int) with a high byte of 0 maps each byte to U+0000 to U+00FF.
				// intern makes repeated calls for the same key return one instance.
				return new String(out, 0).intern();
			}
			value = value + -table[index] + 2;
		}
	}

}
