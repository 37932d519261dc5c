/*
 * Represents an error either as text handed to TextPair or as a held JSONObject carrying a
 * message, a code and a type. The text constructors pass TextPair a label decoded from
 * encodedData, or the parts of a Throwable. The JSON accessors get each key from decodeJsonString
 * over the encodedBytes table. They rethrow any JSONException as a RuntimeException with a decoded
 * prefix and the library message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse
extends TextPair {
    private static final byte[] encodedData = new byte[]{72, -44, 72, -74, -20, -13, -5, 15, -15, -2, 46, -46, -1, 2, -4};
    private static int key = 161;

    // Rebuilds an obfuscated string from the deltas stored in encodedData.
    private static String decodeString(int startIndex, int keyOffset, int lengthAdjust) {
        // Result length is startIndex * 4 + 12, so startIndex 1 gives 16 characters. The first
        // char is lengthAdjust * 3 + 82, and each later one subtracts the next table byte and 1
        // from the previous, reading from encodedData[4 - keyOffset * 2] onward.
        int srcLength = startIndex * 4 + 12;
        int keySeed = lengthAdjust * 3 + 82;
        int srcPos = 3 - keyOffset * 2;
        int index = 0;
        byte[] out = new byte[srcLength];
        if (encodedData == null) {
            keySeed = srcPos + -srcLength - 1;
        }

        while (true) {
            out[index++] = (byte) keySeed;
            if (index == srcLength) {
                break;
            }

            keySeed = keySeed + -encodedData[++srcPos] - 1;
        }

        return new String(out, 0);
    }

    public ErrorResponse(String string) {
        // decodeString gets the same three arguments here and in the three-string constructor, so
        // both pass TextPair the same label.
        super(ErrorResponse.decodeString(encodedData[12] + 1, encodedData[12] + 1, encodedData[12] + 1).intern(), string);
    }

    public ErrorResponse(String string, String string2, String string3) {
        super(ErrorResponse.decodeString(encodedData[12] + 1, encodedData[12] + 1, encodedData[12] + 1).intern(), string, string2, string3);
    }

    public ErrorResponse(String string, Throwable throwable) {
        // The throwable's class description becomes the first TextPair value, followed by the
        // given text, its toString and its message; a null throwable throws NullPointerException.
        super(throwable.getClass().toString(), string, throwable.toString(), throwable.getMessage());
    }

    public ErrorResponse(ErrorCode errorCode, Exception exception) {
        // The error code's toString becomes the text passed along with the exception.
        this(errorCode.toString(), exception);
    }

    // The JSON form of an error (message, code, type) over a held JSONObject.

	public String getMessage() {
	     try {
	            // setMessage uses the same three arguments, so both address the same key;
	            // getString throws JSONException when that key is absent.
	            int i = -encodedBytes[26];
	            int i2 = 35;
	            int i3 = 23;
	            return this.json.getString(decodeJsonString(i, i2, i3)
	                    .intern());
	          } catch (JSONException localJSONException) {
	             int i = encodedBytes[29];
	        int i2 = i - 1;
	        int i3 = encodedBytes[28];
	        i = encodedBytes[2];
	        // i2 must be taken from the first value of i before i is overwritten with
	        // encodedBytes[2]. Every accessor builds this prefix from the same triple, so all
	        // failures share one text.
	        throw new RuntimeException(decodeJsonString(i2, i3, i).intern()
	            + localJSONException.getMessage());
	        }    
	}

	public void setMessage(String paramString) {
		try
	    {
	      int i = -encodedBytes[26];
	      int i2 = 35;
	      int i3 = 23;
	      this.json.put(decodeJsonString(i, i2, i3).intern(), paramString);
	      return;
	    }
	    catch (JSONException localJSONException)
	    {
	      int i = encodedBytes[29];
	      int i2 = i - 1;
	      int i3 = encodedBytes[28];
	      i = encodedBytes[2];
	      throw new RuntimeException(decodeJsonString(i2, i3, i).intern() + localJSONException.getMessage());
	    }

	}

	public Integer getCode() {
	    try {
            int i = encodedBytes[13];
            int i2 = 32;
            int i3 = 26;
            // The int from getInt is boxed with Integer.valueOf, so the returned Integer is never
            // null; a missing or non-integer code ends in the RuntimeException below.
            return Integer.valueOf(this.json.getInt(decodeJsonString(i, i2, i3)
                    .intern()));
        } catch (JSONException localJSONException) {
            int i = encodedBytes[29];
            int i2 = i - 1;
            int i3 = encodedBytes[28];
            i = encodedBytes[2];
            throw new RuntimeException(decodeJsonString(i2, i3, i).intern()
                    + localJSONException.getMessage());
        }
	}

	public void setCode(Integer code) {
	   try
       {
         int i = encodedBytes[13];
         int i2 = 32;
         int i3 = 26;
         this.json.put(decodeJsonString(i, i2, i3).intern(), code);
         return;
       }
       catch (JSONException localJSONException)
       {
         int i = encodedBytes[29];
         int i2 = i - 1;
         int i3 = encodedBytes[28];
         i = encodedBytes[2];
         throw new RuntimeException(decodeJsonString(i2, i3, i).intern() + localJSONException.getMessage());
       }	    
	}

	public String getType() {
		 try {
	            int i = encodedBytes[2];
	            int i2 = i;
	            // The key triple is encodedBytes[2] twice, then that value OR 0x1A; setType
	            // repeats it exactly so both touch one key.
	            int i3 = i | 0x1A;
	            return this.json.getString(decodeJsonString(i, i2, i3).intern());
	          } catch (JSONException localJSONException) {
	            int i = encodedBytes[29];
	            int i2 = i - 1;
	            int i3 = encodedBytes[28];
	            i = encodedBytes[2];
	            throw new RuntimeException(decodeJsonString(i2, i3, i).intern()
	                + localJSONException.getMessage());
	          }
	}

	public void setType(String type) {
		  try {
	            int i = encodedBytes[2];
	            int i2 = i;
	            int i3 = i | 0x1A;
	            this.json.put(decodeJsonString(i, i2, i3).intern(), type);
	            return;
	          } catch (JSONException localJSONException) {
	        	  
	        	  int i = encodedBytes[29];
		            int i2 = i - 1;
		            int i3 = encodedBytes[28];
	            i = encodedBytes[2];
	            throw new RuntimeException(decodeJsonString(i2, i3, i).intern()
	                + localJSONException.getMessage());
	          }

	}

	private static String decodeJsonString(int paramInt1, int paramInt2,
	        int paramInt3) {
	      // Output length is 30 - paramInt3, so paramInt3 must stay below 30; paramInt3 25 gives 5
	      // characters. The first char is 116 - paramInt1, and each next one is the previous minus
	      // encodedBytes[k] plus 2, with k starting at paramInt2 + 4.
	      int i = 30 - paramInt3;
	      int j = 0;
	      int k = paramInt2 + 4;
	      int l = 116 - paramInt1;
	      byte[] arrayOfByte1 = encodedBytes;
	      byte[] arrayOfByte2 = new byte[i];
	      if (arrayOfByte1 == null)
	      {
	        l = i + (-k + 2);
	        k++;
	      }
	      for (;;)
	      {
	        int i1 = l;
	        int i2 = j + 1;
	        arrayOfByte2[j] = ((byte)i1);
	        if (i2 == i)
	          return new String(arrayOfByte2, 0);
	        int i3 = k + 1;
	        l += -arrayOfByte1[k] + 2;
	        k = i3;
	        j = i2;
	      }
	  }

    private static final byte[] encodedBytes;
    private static int decodeSeed;
    static {
        // The array is assigned in this static block, which runs during class initialization, so
        // it is in place before any accessor decodes a key.
        encodedBytes = new byte[] { 118, -105, 0, -3, -3, 11, 13, -43, 2,
                5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85,
                -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -10, 13, 1, 10,
                -12, 2, 20, -4, 4 };
        decodeSeed = 221;
    }

    /**
     * Set only by ErrorResponse(JSONObject); the constructors that hand text to TextPair leave it
     * null. The JSON accessors therefore need an instance built through the JSONObject, no-arg or
     * three-value constructors.
     */
    private JSONObject json;

    private static final String TYPE_KEY = "type";
    private static final String CODE_KEY = "code";
    private static final String MESSAGE_KEY = "message";

    public ErrorResponse() {
        this(new JSONObject());
    }

    public ErrorResponse(JSONObject jsonObject) {
        // TextPair gets two nulls here; the error data of this form lives only in json.
        super(null, null);
        this.json = jsonObject;
    }

    public ErrorResponse(String message, Integer code, String type) {
        this();
        // The message, code and type are written in this order onto the fresh empty object, and
        // each setter wraps a JSONException the same way.
        setMessage(message);
        setCode(code);
        setType(type);
    }

    public JSONObject getJson() {
        return this.json;
    }
}
