/*
 * Parses a fixed-layout header from a ByteBuffer: one marker byte, one version byte, a FileHeader
 * and a 10-byte signature. They are read in that order, so each part starts where the previous one
 * stopped. A mismatch in either of the first two bytes ends parsing with a FormatException whose
 * message comes from decode.
 */
package app.core;

import java.nio.ByteBuffer;

public class DataSection {

    private static final short[] lookupShorts = {
	79, -125, -28, 89, -148, 122, 11, 6, 73, -64, 3, -9, 86, -32, -25, -15, 19, -5, -1, 3,
	6, 1, 14, -5, 3, 7, 86, -47, -29, 23, -15, 15, -6, 20, -1, 7, -9, 34,
	-13, 0, 1, 80, -81, 11, 11, -145, 148, -4, 15, 6, 74, -9, -2, 75, -66,
	-146, 142, 86, -47, -29, 23, -15, 15, -6, 20, -1, 7, -9, 34, -13, 0,
	1, 80, -74, 9, 10, -1, -8, 88, -71, 0, 1, 4, 17, -2, -5, 87
    };
    private static int decodeSeed = 19;

    // Builds a string from the running difference of lookupShorts deltas.
    private static String decode(int lengthBase, int offsetBase, int valueBase) {
	// Output length grows by 11 per unit of lengthBase, so lengthBase 0 gives 37 bytes and 1 gives
	// 48. Each later byte is the previous one minus the next lookupShorts entry plus 4, starting
	// at index 51 - offsetBase*47.
	int length = (lengthBase * 11) + 37;
	int i4 = 84 - (valueBase * 8);
	int i5 = 0;
	short[] myDataBytesShort = lookupShorts;
	int i6 = 50 - (offsetBase * 47);
	byte[] buf = new byte[length];
	if (myDataBytesShort == null) {
	    i4 = (i6 + (-i4)) + 4;
	}
	while (true) {
	    buf[i5++] = (byte) i4;
	    i6++;
	    if (i5 == length) {
		return new String(buf, 0);
	    }
	    i4 = (i4 + (-myDataBytesShort[i6])) + 4;
	}
    }

    public static final Short HEADER_MARKER = 134;

    private FileHeader header;
    private byte[] signature;
    private int version;
    private Short messageType;

    public DataSection(ByteBuffer buffer) throws FormatException {
	this.signature = new byte[10];
	// The marker goes through ShortByteCodec.unsignedByteToShort instead of being compared as a
	// raw byte, because 134 lies outside the signed byte range of -128..127.
	if (!HEADER_MARKER.equals(ShortByteCodec.unsignedByteToShort(buffer.get()))) {
	    short s = lookupShorts[39];
	    throw new FormatException(decode(s, s, s).intern());
	} else {
	    // buffer.get() is signed, which is fine for 20; any other value, including a negative one,
	    // is rejected before the FileHeader is read.
	    this.version = buffer.get();
	    if (this.version != 20) {
		short s = lookupShorts[21];
		throw new FormatException(decode(s, s, s).intern());
	    } else {
		// FileHeader consumes its own bytes from the shared buffer, so the signature is read from
		// wherever it stops. get(signature) throws BufferUnderflowException if fewer than 10 bytes
		// remain.
		this.setHeader(new FileHeader(buffer));
		buffer.get(this.signature);
	    }
	}
    }

    public FileHeader getHeader() {
	return this.header;
    }

    void setHeader(FileHeader header) {
	this.header = header;
    }

    public byte[] getSignature() {
	return this.signature;
    }

    public void setSignature(byte[] signature) {
	this.signature = signature;
    }
}
