/*
 * Exposes a Buffer2 as an InputStream. Reads consume bytes from the buffer, available reports the
 * remaining size capped to the int range, and close does nothing. toString appends a suffix built
 * from the byte table to the buffer's text.
 */
package app.core;

import java.io.InputStream;

class SourceInputStream extends InputStream {
    private static final byte[] encoded = new byte[]{65, 39, 113, -74, 64, 10, 7, 10, 4, -28, 38, 3, -8, 1, 17, -64, 6};
    final Buffer2 source;

    SourceInputStream(Buffer2 buffer2) {
        this.source = buffer2;
    }

    @Override
    public int read() {
        if (this.source.size > 0) {
            // Masking with 255 maps the signed byte into 0..255, so -1 is returned only when the
            // buffer is empty.
            return this.source.readByte() & 255;
        }
        return -1;
    }

    @Override
    public int read(byte[] bArr, int index, int byteCount) {
        // Bulk reads, including the end-of-data result, are left entirely to readInto.
        return this.source.readInto(bArr, index, byteCount);
    }

    @Override
    public int available() {
        // size is a long, and the cap stops buffers larger than 2147483647 bytes from overflowing
        // the int result.
        return (int) Math.min(this.source.size, 2147483647L);
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        String s = String.valueOf(this.source);
        int length = encoded[13] - 1;
        return s + decodeString(length, length, -encoded[13]).intern();
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int lengthBase, int keyBase, int position) {
        byte[] src = encoded;
        int resultIdx = 0;
        // The output length is 14-lengthBase*4 and the first byte is keyBase*2+46. Each later byte
        // adds the next table entry minus 5, reading from index position+5, because y is
        // incremented before each read.
        int len = 14 - (lengthBase * 4);
        int x = (keyBase * 2) + 46;
        int y = position + 4;
        byte[] dst = new byte[len];
        int max = len - 1;
        if (src == null) {
            x = (max + y) - 5;
        }
        while (true) {
            y++;
            dst[resultIdx] = (byte) x;
            if (resultIdx == max) {
                break;
            }
            resultIdx++;
            x = x + src[y] - 5;
        }
        return new String(dst, 0);
    }
}
