/*
 * Exposes six entries of a JSONObject as typed properties: line number, organisation id, provider,
 * note, and two arrays of nested objects. Each accessor rebuilds its key with decodeString, so a
 * getter and setter pair stay matched only while they pass identical argument expressions. The
 * collection getters wrap every array element in a new TransitConnection or TaxJsonModel and
 * return a fresh list, and the setters turn each element back into its JSON and replace the whole
 * array. A JSONException is rethrown as RuntimeException with a decoded prefix and the original
 * message.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper around a JSON object with line data, connection points and prices.
 */
public class TariffInfo
{
	private static final String KEY_CONNECTION_POINTS = "verbindungspunkte";

	private static final String KEY_PRICES = "preise";

	private static final String KEY_PROVIDER = "anbieter";

	private static final String KEY_ORG_ID = "orgid";

	private static final String KEY_LINE_NUMBER = "liniennummer";

	private static final String KEY_NOTE = "hinweis";

	/**
	 * Delta table shared by every key and the error prefix; one changed entry can alter several
	 * strings.
	 */
	private static final byte[] ENCODED_BYTES = {90, -71, -77, -24, 5, -3, 7, 6, -7, 2, -5, 10, 2, 10, -11, 0, 15, -2,
			-8, 16, 1, -3, -7, 20, -2, -8, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7,
			6, 3, 48, -66, 5, -17, 21, 41, 28, -11, 14, -5, 6, -13, 17, -11, -1, 13, 0, 7, 19, -11, 18, -5, -3, 12, -15,
			9, 9, -10, 5, -3, 9, 5, -7, 17};

	/**
	 * Not final; the error prefix call passes DECODE_KEY - 2 as its length input, so the prefix is
	 * DECODE_KEY + 3 bytes long and follows any change to this value.
	 */
	private static int DECODE_KEY = 27;

	private final JSONObject json;

	public TariffInfo()
	{
		this(new JSONObject());
	}

	/**
	 * Keeps the caller's object itself, so changes through either reference are shared.
	 */
	public TariffInfo(JSONObject json)
	{
		this.json = json;
	}

	/**
	 * The collection setters loop over their arguments, so a null collection throws
	 * NullPointerException, which the JSONException handlers do not catch.
	 */
	public TariffInfo(final String lineNumber, final Integer orgId, final String provider, final String note,
			final Collection<TransitConnection> connectionPoints, final Collection<TaxJsonModel> prices)
	{
		this();
		this.setLineNumber(lineNumber);
		this.setOrgId(orgId);
		this.setProvider(provider);
		this.setNote(note);
		this.setConnectionPoints(connectionPoints);
		this.setPrices(prices);
	}

	
	
	public JSONObject getJson()
	{
		return json;
	}

	
	
	public String getLineNumber()
	{
		try
		{
			return this.json.getString(decodeString(ENCODED_BYTES[47],ENCODED_BYTES[54],50));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	public void setLineNumber(String liniennummer)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[47],ENCODED_BYTES[54],50), liniennummer);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	
	
	public Integer getOrgId()
	{
		try
		{
			// getInt raises JSONException when the key is missing or not numeric, surfacing here
			// as RuntimeException.
			return this.json.getInt(decodeString(ENCODED_BYTES[15],ENCODED_BYTES[15]|0x2a,57));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	public void setOrgId(Integer orgId)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[15],ENCODED_BYTES[15]|0x2a,57), orgId);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	
	
	public String getProvider()
	{
		try
		{
			return this.json.getString(decodeString(ENCODED_BYTES[6],ENCODED_BYTES[6]|0x20,ENCODED_BYTES[29]));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	public void setProvider(final String theProvider)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[6],ENCODED_BYTES[6]|0x20,ENCODED_BYTES[29]), theProvider);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	
	
	public String getNote()
	{
		try
		{
			return this.json.getString(decodeString(ENCODED_BYTES[9],ENCODED_BYTES[9]|0x21,ENCODED_BYTES[16]));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	public void setNote(String hinweis)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[9],ENCODED_BYTES[9]|0x21,ENCODED_BYTES[16]), hinweis);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	
	
