/*
 * Wraps a JSONObject with a single integer version entry whose key, like the error prefix, is
 * rebuilt by decodeString on every call and interned by the caller. JSON errors come back as an
 * unchecked RuntimeException carrying the decoded prefix and the original message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AgbVersionData
{
	private static final byte[] ENCODED_BYTES = {34, 74, 74, -66, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63, 0,
			-2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41, -28, 4, -7, 18, -19, 11, -1, -12, 4, -3};

	private static int DECODE_KEY = 5;

	private static final String KEY_VERSION = "agbversion";

	private final JSONObject json;

	public AgbVersionData()
	{
		this(new JSONObject());
	}

	public AgbVersionData(JSONObject json)
	{
		this.json = json;
	}

	public AgbVersionData(final Integer version)
	{
		this();
		this.setVersion(version);
	}

	public JSONObject getJson()
	{
		return json;
	}

	public Integer getVersion()
	{
		try
		{
			return this.json.getInt(decodeString(ENCODED_BYTES[16],ENCODED_BYTES[16],ENCODED_BYTES[7]).intern());
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[7],ENCODED_BYTES[7],ENCODED_BYTES[16]).intern()).append(e.getMessage()).toString());
		}
	}

	public void setVersion(Integer version)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[16],ENCODED_BYTES[16],ENCODED_BYTES[7]).intern(), version);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[7],ENCODED_BYTES[7],ENCODED_BYTES[16]).intern()).append(e.getMessage()).toString());
		}
	}

	/**
	 * Start value is 97 - keyIdentifier * 28, length is 30 - secondIdent * 20, and reads begin at
	 * 32 - firstIdent * 29 + 1; each later byte adds the next entry plus 2. For example
	 * keyIdentifier 2 starts at 97 - 56 = 41, and secondIdent 2 gives 30 - 40 = -10, which fails
	 * the allocation with NegativeArraySizeException.
	 */
	private static String decodeString(int keyIdentifier,int firstIdent, int secondIdent)
	{

		byte[] byteArray = ENCODED_BYTES;

		int decodeKey = 97 - keyIdentifier * 28;

		int resultIndex = 0;

		int byteIndex = 32 - firstIdent * 29;

		int resultSize = 30 - secondIdent * 20;

		byte[] resultArray = new byte[resultSize];

		int lastIndex = resultSize - 1;

		if (byteArray == null)
		{
			// never taken, the table is always set
			decodeKey = lastIndex + decodeKey + 2;
		}

		while (true)
		{

			resultArray[resultIndex] = (byte) decodeKey;
			byteIndex++;
			if (resultIndex == lastIndex)
			{
				return new String(resultArray, 0);
			}

			resultIndex++;
			decodeKey = decodeKey + byteArray[byteIndex] + 2;

		}

	}
}
