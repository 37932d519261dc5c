/*
 * Keeps a record's fields in one JSONObject, with typed accessors that build each key at call time
 * through decodeString. Leg and point collections are stored as JSON arrays of the element
 * objects' own JSON, and the getters rebuild wrapper lists from those arrays. Getters differ on
 * absent data: connection points return an empty list, delArr returns null, del and route id
 * return null, and the rest throw RuntimeException.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingRecord {
// Constants
	private static final String	KEY_CONPTS	= "conpts";
	private static final String KEY_PRICE	= "price";
	private static final String KEY_MOT		= "mot";
	private static final String KEY_DELARR	= "delarr";
	private static final String KEY_INFO	= "info";
	private static final String KEY_ORGA	= "orga";
	private static final String KEY_ORGID	= "orgid";
	private static final String KEY_LINE	= "line";
	private static final String KEY_GPSROUTE	= "gpsroute";
	private static final String KEY_HINT	= "hint";
	private static final String KEY_DEL		= "del";

	private static final byte[] STRING_TABLE = new byte[]{22, 109, -21, 125, -1, 5, -1, 5, -13, 15, -2, 10, -3, 0, 2, -3, 0, 3, 0, -11, -8, 0, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 3, -10, 7, 1, -13, 0, -7, -1, 3, 4, -5, 3, -11, 1, -13, -8, 7, 1, -3, -5, 4, -3, -17};
	private static int seed = 171;

	// Decodes an obfuscated string from STRING_TABLE
	private static String decodeString (int offset, int baseDiff, int mod) {
		byte[] arr = STRING_TABLE;
		// The first byte comes from offset. The output holds 30-mod bytes, so mod 26 gives four
		// characters.
		byte val = (byte) (offset + 69);
		int len = 30 - mod;
		// Table reading starts just past 66-baseDiff, because off is incremented before each read.
		int off = 66 - baseDiff;
		
		byte[] decodedBytes = new byte[len];
		int i = -1;
		int max = decodedBytes.length - 1;

		if (arr == null) {
			val += off + 2;
		}

		for (;;) {
			off++;
			i++;
			decodedBytes[i] = val;
			if (i == max) {
				break;
			}
			// The table index is advanced at the top of each pass, so the nth added entry is
			// arr[66-baseDiff+n]. Byte addition wraps modulo 256.
			val += arr[off] + 2;
		}
		
		// Interned, so equal keys from repeated calls share one String instance.
		return new String(decodedBytes, 0).intern();
	}
	
// Attributes
	private final JSONObject json;
// Constructor	
	public BookingRecord() {
		this(new JSONObject());
	}
	
	public BookingRecord(JSONObject json) {
		this.json = json;
	}
	
	/**
	 * conPoints and delArr must be non-null because their setters iterate them. Price may be null.
	 */
	public BookingRecord(String orgaName,
						 Integer orgaId,
						 String line,
						 String hint,
						 Collection<BookingLeg> conPoints,
						 TaxBreakdown price,
						 Integer mot,
						 Collection<JsonPoint> delArr,
						 Integer del,
						 Integer gpsRoute,
						 String info) {

		this();

		// set via props so it gets stored into the json as well
		setOrgName(orgaName);
		setOrgId(orgaId);
		setLine(line);
		setHint(hint);
		setConPoints(conPoints);
		setPrice(price);
		setMot(mot);
		setDelArr(delArr);
		setDel(del);
		setRouteId(gpsRoute);
		setInfo(info);
	}

	public JSONObject getJson() {
		return json;
	}
	
	public String getOrgName() {
		String corporal;
		try {
			// A missing or non-string value throws rather than returning null.
			corporal = json.getString(decodeString(seed >>> 2, STRING_TABLE[17], 26));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		return corporal;
	}

	//////////////////
	// Organisation //
	//////////////////
	public void setOrgName(String orgaName) {
		try {
			json.put(decodeString(seed >>> 2, STRING_TABLE[17], 26), orgaName);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
	}

	public Integer getOrgId() {
		Integer embeds;
		try {
			// Uses the same offset as the organisation name, but a different baseDiff and mod, so
			// the key differs.
			embeds = json.getInt(decodeString(seed >>> 2, -STRING_TABLE[8], 25));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		return embeds;
	}

	public void setOrgId(Integer orgaId) {
		try {
			json.put(decodeString(seed >>> 2, -STRING_TABLE[8], 25), orgaId);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
	}

	//////////
	// Line //
	//////////
	public String getLine() {
		String factor;
		try {
			factor = json.getString(decodeString(STRING_TABLE[40] - 1, -STRING_TABLE[42], 26));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		return factor;
	}

	public void setLine(String line) {
		try {
			json.put(decodeString(STRING_TABLE[40] - 1, -STRING_TABLE[42], 26), line);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}

	}

	//////////
	// Hint //
	//////////
	public String getHint() {
		String type;
		try {
			// Reads from the same JSONObject as the other getters. An absent hint throws.
			type = json.getString(decodeString(seed & 119, -STRING_TABLE[31], 26));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		return type;
	}

	public void setHint(String hint) {
		try {
			json.put(decodeString(seed & 119, -STRING_TABLE[31], 26), hint);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}

	}

	///////////////////////
	// Connection Points //
	///////////////////////
	public Collection<BookingLeg> getConPoints() {
		Collection<BookingLeg> conPts;
		try {
			// The list is created before the key check, so a record without the key yields an
			// empty list, not null.
			conPts = new ArrayList<BookingLeg>();
			if(json.has(decodeString(30, 56, 24))) {
				JSONArray arr = json.optJSONArray(decodeString(30, 56, 24));
				// optJSONArray returns null when the value is not an array, so the else branch
				// handles a single stored leg object.
				if (arr != null) {
					for (int i = 0; i < arr.length(); i++) {
						conPts.add(new BookingLeg(arr.getJSONObject(i)));
					}
				} else {
					// A lone object becomes a one-element list. For example, a value of {"a":1}
					// yields one BookingLeg over that object.
					JSONObject obj = json.optJSONObject(decodeString(30, 56, 24));
					conPts.add(new BookingLeg(obj));
				}
			}
		} catch (JSONException e) {
			// Unlike most methods here, this one also chains the JSONException as the cause.
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage(), e);
		}
		return conPts;
	}

	public void setConPoints(Collection<BookingLeg> conPoints) {
	
		try {
			JSONArray arr = new JSONArray();
			// Stores each leg's backing object, not a copy. A later change through a leg is
			// visible in this record's array.
			for (BookingLeg pt : conPoints) {
				arr.put(pt.getJson());
			}
			json.put(decodeString(30, 56, 24), arr);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}		
	}
	
	///////////
	// Price //
	///////////
	public TaxBreakdown getPrice() {
			try {
				// Wraps the nested object in a new TaxBreakdown on each call. A missing price
				// throws.
				return new TaxBreakdown(json.getJSONObject(decodeString(STRING_TABLE[22], 49, 25)));
			} catch (JSONException e) {
				throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
			}
	}

	public void setPrice(TaxBreakdown price) {
		try {
			// A null price removes the key, because org.json's put deletes on a null value.
			json.put(decodeString(STRING_TABLE[22], 49, 25), price == null ? null : price.getJson());
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
	}	

	//////////
	// Mode //
	//////////
	public Integer getMot() {
		Integer QoS;
		try {
			// Uses getInt, so a missing or non-numeric value throws instead of returning null.
			QoS = json.getInt(decodeString(STRING_TABLE[40], 51, 27));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		return QoS;
	}
	
	public void setMot(Integer mot) {
		try {
			json.put(decodeString(STRING_TABLE[40], 51, 27), mot);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}		
	}

	////////////
	// DelArr //
	////////////
	public Collection<JsonPoint> getDelArr() {
		Collection<JsonPoint> delArr;
		try {
			// Unlike getConPoints, the list is only created when the key exists, so the caller
			// must handle null.
			if(json.has(decodeString(seed & 118, STRING_TABLE[13], STRING_TABLE[0]))) {
				delArr = new ArrayList<JsonPoint>();
				
				JSONArray arr = json.optJSONArray(decodeString(seed & 118, STRING_TABLE[13], STRING_TABLE[0]));
				
				if (arr != null) {
					for (int i = 0; i < arr.length(); i++) {
						delArr.add(new JsonPoint(arr.getJSONObject(i)));
					}
					return delArr;
				}

				// A value that is an object rather than an array comes back as a one-element list.
				JSONObject obj = json.optJSONObject(decodeString(seed & 118, STRING_TABLE[13], STRING_TABLE[0]));
				delArr.add(new JsonPoint(obj));
				return delArr;
			}
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage(), e);
		}
		// Reached only when the key is absent.
		return null;
	}

	
	public void setDelArr(Collection<JsonPoint> delArr) {
	
		try {
			JSONArray arr = new JSONArray();
			// A null delArr throws NullPointerException here, and a null element throws at
			// getJson.
			for (JsonPoint point : delArr) {
				arr.put(point.getJson());
			}
			json.put(decodeString(seed & 118, STRING_TABLE[13], STRING_TABLE[0]), arr);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		
	}
	
	public Integer getDel() {
		try {
			// The mod argument is STRING_TABLE[33] & 91, computed from the same table entry as
			// baseDiff.
			return json.getInt(decodeString(31, STRING_TABLE[33], STRING_TABLE[33] & 91));
		} catch (JSONException e) {
		}
		// The empty catch turns a missing or non-integer value into null instead of an exception.
		return null;
	}

	public void setDel(Integer del) {
		try {
			json.put(decodeString(31, STRING_TABLE[33], STRING_TABLE[33] & 91), del);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
	}

	//////////////
	// GPSRoute //
	//////////////
	public Integer getRouteId() {
		try {
			// Same contract as getDel: returns null when the key is absent or its value is not an
			// integer.
			return json.getInt(decodeString(31, 61, 24));
		} catch (JSONException e) {
		}
		return null;
	}

	public void setRouteId(Integer gpsRoute) {
		try {
			// A null route id removes the key, and getRouteId then returns null.
			json.put(decodeString(31, 61, 24), gpsRoute);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
	}
	
	//////////
	// Info //
	//////////
	public String getInfo() {
		String string;
		try {
			// mod is (STRING_TABLE[47] - 1) | 10, built from the same entry as baseDiff.
			string = json.getString(decodeString(36, STRING_TABLE[47] - 1, (STRING_TABLE[47] - 1) | 10));
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}
		return string;
	}

	public void setInfo(String info) {
		try {
			json.put(decodeString(36, STRING_TABLE[47] - 1, (STRING_TABLE[47] - 1) | 10), info);
		} catch (JSONException e) {
			throw new RuntimeException(decodeString(STRING_TABLE[13], STRING_TABLE[13] | 45, STRING_TABLE[13])+e.getMessage());
		}		
	}

}
