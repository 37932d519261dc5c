/*
 * Fills the three inherited blocks with 7, 128 and 4 bytes, read in that order from the buffer's
 * current position.
 */
package app.core;

import java.nio.ByteBuffer;

public class ShortKeyRecord extends BinaryBlocks {
	public ShortKeyRecord(ByteBuffer dataFile) {
		this.firstBlock = new byte[7];
		this.secondBlock = new byte[128];
		this.thirdBlock = new byte[4];
		dataFile.get(this.firstBlock);
		dataFile.get(this.secondBlock);
		dataFile.get(this.thirdBlock);
	}
}
