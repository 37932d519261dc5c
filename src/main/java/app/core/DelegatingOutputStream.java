/*
 * Adapts a Buffer2 to the OutputStream API by forwarding single bytes and byte ranges straight
 * into that buffer. Flush and close do nothing, so the buffer stays usable after the stream is
 * closed. toString appends a suffix built from the byte table to the buffer's own text.
 */
package app.core;

import java.io.OutputStream;

class DelegatingOutputStream extends OutputStream {
    private static final byte[] encoded = new byte[]{90, -73, -15, -30, 67, 8, 1, -2, 7, 1, -31, 35, 0, -11, -2, 14, -67, 3};
    /**
     * Every write lands here, and the buffer is shared with whoever passed it in.
     */
    final Buffer2 sink;


    DelegatingOutputStream(Buffer2 buffer2) {
        this.sink = buffer2;
    }

    @Override
    public void write(int i) {
        // The cast keeps only the low 8 bits of the int, which is how OutputStream.write(int) is
        // defined.
        this.sink.writeByte((byte) i);
    }

    @Override
    public void write(byte[] data, int offset, int byteCount) {
        this.sink.writeBytesRange(data, offset, byteCount);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        String s = String.valueOf(this.sink);
        byte length = encoded[12];
        return s + decodeString(length, length, -encoded[6]).intern();
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int lengthBase, int keyBase, int position) {
        // The output length is lengthBase*3+15 bytes. The first byte is keyBase*2+46, and each
        // later byte is the previous one plus the next table entry minus 2, reading the table from
        // index position+5.
        int len = (lengthBase * 3) + 15;
        int key = (keyBase * 2) + 46;
        byte[] src = encoded;
        int resultIdx = 0;
        int x = position + 4;
        byte[] dst = new byte[len];
        int max = len - 1;
        if (src == null) {
            key = key + max - 2;
        }
        while (true) {
            dst[resultIdx] = (byte) key;
            x++;
            if (resultIdx == max) {
                break;
            }
            resultIdx++;
            key = key + src[x] - 2;
        }
        return new String(dst, 0);
    }
}
