/*
 * Wraps a JSONObject that holds a version number and German, French and English texts, one key
 * each. Every getter and setter rebuilds its key at call time with decodeString, so a getter and
 * its setter reach the same entry only while they pass identical argument expressions. A
 * JSONException is rethrown as an unchecked RuntimeException whose message is a decoded prefix
 * followed by the original message. The no-argument and four-argument constructors start from an
 * empty object.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AgbDocument
{
	private static final String KEY_VERSION = "agbversion";

	private static final String KEY_TEXT_DE = "textde";

	private static final String KEY_TEXT_FR = "textfr";

	private static final String KEY_TEXT_EN = "texten";

	/**
	 * Signed delta table read by decodeString; every key and the error prefix are runs of these
	 * entries, so editing one entry can change several strings at once.
	 */
	private static final byte[] ENCODED_BYTES = {4, 15, -23, -121, 17, -17, 6, 16, -10, 17, -17, 6, 17, -7, -43, 2, 5,
			-1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 17,
			-17, 6, 18, 1, -4, 7, -18, 19, -11, 1, 12, -4, 3};

	private static int DECODE_KEY = 128;

	private final JSONObject json;

	public AgbDocument()
	{
		this(new JSONObject());
	}

	/**
	 * Keeps the caller's object itself, so later changes through this wrapper or through the
	 * caller's reference are seen by both.
	 */
	public AgbDocument(JSONObject json)
	{
		this.json = json;
	}

	/**
	 * this() must run first so the setters write into a fresh object instead of a null field.
	 */
	public AgbDocument(Integer version, String textDe, String textFr, String textEn)
	{
		this();
		this.setVersion(version);
		this.setTextDe(textDe);
		this.setTextFr(textFr);
		this.setTextEn(textEn);
	}

	public JSONObject getJson()
	{
		return json;
	}

	/**
	 * getInt fails with JSONException when the key is absent or its value cannot be read as a
	 * number, and that surfaces here as RuntimeException.
	 */
	public Integer getVersion()
	{
		try
		{
			return this.json.getInt(decodeString(-ENCODED_BYTES[14],ENCODED_BYTES[21],ENCODED_BYTES[42]));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public void setVersion(Integer version)
	{
		try
		{
			this.json.put(decodeString(-ENCODED_BYTES[14],ENCODED_BYTES[21],ENCODED_BYTES[42]), version);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public String getTextDe()
	{
		try
		{
			return this.json.getString(decodeString(38,ENCODED_BYTES[26],ENCODED_BYTES[26]|0x2f));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public void setTextDe(String textDe)
	{
		try
		{
			this.json.put(decodeString(38,ENCODED_BYTES[26],ENCODED_BYTES[26]|0x2f), textDe);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public String getTextFr()
	{
		try
		{
			return this.json.getString(decodeString(ENCODED_BYTES[17],ENCODED_BYTES[26],ENCODED_BYTES[26]|0x2f));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public void setTextFr(String textFr)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[17],ENCODED_BYTES[26],ENCODED_BYTES[26]|0x2f), textFr);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public String getTextEn()
	{
		try
		{
			return this.json.getString(decodeString(ENCODED_BYTES[0],ENCODED_BYTES[26],ENCODED_BYTES[26]|0x2f));
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	public void setTextEn(String textEn)
	{
		try
		{
			this.json.put(decodeString(ENCODED_BYTES[0],ENCODED_BYTES[26],ENCODED_BYTES[26]|0x2f), textEn);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(new StringBuilder(decodeString(ENCODED_BYTES[23],ENCODED_BYTES[6],ENCODED_BYTES[26])).append(e.getMessage()).toString());
		}
	}

	/**
	 * Builds a string of firstIdent * 4 + 6 bytes: the first byte is secondIdent + 69, and each
	 * later byte is the previous one minus the next table entry plus 2, with reads starting at
	 * keyIdentifier + 5. For example firstIdent 1 yields 10 bytes built from entries keyIdentifier
	 * + 5 through keyIdentifier + 13. Each value keeps its low 8 bits, String(byte[], 0) maps each
	 * byte to the character with that code from 0 to 255, and the result is interned.
	 */
	private static String decodeString(int keyIdentifier,int firstIdent, int secondIdent)
	{

		// A firstIdent of -2 gives -2 * 4 + 6 = -2, and the allocation below then throws
		// NegativeArraySizeException.
		int resultSize = firstIdent * 4 + 6;

		int resultIndex = 0;

		int decodeKey = secondIdent + 69;

		int byteIndex = keyIdentifier + 4;

		byte[] byteArray = ENCODED_BYTES;

		byte[] resultArray = new byte[resultSize];

		if (byteArray == null)
		{
			// never taken, the table is always set
			decodeKey = byteIndex + -decodeKey + 2;
		}

		while (true)
		{

			int writeIndex = resultIndex;
			// Incremented before the first read, so the entry at keyIdentifier + 4 itself is never
			// used.
			byteIndex++;
			resultIndex++;
			resultArray[writeIndex] = (byte) decodeKey;
			if (resultIndex == resultSize)
			{
				return new String(resultArray, 0).intern();
			}
			decodeKey = decodeKey + -byteArray[byteIndex] + 2;

		}

	}
}
