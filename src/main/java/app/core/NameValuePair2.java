/*
 * Holds a name and a value as two string entries of one JSONObject, under keys produced by decode.
 * Every getter and setter goes straight to that object, and each JSONException is rethrown as a
 * RuntimeException whose text is a decoded prefix followed by the exception message. getJson
 * returns the held object itself, so changes made through it and through the setters are seen by
 * both.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class NameValuePair2
{
  // Constructor
  public NameValuePair2()
  {
	  this( new JSONObject() );
  }

  public NameValuePair2(JSONObject json)
  {
    this.json = json;
  }

  public NameValuePair2(String name, String value)
  {
    // this() runs first so json is a fresh empty object before both setters write into it.
    this();
    setName(name);
    setValue(value);
  }

  // Methods
  public JSONObject getJson()
  {
    return json;
  }

  public String getName()
  {
    try
    {
      // getString throws JSONException when the key is absent, which surfaces here as a
      // RuntimeException.
      return json.getString(decode(-keyBytes[31], -keyBytes[25], 26).intern());
    } catch (JSONException exception)
    {
      throw new RuntimeException(decode(keyBytes[16], keyBytes[16] | 0x20, keyBytes[16]).intern()
          + exception.getMessage());
    }
  }

  public void setName(String name)
  {
    try
    {
      json.put(decode(-keyBytes[31], -keyBytes[25], 26).intern(), name);
    } catch (JSONException exception)
    {
      throw new RuntimeException(decode(keyBytes[16], keyBytes[16] | 0x20, keyBytes[16]).intern()
          + exception.getMessage());
    }
  }

  public String getValue()
  {
    try
    {
      return json.getString(decode(49, keyBytes[16], keyBytes[16] | 0x19).intern());
    } catch (JSONException exception)
    {
      throw new RuntimeException(decode(keyBytes[16], keyBytes[16] | 0x20, keyBytes[16]).intern()
          + exception.getMessage());
    }
  }

  public void setValue(String value)
  {
    try
    {
      json.put(decode(49, keyBytes[16], keyBytes[16] | 0x19).intern(), value);
    } catch (JSONException exception)
    {
      throw new RuntimeException(decode(keyBytes[16], keyBytes[16] | 0x20, keyBytes[16]).intern()
          + exception.getMessage());
    }
  }

  // Builds a string from the running sum of the key bytes
  private static String decode(int valueSeed, int indexSeed, int lengthSeed)
  {
    byte[] data = keyBytes;
    // Start index, length and first value come from the arguments by fixed offsets; each later
    // character adds the next key byte plus 2 to the previous value.
    int index = 35 - indexSeed;
    int position = 0;
    int length = 30 - lengthSeed;
    int value = valueSeed + 69;
    byte[] out = new byte[length];
    if (data == null)
    {
      value = length + index + 2;
    }
    while (true)
    {
      out[position++] = (byte) value;
      index++;
      if (position == length)
      {
        return new String(out, 0);
      }
      value = value + data[index] + 2;
    }
  }

  // Variables
  private static final String NAME_KEY = "name";
  private static final String VALUE_KEY = "value";
  private final JSONObject json;
 
  private static final byte[] keyBytes = { 82, -80, 70, 115, 43, -2, -5, 1,  
     -84, 85, -17, -1, 1, -9, -71, 63, 0, -2, 0, 12, -2, -85, 40, 7,  
     -6, -3, -48, 66, -5, 17, -21, -41, -28, -15, 10, -10, -23, 9, 7,  
     -18  
  };
  private static int seed = 72;    
}
