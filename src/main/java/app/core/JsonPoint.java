/*
 * Wraps a JSONObject that holds two coordinates; the getters and setters read and write two keys
 * built by DecodeString. The keys share their length and offset keys and differ only in the value
 * key. Each JSONException is rethrown as an unchecked RuntimeException whose message is a built
 * prefix followed by the cause's message. The object is held by reference and returned by getJson,
 * so changes made on either side show on both.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPoint
{
  private static final byte[] codeTable =
  {
    124, 46, -64, -108, -43, 2, 5, -1, 84, -85,
    17, 1,- 1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17,
    21, 41, 28
  };
  private static int seed = 122;

  private final JSONObject json;

  private final static String xKey = "x";
  private final static String yKey = "y";

  public JsonPoint()
  {
    // Starts empty, so getX or getY throws RuntimeException until the matching setter has run.
    this(new JSONObject());
  }

  public JsonPoint( JSONObject json)
  {
    this.json = json;
  }

  /**
   * Setting null through JSONObject.put removes the key, and NaN or infinity makes put throw,
   * which surfaces here as RuntimeException.
   */
  public JsonPoint( Double x, Double y)
  {
    this();
    setX(x);
    setY(y);
  }

  public JSONObject getJson()
  {
    return json;
  }

  /**
   * getDouble also coerces numeric strings and throws when the key is missing or not numeric.
   */
  public Double getX()
  {
    try
    {
      return json.getDouble(DecodeString(codeTable[11], codeTable[16], codeTable[16] | 0x33).intern());
    }
    catch ( JSONException e)
    {
      throw new RuntimeException(new StringBuilder(DecodeString(codeTable[16], codeTable[16], codeTable[16]).intern()).append(e.getMessage()).toString());
    }
  }

  public void setX( Double x)
  {
    try
    {
      json.put(DecodeString(codeTable[11], codeTable[16], codeTable[16] | 0x33).intern(), x);
    }
    catch ( JSONException e)
    {
      throw new RuntimeException(new StringBuilder(DecodeString(codeTable[16], codeTable[16], codeTable[16]).intern()).append(e.getMessage()).toString());
    }
  }

  public Double getY()
  {
    try
    {
      return json.getDouble(DecodeString(codeTable[11], codeTable[16], codeTable[16] | 0x34).intern());
    }
    catch ( JSONException e)
    {
      throw new RuntimeException(new StringBuilder(DecodeString(codeTable[16], codeTable[16], codeTable[16]).intern()).append(e.getMessage()).toString());
    }
  }

  public void setY( Double y)
  {
    try
    {
      json.put(DecodeString(codeTable[11], codeTable[16], codeTable[16] | 0x34).intern(), y);
    }
    catch ( JSONException e)
    {
      throw new RuntimeException(new StringBuilder(DecodeString(codeTable[16], codeTable[16], codeTable[16]).intern()).append(e.getMessage()).toString());
    }
  }

  /**
   * Builds 30 - 29*lengthKey bytes; the first is valueKey + 69, srcPos starts at 3 - 4*offsetKey
   * and moves before each read, and each later byte is the previous + 2 minus that entry.
   */
  private static String DecodeString( int lengthKey, int offsetKey, int valueKey)
  {
    int len = 30 - lengthKey * 29;
    int srcPos = 3 - offsetKey * 4;
    byte[] src = codeTable;
    int val = valueKey + 69;
    int pos = 0;
    byte[] result = new byte[len];
    int max = len - 1;
    if (src == null)
    {
      val = val + -max + 2;
    }
    while (true)
    {
      result[pos] = ((byte)val);
      int current = pos;
      srcPos++;
      pos++;

      if (current == max)
      {
        return new String(result, 0);
      }

      val = val + -src[srcPos] + 2;
    }
  }
}
