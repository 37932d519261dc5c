/*
 * Wraps one byte read from a ByteBuffer and maps it to a name through a static map that the static
 * block fills for codes 0 to 3 with strings built by DecodeString. Codes 0 and 3 use identical
 * keys, so they share a name. Any other code gets a fallback name that is rebuilt and interned on
 * each call.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

public class TypeCode2
{
  private static final byte[] codeTable =
    { 70, 66, 38, -62, 12, 1, 58, 48, 4, 33, 15, 1, 40, 3, 18, 21, 5, 28, 15, 21, 0, 28, -67, 67, 52, 6,
      11, 1, 58, 48, 4, 33, 15, 1 };
  private static int seed = 171;

  /**
   * Autoboxed Byte keys come from the JLS-mandated cache and stay strongly reachable, so these
   * weak entries are never dropped; only the static block writes the map.
   */
  private static final Map<Byte, String> names = new WeakHashMap<Byte,String>();

  static
  {
    names.put( (byte) 0, DecodeString(codeTable[25] + 1, codeTable[25] + 1, codeTable[20]).intern());
    names.put( (byte) 1, DecodeString(codeTable[26], codeTable[13], codeTable[8]).intern());
    names.put( (byte) 2, DecodeString(codeTable[20], codeTable[13], codeTable[16]).intern());
    names.put( (byte) 3, DecodeString(codeTable[25] + 1, codeTable[25] + 1, codeTable[20]).intern());
  }

  private byte code;

  public static String nameOf( byte code)
  {
    if (names.containsKey(code))
    {
      return names.get(code);
    }
    else
    {
      return DecodeString(codeTable[25]+1, codeTable[20], codeTable[12]).intern();
    }
  }


  /**
   * Consumes one signed byte, so raw bytes 0x80 to 0xFF become negative and fall through to the
   * fallback name.
   */
  public TypeCode2( ByteBuffer buf)
  {
    code = buf.get();
  }

  public String getName()
  {
    return nameOf(code);
  }

  public byte getCode()
  {
    return code;
  }

  public void setCode( byte code)
  {
    this.code = code;
  }

  /**
   * Builds 15 - 2*lengthKey bytes; the first is valueKey + 45, srcPos starts at 25 - 2*offsetKey
   * and moves before each read, and each later byte is the previous + entry - 15.
   */
  private static String DecodeString( int offsetKey, int lengthKey, int valueKey)
  {
    int pos = -1;
    int len = 15 - lengthKey * 2;
    byte[] src = codeTable;
    int val = valueKey + 45;
    int srcPos = 25 - offsetKey * 2;
    byte[] result = new byte[len];
    int max = len - 1;
    if (src == null)
    {
      val = max + srcPos - 15;
    }

    while (true)
    {
      pos++;
      result[pos] = ((byte)val);

      if ( pos == max )
      {
        return new String(result, 0);
      }

      srcPos++;
      val = val + src[srcPos] - 15;
    }
  }
}
