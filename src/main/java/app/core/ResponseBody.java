package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public abstract class ResponseBody implements Closeable {
    /**
     * Multiple calls to {@link #charStream()} must return the same instance.
     */
    private Reader charReader;



    /**
     * Returns the content type of this body, or null if unknown.
     */
    public abstract MediaType contentType();

    /**
     * Returns the content length, or -1 if the content length is unknown.
     */
    public abstract long contentLength();

    public abstract BufferSource source();

    /**
     * Returns an {@link java.io.InputStream} over this body's source.
     */
    public final InputStream byteStream() {
        return source().inputStream();
    }

    /**
     * Reads the whole body into a byte array and closes the source. Fails if the declared
     * length does not fit into an array or does not match the number of bytes read.
     */
    public final byte[] bytes() throws IOException {
        long contentLength = contentLength();
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException(decodeString(encodedKey[24], encodedKey[46], encodedKey[46]).intern() + contentLength);
        }

        BufferSource bufferedSource = source();
        byte[] result;
        try {
            result = bufferedSource.readByteArrayAll();
        } finally {
            Util.closeQuietly(bufferedSource);
        }

        if (contentLength != -1 && contentLength != result.length) {
            throw new IOException(decodeString(encodedKey[24], encodedKey[24] | 0x42, encodedKey[48]).intern());
        }
        return result;
    }

    /**
     * Returns the body as a stream of characters, decoded with the body's charset.
     */
    public final Reader charStream() {
        return charReader != null
                ? charReader
                : (charReader = new InputStreamReader(byteStream(), charset()));
    }

    /**
     * Returns the body as a string, decoded with the body's charset.
     */
    public final String string() throws IOException {
        return new String(bytes(), charset().name());
    }

    private Charset charset() {
        MediaType contentType = contentType();
        return contentType != null ? contentType.getCharset(Util.charset) : Util.charset;
    }

    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    /**
     * Returns a new response body that transmits {@code content}. If {@code contentType} is
     * non-null and lacks a charset, the default charset is used and the content type is extended.
     */
    public static ResponseBody createFromString(MediaType contentType, String content) {
        Charset charset = Util.charset;
        if (contentType != null) {
            charset = contentType.getCharset();
            if (charset == null) {
                charset = Util.charset;
                contentType = MediaType.parse(contentType + decodeString(encodedKey[46], encodedKey[41], encodedKey[41] | 0x11).intern());
            }
        }
        Buffer2 buffer = new Buffer2().writeString(content, charset);
        return create(contentType, buffer.size(), buffer);
    }

    /**
     * Returns a new response body that transmits {@code content}.
     */
    public static ResponseBody createFromBytes(MediaType contentType, byte[] content) {
        Buffer2 buffer = new Buffer2().writeBytes(content);
        return create(contentType, content.length, buffer);
    }

    /**
     * Returns a new response body that transmits {@code content}.
     */
    public static ResponseBody create(final MediaType contentType, final long contentLength,
                                      final BufferSource content) {
        if (content == null) {
            throw new NullPointerException(decodeString(-encodedKey[20], encodedKey[12] - 1, encodedKey[50]).intern());
        }
        return new ResultHolder(contentType, contentLength, content);
    }

    private static final byte[] encodedKey = {52, -66, -124, -52, 47, 2, 9, -12, 12, 9, -68, 34, 28, 12, -4, 16, -9, -69, 68, 16, -7, -65, 86, 4, 1, -10, -1, 15, -74, 79, -4, 12, -4, 16, -9, -69, 71, 8, 13, -15, 9, 14, -10, 3, -1, 9, 0, -12, 5, -66, 32, 3, -26, 81, 10, -6, 3, -24, 70, 8, -4, 20, 4, -11, 18, -52, 59, 2, -11, -54, 14, 33, 16, 3, 4, 8, -81, 69, 22, -12, 3, 2, 16, -79, 72, 12, 9, -8, 12, -10, -66, 69, 16, -8, 24, -86, 73, 12, 6, -79, 70, 15, 2, 9, -12, 12, 9, -81, 79, -4, 12, -4, 16, -9, -43, -23, };

    private static int decodeSeed = 201;

    private static String decodeString(int start, int position, int lengthBase) {
        int v = start * 8 + 59;
        int j = 0;
        int i = 70 - position;

        byte[] key = encodedKey;
        int length = 46 - lengthBase;
        byte[] result = new byte[length];
        if (key == null) {
            v = v + i - 3;
        }
        for (; ; ) {
            i++;
            result[j] = (byte) v;
            if (++j == length) {
                return new String(result, 0);
            }
            v = v + key[i] - 3;
        }
    }
}
