/*
 * Maps a one-byte code to a text label. A static block fills a map for codes 0 through 24 by
 * rebuilding each label from the offset table, and labelOf falls back to one more rebuilt string
 * for any other code. Instances read their code from a ByteBuffer and look up the label only when
 * asked.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

public class CodeLabel {
	private byte code;
	
	/**
	 * Offsets read by decode, which adds each entry plus 15 to the previous byte, so changing one
	 * entry shifts every later byte of any string that reads it.
	 */
	private static final short[] table =
			{16, -60, -111, -54, 4, -1, -80, -16, 4, -1, -81, -12, 4, -1, -81, -13, 4, -1,
				-81, -14, 4, -1, -81, -15, 4, -1, -81, -8, 4, -1, -81, -9, 4, -1, -81, -10, 4, -1,
				-81, -11, 18, -14, -32, -14, -6, -9, 4, -1, -81, -16, 3, -6, -20, -9, -12, 42,
				-20, -34, -8, 20, -12, -14, -10, -25, -14, -2, -13, -30, -2, 1, -10, 133, -159,
				-22, -2, 4, -1, -80, -13, 4, -1, -80, -14, 4, -1, -80, -15, 159, -147, -26, -17,
				-1, -31, -10, 109, -143, -10, -17, -2, -30, -2, 34, -31, -12, -11, -4, -16, -22,
				-12, -11, -29, -2, 4, -1, -78, 15, -10, -25, -22, -27, -12, -1, -14, -26, -11,
				-15, -8, 10, -27, -12, -9, -25, -2, -15, -9, -30, -2, -97, 37, 22, -24, 3,
				-12, -21, -12, -12, -14, -10, -25, -14, -2, -13, 30, -10, -37, -13, -10, -4, -29,
				-6, -24, -2};
	
	private static int seed = 4;
	
	
	/**
	 * Keys are autoboxed bytes. labelOf checks containsKey before get, so a code with no entry
	 * gets the fallback string instead of null.
	 */
	private static final Map<Byte, String>labels = new WeakHashMap<Byte, String>();
	/**
	 * Static initialisers run in textual order, so table and seed are already set when this block
	 * calls decode. Moving the block above them would leave them unset.
	 */
	static
	{
		labels.put((byte)0, decode(seed|0x30, seed+1, 114));
		labels.put((byte)1, decode(seed,seed,seed|0x90));
		labels.put((byte)2, decode(table[127],-table[39],-table[2]));
		labels.put((byte)3, decode(table[40],-table[27], seed|0x20));
		labels.put((byte)4, decode(-table[90],-table[39], seed|0x68));
		labels.put((byte)5, decode(table[69],seed,seed|0x33));
		labels.put((byte)6, decode(table[40],table[50],0x89));
		labels.put((byte)7, decode(seed+3,seed-4,(seed-4)|0x53));
		labels.put((byte)8, decode(seed-4,table[50],-table[137]));
		labels.put((byte)9, decode(-table[90],table[127],table[55]));
		labels.put((byte)10, decode(-table[90],table[127],table[0]));
		labels.put((byte)11, decode(-table[90],table[127],-table[11]));
		labels.put((byte)12, decode(-table[90],table[127],-table[27]));
		labels.put((byte)13, decode(-table[90],table[127],seed));
		labels.put((byte)14, decode(-table[90],table[127],-table[42]));
		labels.put((byte)15, decode(-table[90],table[127],seed | 0x18));
		labels.put((byte)16, decode(-table[90],table[127],-table[140]));
		labels.put((byte)17, decode(-table[90],table[127],table[59]));
		labels.put((byte)18, decode(table[40],-table[27], 0x41));
		labels.put((byte)19, decode(seed-4,table[127],0x33));
		labels.put((byte)20, decode(-table[90],table[127],seed-4));
		labels.put((byte)21, decode(-table[90],table[127],table[127]|0x45));
		labels.put((byte)22, decode(-table[90],table[127],table[127]|0x41));
		labels.put((byte)23, decode(-table[90],table[127],seed|0x43));
		labels.put((byte)24, decode(table[40],-table[31],seed|0x2A));
	}
	
	public static String labelOf(byte key)
	{
		return labels.containsKey(key) ?
				labels.get(key) :
				decode(table[59],(seed-4),(seed-4)|0x7B);
	}
	
	/**
	 * Consumes one byte at the buffer's current position and advances it; throws
	 * BufferUnderflowException if no bytes remain.
	 */
	public CodeLabel(ByteBuffer buffer) {
		code = buffer.get();
	}
	
	public String getLabel() {
		return labelOf(code);
	}
	
	public byte getCode() {
		return code;
	}
	
	public void setCode(byte code) {
		this.code = code;
	}
	
	// Rebuilds an encoded string from the offset table
	private static String decode(int p1, int p2, int p3)
	{
		
		// The first byte is 65 + p1 and the length is 15 - p2, so p2 must be below 15. For key 1,
		// p2 is seed, which is 4, giving 11 bytes.
		int a = 65 + p1;
		int b = 15 - p2;
		byte[] r = new byte[b];
		
		short[] t = table;
		// Reading starts at table index p3 + 4, so p3 + 4 + length - 2 must stay inside table.
		int q = p3 + 4;
		if (t == null)
		{
			a = a + b + 15;
			q++;
		}
		
		
		int index = 0;
		while (true) {
			r[index++] = (byte)(a);
			// The hibyte-0 String constructor turns each byte into one char of value byte & 0xFF,
			// and the result is interned.
			if (index == b)
				return new String(r, 0).intern();
			a = a + t[q++] + 15;
		}
	}

}
