/*
 * Holds a four-field sync frame carried both as JSON, through Jackson property names, and as
 * bytes. The ByteBuffer constructor reads four bytes and requires the first to equal MAGIC. write
 * packs status and syncnr into a PacketWriter buffer and passes it to PacketWriter.writeFrame with
 * MAGIC. All fields are boxed Shorts, so a default-constructed frame holds nulls until set.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class SyncFrame implements Serializable {
	private static final long serialVersionUID = -1L;

	@JsonProperty("tag")
	private Short tag;

	@JsonProperty("len")
	private Short len;

	@JsonProperty("status")
	private Short status;

	@JsonProperty("syncnr")
	private Short syncnr;

	public static final short MAGIC = 135;

	/**
	 * Jackson's default deserialization needs a no-argument constructor.
	 */
	public SyncFrame() {
		super();
	}

	public SyncFrame(Short tag, Short len, Short status, Short syncnr) {
		this.tag = tag;
		this.len = len;
		this.status = status;
		this.syncnr = syncnr;
	}

	public SyncFrame(ByteBuffer frame) {
	    // Each get() consumes one byte at the buffer's position. A valid frame advances the
	    // position by four.
	    tag = ShortByteCodec.unsignedByteToShort(frame.get());
	    // tag is a Short, so != unboxes it and compares numerically with MAGIC. On a mismatch the
	    // exception names the read tag, this class and MAGIC, and only one byte has been consumed
	    // by then.
	    if (tag != MAGIC) {
			int i;
			throw new RuntimeException(new StringBuilder(decodeString(lookupBytes[33], lookupBytes[6], -lookupBytes[38]).intern()).append(tag)
					.append(decodeString(lookupBytes[1] - 1, lookupBytes[27], -lookupBytes[24]).intern()).append(getClass().getName())
					.append(decodeString(lookupBytes[1] - 1, i = -lookupBytes[36], i).intern()).append(MAGIC)
					.append(decodeString(43, lookupBytes[27], lookupBytes[33]).intern())
					.toString());
	    }
	    len = ShortByteCodec.unsignedByteToShort(frame.get());
		status = ShortByteCodec.unsignedByteToShort(frame.get());
		syncnr = ShortByteCodec.unsignedByteToShort(frame.get());
	}

	public Short getTag() {
		return tag;
	}

	public void setTag(Short tag) {
		this.tag = tag;
	}

	public Short getLen() {
		return len;
	}

	public void setLen(Short len) {
		this.len = len;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getSyncnr() {
		return syncnr;
	}

	public void setSyncnr(Short syncnr) {
		this.syncnr = syncnr;
	}

	public void write(ByteBuffer frame) {
		ByteBuffer buffer = PacketWriter.allocateBuffer();
		// byteValue keeps only the low 8 bits. A null status or syncnr throws
		// NullPointerException. The tag and len fields are not written here.
		buffer.put(status.byteValue());
		buffer.put(syncnr.byteValue());
		PacketWriter.writeFrame(frame, MAGIC, buffer);
	}

	private static final byte[] lookupBytes = { 124, 46, -64, -108, 7, -79, 9, 70, -84, -5, 9, 11,
			69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73, -10, 83, -78,
			-1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8 };

	private static int seed = 143;

	// Builds a string from the running differences stored in lookupBytes.
	private static String decodeString(int i, int j, int k) {
		int j1 = 0;
		int m = j + 4;
		int n = 84 - i;
		int i1 = k + 1;
		byte[] abyte1 = lookupBytes;
		byte[] abyte2 = new byte[i1];
		int k1 = i1 - 1;
		if (abyte1 == null) {
			n += -m;
		}
		// The output has k + 1 bytes, starting at 84 - i. Each later byte subtracts the next table
		// entry, starting at index j + 5.
		for (;;) {
			m++;
			abyte2[j1] = (byte) n;
			if (j1++ == k1) {
				break;
			}
			n += -abyte1[m];
		}
		return new String(abyte2, 0);
	}

}
