/*
 * Wraps a header set and a body source as a ResponseBody. The content type is parsed from one
 * decoded header name, the length comes from HttpHeaderUtil.parseContentLength, and the source is
 * returned exactly as given.
 */
package app.core;

public final class HttpResponse2 extends ResponseBody
{
    /**
     * Assigned in the static block at the end of the class, which runs before any instance method
     * can decode.
     */
    private static final byte[] encodedBytes;
    private static int decodeSeed2 = 109;
    private final Headers headers;
    private final BufferSource responseBody;

    public HttpResponse2(final Headers headers, final BufferSource responseBody) {
        this.headers = headers;
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        // Returns null when the header is absent; otherwise it returns whatever MediaType.parse
        // makes of the value.
        final String value = this.headers.get(decodeString(0, 0, 0).intern());
        return (value != null) ? MediaType.parse(value) : null;
    }

    @Override
    public long contentLength() {
        return HttpHeaderUtil.parseContentLength(this.headers);
    }

    @Override
    public BufferSource source() {
        return this.responseBody;
    }

    // Decodes a string from the byte table
    private static String decodeString(final int lengthKey, final int seed, final int offset) {
        // lengthKey 0 gives 12 bytes, and reading starts at entry offset*4+4. With arguments 0, 0,
        // 0 the first byte is 67, and the next 11 bytes each add entries 4 through 14 minus 13.
        // That read ends exactly at the last entry of the 15-entry table.
        final int length = 12 - lengthKey * 3;
        int readIndex = offset * 4 + 4;
        int outIndex = -1;
        final byte[] encodedBytes = HttpResponse2.encodedBytes;
        int current = 67 - seed * 3;
        byte[] bytes = new byte[length];
        final int lastIndex = length - 1;
        if (encodedBytes == null) {
            readIndex++;
            current = current + lastIndex - 13;
        }
        while (true) {
            bytes[++outIndex] = (byte)current;
            if (outIndex == lastIndex) {
                // Unlike the decoders in the other files this does not intern, so contentType
                // interns the result itself.
                return new String(bytes, 0);
            }
            current = current + encodedBytes[readIndex++] - 13;
        }
    }
    
    static {
        encodedBytes = new byte[] { 69, -25, 115, -99, 57, 12, 19, -2, 22, 19, -58, 52, 50, 4, 2 };
    }
}
