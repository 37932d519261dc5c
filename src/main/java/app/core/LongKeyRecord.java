/*
 * Fills the three inherited byte blocks by reading them one after another from the buffer's
 * current position. The size of the first block depends on a format code.
 */
package app.core;

import java.nio.ByteBuffer;

public class LongKeyRecord extends BinaryBlocks {
	public LongKeyRecord(ByteBuffer dataFile, Integer dataFormat) {
		// Format 0xF8 gives a 7-byte first block. Any other value, null included, gives 9 bytes,
		// because equals on a non-null Integer returns false for null.
		if (Integer.valueOf(0xF8).equals(dataFormat)) {
			this.firstBlock = new byte[7];
		} else {
			this.firstBlock = new byte[9];
		}
		this.secondBlock = new byte[192];
		this.thirdBlock = new byte[4];
		// Reads must stay in this order, and each one advances the buffer position. If fewer bytes
		// remain than a block needs, ByteBuffer.get throws BufferUnderflowException.
		dataFile.get(this.firstBlock);
		dataFile.get(this.secondBlock);
		dataFile.get(this.thirdBlock);
	}
}
