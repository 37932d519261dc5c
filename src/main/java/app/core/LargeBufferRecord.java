/*
 * Reads a 261-byte record from a ByteBuffer's current position into three blocks of 9, 248 and 4
 * bytes.
 */
package app.core;

import java.nio.ByteBuffer;

public class LargeBufferRecord extends BinaryBlocks {
    public LargeBufferRecord(ByteBuffer byteBuffer) {
        firstBlock = new byte[9];
        secondBlock = new byte[248];
        thirdBlock = new byte[4];
        byteBuffer.get(firstBlock);
        byteBuffer.get(secondBlock);
        byteBuffer.get(thirdBlock);
    }
}
