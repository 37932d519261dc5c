/*
 * Holds an optional byte mask parsed from a hex string and answers whether a numbered bit is set.
 * Bytes are stored in reverse of the text, so the last two hex digits become byte 0. A parse
 * failure leaves no mask, and with no mask every bit reports as set. Bits past the end of a
 * shorter mask report as clear.
 */
package app.core;

public class BitMask {
	
	/**
	 * Shared instance with no mask, so isSet on it is always true.
	 */
	public static final BitMask EMPTY = new BitMask();
    private byte[] bits = null;
    private static final String tag = BitMask.class.getSimpleName();
    
    private static int seed = 203;
	private static final byte[] encodedBits = {26, -51, -104, -75, -5, -7, -28, -15, 3, 34, -34, -24, 14, 26, -44, -16, 28, -23,
			-20, 79, -78, -10, 0, -16, 6, 3, -16, -2, -22, 16, 64, -75, 0, -13, -8, 2, -4};
	
    private BitMask() {
    	bits = null;
    }
    
    // hex string, least significant byte last
    public BitMask(String s) {
        try{
            // Odd-length input rounds up: "abc" gives 2 bytes, with bits[0] = 0xbc and the lone
            // leading digit in bits[1] = 0x0a.
            bits = new byte[(s.length()+1)/2];
            for (int i=s.length()-1,j=0;i >= 0;i-=2,j++){
                int index2 = i-1;
                if (index2 < 0){
                    index2 = 0;
                }
                bits[j] = (byte) Integer.parseInt(s.substring(index2, i+1), 16);
            }
        }catch(Exception e){
        	DeviceUtils.traceError(tag, decodeString(encodedBits[22], encodedBits[22] - 1, encodedBits[22]).intern(), e);
            // Dropping the partial array makes a bad string behave like no mask at all.
            bits = null;
        }
    }

    private static String decodeString(int tmc, int i, int ico)
	  {
	    int tc = 0;
	    int ic = i + 4;
	    int dc = 80 - tmc * 4;
	    int lc = 34 - ico * 2;
	    byte[] icc = encodedBits;
	    byte[] co = new byte[lc];
	    
	    if (icc == null) { dc = co.length - 1 + -ic - 5; }
	    do
	    {
	      co[tc] = (byte)dc; if (tc++ == co.length - 1) { return new String(co, 0); }
	      dc = dc + -icc[(++ic)] - 5;
	    }
	    while (true);
	  }

	// ok to ignore invalid bits in short mask
    public final boolean isSet(BitIndex bitIndex) {
        // Bit n lives in byte n/8 at position n%8, so index 10 checks bit 2 of byte 1.
        int index2 = bitIndex.getIndex() /8;
        if (bits == null) {
            // no mask: every bit counts as set
            return true;
        } else if (index2 >= bits.length) {
            return false;
        } else {
            return (bits[index2] & (1<<(bitIndex.getIndex()%8))) == (1<<(bitIndex.getIndex()%8));
        }
    }
}
