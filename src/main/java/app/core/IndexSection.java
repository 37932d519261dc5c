/*
 * Parses a four-byte section from a ByteBuffer: a marker byte compared unsigned against marker, a
 * revision byte that must be 2, then a two-byte payload. A mismatch throws FormatException with a
 * message built by DecodeString. Bytes already read stay consumed, so the buffer position has
 * moved even when parsing fails.
 */
package app.core;

import java.nio.ByteBuffer;

/**
 * Section read from a buffer: a marker byte, a revision byte and two payload bytes.
 */
public class IndexSection
{
  private static final short[] codeTable =
  {
    61, -94, 38, -95, -9, -2, 75, -66, -146, 142, 86, -32, -49, 15, 17, -8, 8, -6, 20, -1, 7, -9, 34, -13, 0, 1,
    80, -74, 9, 10, -1, -8, 88, -71, 0, 1, 4, 17, -2, -5, 87, -148, 122, 11, 6, 73, -64, 3, -9, 86, -32, -25,
    -15, 19, -5, -1, 3, 6, 1, 14, -5, 3, 7, 86, -32, -49, 15, 17, -8, 8, -6, 20, -1, 7, -9, 34, -13, 0, 1, 80,
    -81, 11, 11, -145, 148, -4, 15, 6, 74
  };
  private static  int seed = 178;

  /**
   * Marker byte expected at the start of the section.
   */
  public static final Short marker = 0x0087;
  private byte flags;
  /**
   * Fixed at two bytes, so buf.get(payload) consumes exactly two and throws
   * BufferUnderflowException if fewer remain.
   */
  private byte[] payload = new byte[2];
  private int revision;

  public IndexSection(ByteBuffer buf) throws FormatException
  {
    super();
    // Short.equals is false for any non-Short, so the byte must be converted to a Short before
    // comparing with 0x87.
    if (!marker.equals(ShortByteCodec.unsignedByteToShort(buf.get())))
    {
      throw new FormatException(DecodeString(codeTable[25], codeTable[24], codeTable[24]).intern());
    }

    // buf.get() is signed, so only the raw byte value 2 passes.
    this.revision = buf.get();
    if (revision != 2)
    {
      throw new FormatException(DecodeString(codeTable[24], codeTable[25], codeTable[25]).intern());
    }
    buf.get(payload);
  }

  /**
   * Builds 49 - 11*lengthKey bytes from index offsetKey*37 + 4; the first byte is 84 - 8*valueKey,
   * and each step adds 4 minus a short entry whose low eight bits survive the byte cast.
   */
  private static String DecodeString( int lengthKey, int valueKey, int offsetKey)
  {
    int val = 84 - valueKey * 8;
    short[] src = codeTable;
    int pos = 0;
    int srcPos = offsetKey * 37 + 4;
    int len = 49 - lengthKey * 11;
    byte[] result = new byte[len];
    int max = len - 1;
    if (src == null)
    {
      val = val + -srcPos + 4;
      srcPos++;
    }
    while (true)
    {
      result[pos] = ((byte)val);

      if (pos == max)
      {
        return new String(result, 0);
      }

      pos++;
      val = val + -src[srcPos] + 4;
      srcPos++;
    }
  }
}