	public Collection<TransitConnection> getConnectionPoints()
	{
		try
		{
			Collection<TransitConnection> connectionPoints = new ArrayList<TransitConnection>();
			// The same two derived arguments appear in the setter; both must change together or
			// the getter and setter address different keys.
			int sizeIdent = ENCODED_BYTES[48] + 1;
			JSONArray verbindungspunkte = this.json.getJSONArray(decodeString(ENCODED_BYTES[71],sizeIdent,sizeIdent|0xc));
			// getJSONObject throws JSONException for an element that is not an object, which
			// aborts the whole read.
			for (int index = 0; index < verbindungspunkte.length(); ++index)
			{
				connectionPoints.add(new TransitConnection(verbindungspunkte.getJSONObject(index)));
			}
			return connectionPoints;
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	public void setConnectionPoints(final Collection<TransitConnection> verbindungspunkte)
	{
		try
		{
			// An empty collection stores an empty array, and put replaces any previous array under
			// the key.
			JSONArray array = new JSONArray();
			for (TransitConnection verbindungspunkt : verbindungspunkte)
			{
				array.put(verbindungspunkt.getJson());
			}
			int sizeIdent = ENCODED_BYTES[48] + 1;
			this.json.put(decodeString(ENCODED_BYTES[71],sizeIdent,sizeIdent|0xc), array);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	
	
	public Collection<TaxJsonModel> getPrices()
	{
		try
		{
			// A new list on each call, so adding or removing items does not reach the JSON until
			// the list is passed back to setPrices.
			Collection<TaxJsonModel> prices = new ArrayList<TaxJsonModel>();
			JSONArray array = this.json.getJSONArray(decodeString(ENCODED_BYTES[20],-ENCODED_BYTES[26],ENCODED_BYTES[11]));
			for (int index = 0; index < array.length(); ++index)
			{
				prices.add(new TaxJsonModel(array.getJSONObject(index)));
			}
			return prices;
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}

	public void setPrices(final Collection<TaxJsonModel> prices)
	{
		try
		{
			JSONArray array = new JSONArray();
			for (TaxJsonModel price : prices)
			{
				array.put(price.getJson());
			}
			this.json.put(decodeString(ENCODED_BYTES[20],-ENCODED_BYTES[26],ENCODED_BYTES[11]), array);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(DECODE_KEY - 2,ENCODED_BYTES[15],ENCODED_BYTES[52])).append(e.getMessage()).toString());
		}
	}
	
	/**
	 * The length is keyIdentifier + 5, the first byte is firstIdent + 69, and each later byte is
	 * the previous one minus the next entry plus 2, with reads starting at secondIdent + 5. For
	 * example keyIdentifier 3 gives 8 bytes built from entries secondIdent + 5 through secondIdent
	 * + 11, while keyIdentifier -5 gives an empty array whose first write throws
	 * ArrayIndexOutOfBoundsException. Each byte keeps its low 8 bits, maps to a character 0 to
	 * 255, and the result is interned.
	 */
	private static String decodeString(int keyIdentifier,int firstIdent, int secondIdent)
	{
		int decodeKey = firstIdent + 69;

		int resultIndex = 0;

		int byteIndex = secondIdent + 4;

		int resultSize = keyIdentifier + 5;

		byte[] byteArray = ENCODED_BYTES;

		byte[] resultArray = new byte[resultSize];


		if (byteArray == null)
		{
			// never taken, the table is always set
			decodeKey = resultSize + -byteIndex + 2;
		}

		while (true)
		{

			int writeIndex = resultIndex;
			resultIndex++;
			resultArray[writeIndex] = (byte) decodeKey;
			if (resultIndex == resultSize)
			{
				return new String(resultArray, 0).intern();
			}
			// Moved before the read, so the entry at secondIdent + 4 itself is never used.
			byteIndex++;
			decodeKey = decodeKey + -byteArray[byteIndex] + 2;

		}

	}
}
