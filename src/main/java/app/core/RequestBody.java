/*
 * Base for request payloads: subclasses report a media type and write their bytes into a ByteSink,
 * while the static factories wrap a file, a string, a ByteString or a byte range in a concrete
 * body. The string factory takes its charset from the media type and falls back to Util.charset
 * when the type names none. contentLength returns -1 unless a subclass overrides it.
 */
package app.core;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.nio.charset.Charset;

public abstract class RequestBody {
    /**
     * Read only by decodeString. The two calls below consume entries 4 to 17 and 18 to 31, which
     * is the whole table after its first four bytes.
     */
    private static final byte[] encodedBytes = new byte[]{93, 37, 9, -81, 15, 2, 9, -12, 12, 9, -81, 32, 3, -26, 81, 10, -6, 3, -24, 70, 8, -4, 20, 4, -11, 18, -52, 59, 2, -11, -54, 14};
    private static int decodeKey = 228;

    public abstract MediaType contentType();

    public abstract void writeTo(ByteSink byteSink) throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException;

    public static RequestBody create(MediaType contentType, File file) {
        if (file == null) {
            // A null file fails here with a NullPointerException whose 15-character message comes
            // from decodeString(0, 0, 0).
            throw new NullPointerException(decodeString(0,0,0).intern());
        }
        return new FileRequestBody(contentType, file);
    }

    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = Util.charset;
        if (contentType != null) {
            charset = contentType.getCharset();
            // A type without a charset gets Util.charset for encoding, and contentType is
            // re-parsed with the decoded suffix from decodeString(0, 1, 1) appended. A null
            // contentType skips this step and also uses Util.charset.
            if (charset == null) {
                charset = Util.charset;
                contentType = MediaType.parse(contentType + decodeString(0,1,1).intern());
            }
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(MediaType contentType, ByteString content) {
        return new StreamRequestBody(contentType, content);
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(MediaType contentType, byte[] content, int offset, int byteCount) {
        if (content == null) {
            throw new NullPointerException(decodeString(0,0,0).intern());
        }
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new ByteArrayRequestBody(contentType, byteCount, content, offset);
    }

    // Rebuilds a string from the delta-encoded byte table.
    private static String decodeString(int i,int j,int k) {
        // The length is 3i + 15, the first byte is 99 - 40j, and reading starts at 14k + 4. Each
        // next byte adds table[index] - 3. The result is not interned here, so the callers intern
        // it.
        int last = (i * 3) + 15;
        int value = 99 - (j * 40);
        int index = (k * 14) + 4;
        byte[] table = encodedBytes;
        byte[] result = new byte[last];
        int pos = 0;
        last--;
        if (table == null) {
            value = value + index - 3;
            index++;
        }
        while (true) {
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }
            pos++;
            value = value + table[index] - 3;
            index++;
        }
    }

    public long contentLength() throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException {
        return -1;
    }
}
