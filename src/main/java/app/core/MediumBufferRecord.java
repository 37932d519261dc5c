/*
 * Reads a 141-byte record from a ByteBuffer's current position into three blocks of 9, 128 and 4
 * bytes.
 */
package app.core;

import java.nio.ByteBuffer;

public class MediumBufferRecord extends BinaryBlocks {
    public MediumBufferRecord(ByteBuffer byteBuffer) {
        firstBlock = new byte[9];
        secondBlock = new byte[128];
        thirdBlock = new byte[4];
        byteBuffer.get(firstBlock);
        byteBuffer.get(secondBlock);
        byteBuffer.get(thirdBlock);
    }
}
