/*
 * Serializes a list of parts into a multipart request body. Builder collects parts and a media
 * type, and build hands them, with a boundary, to the constructor. writeOrCountBytes does two
 * jobs. For writeTo it writes the framed parts to a sink. For contentLength it measures the
 * framing in a scratch buffer and adds each body's declared length, and contentLength caches that
 * total. Part.createFormData builds a header value through appendQuotedString, and Part.create
 * checks the headers before a part exists. Fixed strings come from each class's decodeString over
 * its own byte table.
 */
package app.core;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MultipartBody extends RequestBody {
    private static final byte[] ENCODED_TABLE = {82, -80, 70, 115, -46, -1, -8, 13, -11, -8, 69, -33, -27, -11, 5, -15, 10, 44, 24, -10, 7, -10, 9, -9, 13, -19, -4, 67, -55, -7, 0, 0, -16, -3, -13, -19, -13, -22, -15, -2, -10, 7, -10, 9, -9, 13, -19, -4, 67, -52, -13, -10, 13, -15, 2, 11, -21, 9, -15, 15, -10, 7, -10, 9, -9, 13, -19, -4, 67, -57, -11, -5, 3, 62, -57, 1, -21, 17, -10, 7, -10, 9, -9, 13, -19, -4, 67, -64, 2, -17, 17, -1, -10, 7, -10, 9, -9, 13, -19, -4, 67, -67, 13, -19, 15, -13, -2, 5, -9, 25, -68, -15, -8, 5, 8, 1, -19, -9, 58, -46, -1, -8, 13, -11, -8, 69, -41, -39, 7, 9, 41, 24};
    /**
     * Non-final; its masked value supplies arguments to several decodeString calls below, so
     * changing it changes the strings those calls produce.
     */
    private static int DECODE_KEY = 63;
    /**
     * These constants call decodeString during class initialization, so ENCODED_TABLE and
     * DECODE_KEY must stay declared above them; declared below, they would not yet be set when
     * these initializers run.
     */
    public static final MediaType ALTERNATIVE = MediaType.parse(decodeString(ENCODED_TABLE[30], ENCODED_TABLE[30] | 36, ENCODED_TABLE[30]));
    public static final MediaType DIGEST = MediaType.parse(decodeString(ENCODED_TABLE[30], ENCODED_TABLE[59], ENCODED_TABLE[14]));
    public static final MediaType FORM = MediaType.parse(decodeString(ENCODED_TABLE[30], ENCODED_TABLE[30] | 56, ENCODED_TABLE[54]));
    public static final MediaType MIXED = MediaType.parse(decodeString(ENCODED_TABLE[30], ENCODED_TABLE[30] | 74, DECODE_KEY & 6));
    public static final MediaType PARALLEL = MediaType.parse(decodeString(ENCODED_TABLE[30], ENCODED_TABLE[30] | 88, ENCODED_TABLE[72]));
    /**
     * Framing bytes: colon-space between a header name and value, CRLF at line ends, and the
     * double dash that precedes every boundary.
     */
    private static final byte[] COLON_SPACE = {58, 32};
    private static final byte[] CRLF = {13, 10};
    private static final byte[] DASH_DASH = {45, 45};
    private final ByteString boundary;
    /**
     * -1 means not yet computed; because writeOrCountBytes also returns -1 for an unknown length,
     * such a result is stored as -1 and recomputed on every call.
     */
    private long contentLengthCache = -1;
    private final MediaType fullContentType;
    private final List<Part> parts;
    private final MediaType type;

    /**
     * Collects parts in insertion order; the type defaults to MIXED and the boundary, fixed at
     * construction, is a random UUID unless one is given.
     */
    public static final class Builder {
        private static final byte[] TABLE = {127, -9, 8, -37, 12, -5, 12, -7, 11, -11, 21, 6, 44, -5, 12, -7, 11, -11, 21, 6, -80, 70, 17, -7, 25, -85, 81, 12, 2, 5, -80, 76, -3, 25, -13, -65, 69, 23, -80, 80, -3, 0, 22, 5, -80, 83, 3, -5, -65, 84, -11, 21, 6, -66, 12, -5, 12, -7, 11, -11, 21, 6, -80, 5, 32, -25, 9, -5, -7, -65, 33, 4, -25, 82, 11, -5, 4, -11, 21, 6, -80, 33, 4, -25, 82, 11, -5, 4};
        private static int DECODE_KEY = 192;
        private final ByteString boundary;
        private final List<Part> parts;
        private MediaType type;

        public Builder() {
            this(UUID.randomUUID().toString());
        }

        public Builder(String boundary) {
            this.type = MultipartBody.MIXED;
            this.parts = new ArrayList();
            // The boundary is kept as its UTF-8 bytes and written verbatim around every part, so
            // it must not occur inside any part's content.
            this.boundary = ByteString.encodeUtf8(boundary);
        }

        public Builder addFormDataPart(String name, String value) {
            return addPart(Part.createFormData(name, value));
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            return addPart(Part.createFormData(name, filename, body));
        }

        public Builder addPart(RequestBody body) {
            return addPart(Part.create(body));
        }

        public Builder addPart(Headers headers, RequestBody body) {
            return addPart(Part.create(headers, body));
        }

        /**
         * Every other add method funnels here; a null part throws NullPointerException and nothing
         * is added.
         */
        public Builder addPart(Part part) {
            if (part != null) {
                this.parts.add(part);
                return this;
            }
            throw new NullPointerException(decodeString(TABLE[71], TABLE[46], 72));
        }

        /**
         * At least one part is required; an empty builder throws IllegalStateException instead of
         * producing a body.
         */
        public MultipartBody build() {
            if (!this.parts.isEmpty()) {
                return new MultipartBody(this.boundary, this.type, this.parts);
            }
            throw new IllegalStateException(decodeString(39, 34, -TABLE[7]));
        }

        /**
         * Only media types whose getType() equals one decoded string are accepted; any other
         * throws IllegalArgumentException with the type appended to the message, null throws
         * NullPointerException, and in both cases the current type stays unchanged.
         */
        public Builder setType(MediaType type) {
            if (type != null) {
                String expected = decodeString(-TABLE[7], TABLE[41], TABLE[41] - 1);
                if (type.getType().equals(expected)) {
                    this.type = type;
                    return this;
                }
                throw new IllegalArgumentException(decodeString(-TABLE[7], TABLE[71], 49) + type);
            }
            throw new NullPointerException(decodeString(TABLE[41], TABLE[46], 61));
        }

        // Decodes a string from the encoded table.
        private static String decodeString(int base, int lengthOffset, int offset) {
            int length = lengthOffset + 9;
            int index = offset + 4;
            byte[] table = TABLE;
            int pos = 0;
            int current = 116 - base;
            byte[] out = new byte[length];
            int last = length - 1;
            if (table == null) {
                current = current + last - 4;
            }
            while (true) {
                out[pos] = (byte) current;
                index++;
                if (pos++ == last) {
                    return new String(out, 0).intern();
                }
                current = current + table[index] - 4;
            }
        }
    }

    /**
     * Pairs optional headers with a required body; parts are made only through the static
     * factories, which enforce both rules.
     */
    public static final class Part {
        private static final byte[] TABLE = {27, -77, 43, 93, 49, 4, 11, -10, 14, 11, -66, 36, 30, 14, -2, 18, -7, 49, 4, 11, -10, 14, 11, -66, 44, 42, -4, -6, 14, 8, 0, -59, 60, 2, 24, -14, -33, -22, 83, -8, 17, -3, -35, 30, -4, 24, -3, -6, 3, 22, -10, 4, -63, 77, 2, 1, 8, 6, 18, -51, -21, 40, 49, 4, 11, -10, 14, 11, -66, 36, 30, 14, -2, 18, -7, 30, -4, 24, -3, -6, 3, 22, -10, 4, -63, 77, 2, 1, 8, 6, 18, -51, -21, 40, 49, 4, 11, -10, 14, 11, -66, 44, 42, -4, -6, -8, 17, -3, -64, 34, 5, -24, 83, 12, -4, 5, -22, 75, 8, 8, -2, 14, -8, 17, -3, -35, 49, 4, 11, -10, 14, 11, -66, 28, 42, 15, 2, 4, 9, -5, 16, -6, 11, 4, 18, -6, 26, -84, 34, 5, -24, 83, 12, -4, 5};
        private static int DECODE_KEY = 48;
        private final Headers headers;
        private final RequestBody body;

        public static Part create(RequestBody body) {
            return create(null, body);
        }

        /**
         * Headers may be null. When present, they must not already carry either of two decoded
         * header names, and finding either throws IllegalArgumentException; a null body throws
         * NullPointerException.
         */
        public static Part create(Headers headers, RequestBody body) {
            if (body != null) {
                if (headers != null) {
                    String name = decodeString(-TABLE[60], TABLE[29], TABLE[29] | 119);
                    if (headers.get(name) != null) {
                        throw new IllegalArgumentException(decodeString(TABLE[33], TABLE[146], 69));
                    }
                }
                if (headers != null) {
                    String otherName = decodeString(TABLE[15] + 1, TABLE[29], TABLE[29] | 132);
                    if (headers.get(otherName) != null) {
                        throw new IllegalArgumentException(decodeString(TABLE[30], TABLE[146], 101));
                    }
                }
                return new Part(headers, body);
            }
            throw new NullPointerException(decodeString(-TABLE[60], TABLE[61] - 1, TABLE[30]));
        }

        public static Part createFormData(String name, String value) {
            return createFormData(name, null, RequestBody.create(null, value));
        }

        /**
         * Builds a one-header part whose value is a decoded prefix plus the quoted name and, when
         * filename is non-null, a decoded separator plus the quoted filename. The result goes
         * through create, so the same header checks apply; a null name throws
         * NullPointerException.
         */
        public static Part createFormData(String name, String filename, RequestBody body) {
            if (name != null) {
                StringBuilder builder = new StringBuilder(decodeString(TABLE[40], TABLE[2], (DECODE_KEY | 68)));
                MultipartBody.appendQuotedString(builder, name);
                if (filename != null) {
                    builder.append(decodeString(TABLE[49], TABLE[30], TABLE[133]));
                    MultipartBody.appendQuotedString(builder, filename);
                }
                return create(Headers.of(decodeString(TABLE[8], TABLE[29], TABLE[15]), builder.toString()), body);
            }
            throw new NullPointerException(decodeString(-TABLE[60], -TABLE[59], TABLE[61] - 1));
        }

        private Part(Headers headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        // Decodes a string from the encoded table.
        private static String decodeString(int trim, int base, int offset) {
            byte[] table = TABLE;
            int length = 33 - trim;
            int pos = 0;
            int current = base + 59;
            int index = 144 - offset;
            byte[] out = new byte[length];
            int last = length - 1;
            if (table == null) {
                current = current + index++ - 5;
            }
            while (true) {
                out[pos] = (byte) current;
                if (pos == last) {
                    return new String(out, 0).intern();
                }
                pos++;
                byte delta = table[index];
                index++;
                current = current + delta - 5;
            }
        }
    }

    /**
     * The value returned by contentType() is the given type, a decoded separator and the boundary
     * text joined and parsed again; parts are held through Util.immutableList.
     */
    MultipartBody(ByteString boundary, MediaType type, List<Part> parts) {
        this.boundary = boundary;
        this.type = type;
        this.fullContentType = MediaType.parse(type + decodeString(ENCODED_TABLE[109], 105, ENCODED_TABLE[16]) + boundary.utf8());
        this.parts = Util.immutableList(parts);
    }

    public MediaType getType() {
        return this.type;
    }

    public String getBoundary() {
        return this.boundary.utf8();
    }

    public int size() {
        return this.parts.size();
    }

    public List<Part> getParts() {
        return this.parts;
    }

    public Part getPart(int index) {
        return this.parts.get(index);
    }

    @Override
    public MediaType contentType() {
        return this.fullContentType;
    }

    @Override
    public long contentLength() throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException {
        long result = this.contentLengthCache;
        if (result != -1) {
            return result;
        }
        // Counting pass: no body is written, only framing goes to a scratch buffer, and the result
        // is cached even when it is -1.
        result = writeOrCountBytes(null, true);
        this.contentLengthCache = result;
        return result;
    }

    @Override
    public void writeTo(ByteSink sink) throws EOFException, FileNotFoundException, InterruptedIOException, ProtocolException {
        writeOrCountBytes(sink, false);
    }

    /**
     * Each part is written as dash-dash, boundary, CRLF, its header lines, optional type and
     * length lines, a blank CRLF, the body and a closing CRLF. After the last part come dash-dash,
     * boundary, dash-dash and CRLF. In counting mode, sink is replaced by a scratch Buffer2, and
     * body bytes are never written, only their declared lengths summed.
     */
    private long writeOrCountBytes(ByteSink sink, boolean countBytes) throws EOFException, FileNotFoundException,
            InterruptedIOException, ProtocolException {
        Buffer2 byteCountBuffer = null;
        long byteCount = 0;
        if (countBytes) {
            // The scratch buffer receives every framing byte, so its final size is the framing
            // total; the sink argument is ignored in this mode.
            byteCountBuffer = new Buffer2();
            sink = byteCountBuffer;
        }
        int i = 0;
        int partCount = this.parts.size();
        while (i < partCount) {
            long byteCount2;
            Part part = this.parts.get(i);
            Headers headers = part.headers;
            RequestBody body = part.body;
            sink.writeBytes(DASH_DASH);
            sink.writeFromSource(this.boundary);
            sink.writeBytes(CRLF);
            if (headers != null) {
                int h = 0;
                int headerCount = headers.size();
                while (h < headerCount) {
                    // Each header becomes one line (name, colon-space, value, CRLF) in the order
                    // Headers holds them.
                    sink.writeUtf8(headers.name(h)).writeBytes(COLON_SPACE).writeUtf8(headers.value(h)).writeBytes(CRLF);
                    h++;
                }
            }
            MediaType contentType = body.contentType();
            // The type line appears only for bodies that report a type; its prefix is a decoded
            // string.
            if (contentType != null) {
                sink.writeUtf8(decodeString(-ENCODED_TABLE[56], ENCODED_TABLE[3], ENCODED_TABLE[20])).writeUtf8(contentType.toString()).writeBytes(CRLF);
            }
            long contentLength = body.contentLength();
            // A known length adds a line with a decoded prefix and the decimal length. An unknown
            // length (-1) aborts a count: the buffer is cleared and -1 returned because no total
            // can be known. When writing, the part is still sent, just without that line.
            if (contentLength != -1) {
                sink.writeUtf8(decodeString(-ENCODED_TABLE[56], ENCODED_TABLE[30], ENCODED_TABLE[14])).writeDecimalLong(contentLength).writeBytes(CRLF);
            } else if (countBytes) {
                byteCountBuffer.clear();
                return -1;
            }
            sink.writeBytes(CRLF);
            // Example: parts with declared lengths 3 and 4 leave byteCount at 7 after the loop,
            // and the framing measured in the buffer is added afterwards.
            if (countBytes) {
                byteCount2 = byteCount + contentLength;
            } else {
                body.writeTo(sink);
                byteCount2 = byteCount;
            }
            sink.writeBytes(CRLF);
            i++;
            byteCount = byteCount2;
        }
        sink.writeBytes(DASH_DASH);
        sink.writeFromSource(this.boundary);
        sink.writeBytes(DASH_DASH);
        sink.writeBytes(CRLF);
        // Framing bytes are added once, from the buffer's size, and the buffer is then cleared.
        if (countBytes) {
            byteCount += byteCountBuffer.size();
            byteCountBuffer.clear();
        }
        return byteCount;
    }

    /**
     * Wraps key in double quotes and copies it char by char; each LF, CR or double quote is
     * replaced by a decoded string whose arguments depend on DECODE_KEY, and other chars pass
     * unchanged, e.g. a"b becomes quote, a, the replacement, b, quote. Returns target for
     * chaining.
     */
    static StringBuilder appendQuotedString(StringBuilder target, String key) {
        target.append('\"');
        int i = 0;
        int length = key.length();
        while (i < length) {
            switch (key.charAt(i)) {
                case '\n':
                    target.append(decodeString((DECODE_KEY & 228), (DECODE_KEY & 94), (DECODE_KEY & 94) & 115));
                    break;
                case '\r':
                    target.append(decodeString((DECODE_KEY & 228), (DECODE_KEY & 228) - 4, DECODE_KEY & 82));
                    break;
                case '\"':
                    target.append(decodeString((DECODE_KEY & 228), (DECODE_KEY & 228) - 2, DECODE_KEY & 82));
                    break;
                default:
                    target.append(key.charAt(i));
                    break;
            }
            i++;
        }
        target.append('\"');
        return target;
    }

    // Decodes a string from the encoded table.
    private static String decodeString(int base, int offset, int trim) {
        int length = 21 - trim;
        int pos = -1;
        byte[] table = ENCODED_TABLE;
        int current = 109 - base * 2;
        int index = offset + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            current = last + -index - 2;
            index++;
        }
        while (true) {
            pos++;
            out[pos] = (byte) current;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            current = current + -table[index] - 2;
            index++;
        }
    }
}
