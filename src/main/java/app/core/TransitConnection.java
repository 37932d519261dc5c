package app.core;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds information about a transit connection, backed by a <code>JSONObject</code>.
 */
public class TransitConnection {

	private static final String ID_KEY = "id";
	private static final String NAME_KEY = "name";
	private static final String ARRIVAL_KEY = "anzeit";
	private static final String DEPARTURE_KEY = "abzeit";
	private static final String INFO_KEY = "info";
	private final JSONObject json;

	private static final byte[] decodeTable = {111, 41, -36, -24, 1, -22, 23, -2, -9, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9,
			71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -11, -10, 23, -2, -9, -3, 10, -7, 15,
			-10, 10};
	private static final int decodeKey = 114;
	/**
	 * Builds a key of key3 * 2 + 2 chars, so its length is always even. The first char is key1 +
	 * 69, and each later char subtracts the next table entry, starting at index key2 + 5, then
	 * adds 2. With key3 = 1 the key has 4 chars and reads entries key2 + 5 through key2 + 7.
	 */
	private static String decodeString(int key1, int key2, int key3) {
		byte[] cmdIndices = decodeTable;
		int pos = 0;
		int idx = key2+4;
		int len = key3*2+2;
		int cmd = key1+69;
		byte[] chars = new byte[len];
		len--;
		if (cmdIndices==null) {
			cmd += -len + 2;
		}
		while(true){
			chars[pos] = (byte) cmd;
			if (pos++ == len) break;
			cmd += (-cmdIndices[++idx]);
			cmd += 2;
		}
		return new String(chars, 0).intern();
	}

	/** Creates a new empty <code>TransitConnection</code>. */
	public TransitConnection(){
		this(new JSONObject());
	}

	/**
	 * Constructor used to create the object with an existing <code>JSONObject</code> used as an
	 * internal data structure.
	 * @param json the <code>JSONObject</code> that will be used
	 */
	public TransitConnection(JSONObject json){
		// The object is kept, not copied, so outside changes to it show through this instance.
		// getJson returns this same object.
		this.json = json;
	}

	/**
	 * Constructs a new <code>TransitConnection</code> object and sets the id and name of the connection, the
	 * departure and arrival times and the general information.
	 * @param id the id of the transit connection
	 * @param name the name of the connection
	 * @param departure the departure time
	 * @param arrival the arrival time
	 * @param info general information about the connection
	 */
	public TransitConnection(Integer id, String name, Date departure, Date arrival, String info){
		this();

		setId(id);
		setName(name);
		setDeparture(departure);
		setArrival(arrival);
		setInfo(info);
	}

	/**
	 * Returns the <code>JSONObject</code> internally used to represent the connection.
	 * @return the <code>JSONObject</code> representation of the connection
	 */
	public JSONObject getJson(){
		return json;
	}

	/**
	 * Returns the ID identifying the transit connection.
	 * @return the id of the connection
	 */
	public Integer getId(){
		try {
			// A getter and its setter must pass identical arguments to decodeString, or the read
			// misses the written key and throws.
			return json.getInt(decodeString(-decodeTable[2], (-decodeTable[2])&0x1f, decodeTable[22]));
		} catch (JSONException e){
			// Any JSONException, including a missing key, is rethrown unchecked with its message
			// appended to a fixed prefix.
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Sets the ID identifying the transit connection.
	 * @param id the id of the transit connection
	 */
	public void setId(Integer id) {
		try {
			json.put(decodeString(-decodeTable[2], (-decodeTable[2])&0x1f, decodeTable[22]), id);
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns the name of the transit connection.
	 * @return the name of the connection
	 */
	public String getName(){
		try {
			return json.getString(decodeString(decodeTable[1], decodeTable[1]+1, decodeTable[4]));
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Sets the name of the transit connection.
	 * @param name the new connection name
	 */
	public void setName(String name){
		try {
			json.put(decodeString(decodeTable[1], decodeTable[1]+1, decodeTable[4]), name);
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns the departure time of the connection.
	 * @return the departure time of the connection
	 */
	public Date getDeparture(){
		try {
			return new Date(json.getLong(decodeString(decodeTable[38], decodeTable[13], decodeTable[11])));
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Sets the departure time of the connection.
	 * @param departure the new departure time
	 */
	public void setDeparture(Date departure){
		try {
			// The time is stored as epoch milliseconds. A null Date throws NullPointerException
			// here, before the put is reached.
			json.put(decodeString(decodeTable[38], decodeTable[13], decodeTable[11]), departure.getTime());
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns the arrival time of the connection.
	 * @return the arrival time of the connection
	 */
	public Date getArrival(){
		try {
			// This differs from the departure key only in the start index (114 & 0xaf is 34), so
			// both keys share their length and first char.
			return new Date(json.getLong(decodeString(decodeTable[38], decodeKey&0xaf, decodeTable[11])));
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Sets the arrival time of the connection.
	 * @param arrival the new arrival time
	 */
	public void setArrival(Date arrival){
		try {
			json.put(decodeString(decodeTable[38], decodeKey&0xaf, decodeTable[11]), arrival.getTime());
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Returns general information about the transit connection.
	 * @return information about the connection
	 */
	public String getInfo(){
		try {
			return json.getString(decodeString(-decodeTable[2], (-decodeTable[2])+3, decodeTable[4]));
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}

	/**
	 * Sets information about the transit connection.
	 * @param info information about the connection
	 */
	public void setInfo(String info){
		try {
			json.put(decodeString(-decodeTable[2], (-decodeTable[2])+3, decodeTable[4]), info);
		} catch (JSONException e){
			throw new RuntimeException(new StringBuilder(decodeString(decodeTable[22], decodeTable[12], decodeTable[47]-1)).append(e.getMessage()).toString());
		}
	}
}
