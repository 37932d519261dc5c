/*
 * Builds a fixed HashSet of strings: the constructor adds three interned strings made by decode
 * from the class's byte table, and ErrorMapper.track tests a locale for membership in it.
 */
package app.core;

import java.util.HashSet;

final class AllowedValues extends HashSet {

  private final static byte[] encoded = {16,-60,-111,-54,19,-1,11,-13,-20,5};
  private static int seed = 108;

  /**
   * Produces 2 + 3 * chunkLen bytes, starting at 'a' + seed and adding src[value] - 2 per step
   * from index 6 - chunkIdx; chunkLen 1 gives five chars.
   */
  private static String decode(int seed, int chunkIdx, int chunkLen) {
    int idx = 2 + 3 * chunkLen;
    int offset = '\u0061' + seed;
    int index = 0;
    int value = 6 - chunkIdx;
    byte[] src = encoded;
    byte[] newv = new byte[idx];
    int last = idx - 1;
    if(src == null)
    {
        int j = value;
        value++;
        offset = j + last - 2;
    }
    while(true)
    {
        newv[index] = (byte)offset;
        if(index == last)
            return new String (newv, 0);
        byte b = src[value];
        index++;
        value++;
        offset = (offset + b) - 2;
    }
  }

  AllowedValues() {
    int a = 0 - encoded[5];
    add(decode(7, a, a-1).intern());
    a = encoded[5] + 1;
    add(decode(a, a + 2, a).intern());
    a = 23 & seed;
    add(decode(a, a - 4, -encoded[5]).intern());
  }
}
