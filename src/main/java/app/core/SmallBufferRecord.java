/*
 * Reads a 138-byte record from a ByteBuffer's current position into three blocks of 6, 128 and 4
 * bytes.
 */
package app.core;

import java.nio.ByteBuffer;

public class SmallBufferRecord extends BinaryBlocks {
    public SmallBufferRecord(ByteBuffer byteBuffer) {
        firstBlock = new byte[6];
        secondBlock = new byte[128];
        thirdBlock = new byte[4];
        byteBuffer.get(firstBlock);
        byteBuffer.get(secondBlock);
        byteBuffer.get(thirdBlock);
    }
}
