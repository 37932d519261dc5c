/*
 * Static helpers for the networking code: range checks, quiet closing, draining a Source within a
 * time limit, string hashing, unmodifiable copies, array intersection, host canonicalization and
 * matching, and ASCII scanning inside [pos, limit) ranges of a string. Algorithm, charset, time
 * zone and pattern names are rebuilt by decode from encodedBytes, either during class
 * initialization or on each call.
 */
package app.core;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.IDN;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class Util {

    /**
     * Static initializers run in textual order, so encodedBytes and decodeSeed must stay above
     * every static field whose initializer calls decode. Otherwise decode would see a null table
     * or a zero seed.
     */
    private static final byte[] encodedBytes = {69, -25, 115, -99,
            -6, -7, 2, -15, 1, 4, 12, -8,
            -3, 13, -12, 8, 69, -70, 5, -8,
            -3, 7, 1, -3, -2, -10, -11, -5,
            -1, -27, -1, -1, 9, 15, 1, 14, 25,
            -11, -51, 43, 3, -12, -40, 52, -57,
            37, 20, -25, -23, 51, -16, -33, 43,
            3, -12, -40, 52, -57, 37, 20, -25,
            12, 12, -47, 51, 1, -83, 84, -51, -1,
            -8, 54, -47, 50, 2, 11, 7, 20, -4};
    private static int decodeSeed = 122;

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final String[] EMPTY_STRINGS = new String[0];

    public static final Charset charset = Charset.forName(
            decode(encodedBytes[9],
                    0x17 & decodeSeed,
                    (0x17 & decodeSeed) | 0xc)
    );

    public static final TimeZone timeZone = TimeZone.getTimeZone(
            decode(encodedBytes[6], decodeSeed & 0xa0, encodedBytes[8] - 1)
    );

    private Util() {
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // (offset | count) is negative exactly when either value is negative. Comparing
        // arrayLength - offset with count avoids overflowing offset + count. For example, length
        // 10, offset 8 and count 3 give 2 < 3, which throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    /** True if the byteCount bytes of a from aOffset equal those of b from bOffset. */
    public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // There is no bounds check: ranges past either array's end throw
        // ArrayIndexOutOfBoundsException, and byteCount 0 returns true.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    /** Throws t, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so a checked Throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw sneakyRethrow(t).
        throw (T) t;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Null is ignored, runtime exceptions from close propagate, and any checked exception is
     * swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same policy as the Closeable overload, except that an AssertionError from close is swallowed
     * only when isAndroidGetsocknameError accepts it.
     */
    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (AssertionError e) {
                if (!isAndroidGetsocknameError(e)) {
                    throw e;
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(ServerSocket serverSocket) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Both closes always run. If both fail, the first failure is thrown and the second is dropped;
     * a checked Throwable other than IOException is wrapped in an AssertionError.
     */
    public static void closeAll(Closeable first, Closeable second) throws IOException {
        Throwable thrown = null;
        try {
            first.close();
        } catch (Throwable t) {
            thrown = t;
        }
        try {
            second.close();
        } catch (Throwable t) {
            if (thrown == null) {
                thrown = t;
            }
        }
        if (thrown != null) {
            if (thrown instanceof IOException) {
                throw ((IOException) thrown);
            } else if (thrown instanceof RuntimeException) {
                throw ((RuntimeException) thrown);
            } else if (thrown instanceof Error) {
                throw ((Error) thrown);
            } else {
                throw new AssertionError(thrown);
            }
        }
    }

    /**
     * Turns any IOException from skipAll into false, so callers get a plain drained-or-not answer.
     */
    public static boolean discard(Source source, int timeout, TimeUnit timeUnit) {
        try {
            return skipAll(source, timeout, timeUnit);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the source until it returns -1, with the deadline tightened to at most duration for
     * that time, and restores the earlier deadline on every exit path. Returns true when the
     * source is exhausted and false on InterruptedIOException.
     */
    public static boolean skipAll(Source source, int duration, TimeUnit timeUnit) throws EOFException, ProtocolException {
        long originalDuration;
        long nanoTime = System.nanoTime();
        // originalDuration is the time left on an existing deadline, or Long.MAX_VALUE when none
        // is set. For example, a deadline 5 s away with a duration of 100 ms gives now + 100 ms
        // while reading, then now + 5 s again afterwards.
        if (source.timeout().hasDeadline()) {
            originalDuration = source.timeout().deadlineNanoTime() - nanoTime;
        } else {
            originalDuration = Long.MAX_VALUE;
        }
        source.timeout().deadlineNanoTime(Math.min(originalDuration, timeUnit.toNanos((long) duration)) + nanoTime);
        try {
            Buffer2 buffer2 = new Buffer2();
            // Each pass reads up to 2048 bytes and then clears them, so memory use stays bounded
            // however long the source is.
            while (source.read(buffer2, 2048) != -1) {
                buffer2.clear();
            }
            if (originalDuration == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
                return true;
            }
            source.timeout().deadlineNanoTime(nanoTime + originalDuration);
            return true;
        } catch (InterruptedIOException e) {
            if (originalDuration == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
                return false;
            }
            source.timeout().deadlineNanoTime(nanoTime + originalDuration);
            return false;
        } catch (Throwable t) {
            if (originalDuration == Long.MAX_VALUE) {
                source.timeout().clearDeadline();
            } else {
                source.timeout().deadlineNanoTime(nanoTime + originalDuration);
            }
            throw t;
        }
    }

    /**
     * Hashes the string's bytes with a decoded algorithm name and a decoded charset name, and
     * returns the digest as hex via ByteString.
     */
    public static String digestHex(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(
                    decode(encodedBytes[6],
                            0x18 | encodedBytes[6],
                            (0x18 | encodedBytes[6]) + 2)
            );
            return ByteString.of(messageDigest.digest(string.getBytes(
                    decode(encodedBytes[9],
                            decodeSeed & 0x17,
                            (0x17 & decodeSeed) | 0xc))))
                    .hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // A missing algorithm or charset surfaces as an AssertionError rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Uses different decode keys for the algorithm than digestHex does, and encodes the digest as
     * base64; hashOf uses the same algorithm keys as this method.
     */
    public static String digestBase64(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(decode(encodedBytes[9],
                    encodedBytes[46],
                    0x47));
            return ByteString.of(messageDigest.digest(string.getBytes(
                    decode(encodedBytes[9],
                            0x17 & decodeSeed,
                            (0x17 & decodeSeed) | 0xc))))
                    .base64();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static ByteString hashOf(ByteString byteString) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(decode(encodedBytes[9],
                    encodedBytes[46],
                    0x47));
            return ByteString.of(messageDigest.digest(byteString.toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Copies before wrapping, so later changes to the argument do not show through the result.
     */
    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Clones the array first, because Arrays.asList alone would write through to the caller's
     * array.
     */
    public static <T> List<T> immutableListOf(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static <K, V> Map<K, V> immutableMap(Map<K, V> map) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public static ThreadFactory daemonThreadFactory(String name, boolean daemon) {
        return new DaemonThreadFactory(name, daemon);
    }

    /**
     * Result order follows otherA. The array is created at the exact list size, so toArray fills
     * it instead of allocating another.
     */
    public static <T> T[] intersect(Class<T> clazz, T[] otherA, T[] otherB) {
        List<T> list = intersectList(otherA, otherB);
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }

    private static <T> List<T> intersectList(T[] otherA, T[] otherB) {
        List<T> arrayList = new ArrayList<>();

        // Each element of otherA adds at most one entry, the first equal element of otherB, and
        // duplicates in otherA are kept. For example, otherA {x, y, x} with otherB {x} gives [x,
        // x].
        for (T aOtherA : otherA) {
            for (T anOtherB : otherB) {
                if (aOtherA.equals(anOtherB)) {
                    arrayList.add(anOtherB);
                    break;
                }
            }
        }

        return arrayList;
    }

    /**
     * Returns the host alone when the port is the scheme's default; otherwise it returns the host,
     * a decoded string and the port number.
     */
    public static String requestLine(HttpUrl httpUrl) {
        String requestPath;
        String path = httpUrl.host();
        if (httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme())) {
            requestPath = path + decode(encodedBytes[8] - 1,
                    (encodedBytes[8] - 1) | 0x2d,
                    encodedBytes[6]) + httpUrl.port();
        } else {
            requestPath = httpUrl.host();
        }
        return requestPath;
    }

    /**
     * Returns input itself when every code point is in 32..126. At the first code point outside
     * that range, it copies the prefix and rewrites the rest, replacing each out-of-range code
     * point with 63. For example, a, tab, b becomes "a?b", and a supplementary character becomes
     * one '?'.
     */
    public static String replaceNonPrintable(String input) {
        int charCount;
        int length = input.length();
        for (int i = 0; i < length; i += charCount) {
            int codePointAt = input.codePointAt(i);
            if (codePointAt <= 31 || codePointAt >= 127) {
                Buffer2 buffer2 = new Buffer2();
                buffer2.writeUtf8Range(input, 0, i);
                while (i < length) {
                    int nextCodePoint = input.codePointAt(i);
                    int codePoint = (nextCodePoint <= 31 || nextCodePoint >= 127) ? 63 : nextCodePoint;
                    buffer2.writeUtf8CodePoint(codePoint);
                    i += Character.charCount(nextCodePoint);
                }
                return buffer2.readUtf8All();
            }
            charCount = Character.charCount(codePointAt);
        }
        return input;
    }

    /**
     * Requires a non-null cause and a non-null message, and the message must contain a decoded
     * string.
     */
    public static boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return assertionError.getCause() != null && assertionError.getMessage() != null && assertionError.getMessage()
                .contains(
                        decode(17,
                                encodedBytes[8] - 1,
                                encodedBytes[6])
                );
    }

    public static boolean contains2(String[] array, String value) {
        return Arrays.asList(array).contains(value);
    }

    public static String[] appendElement(String[] array, String value) {
        String[] result = new String[(array.length + 1)];
        System.arraycopy(array, 0, result, 0, array.length);
        result[result.length - 1] = value;
        return result;
    }

    /**
     * Only tab, newline, form feed, carriage return and space count as whitespace. Returns the
     * first other index in [pos, limit), or limit if there is none. For example, two spaces then
     * "ab" with pos 0 and limit 4 gives 2.
     */
    public static int skipLeadingAsciiWhitespace(String input, int pos, int limit) {
        while (pos < limit) {
            switch (input.charAt(pos)) {
                case '\t':
                case '\n':
                case '\f':
                case '\r':
                case ' ':
                    pos++;
                    continue;
                default:
                    return pos;
            }
        }
        return limit;
    }

    /**
     * Scans back from limit - 1 and returns one past the last non-whitespace char, or pos if the
     * range is all whitespace. For example, "ab" then two spaces with pos 0 and limit 4 gives 2.
     */
    public static int skipTrailingAsciiWhitespace(String input, int pos, int limit) {
        int i = limit - 1;
        while (i >= pos) {
            switch (input.charAt(i)) {
                case '\t':
                case '\n':
                case '\f':
                case '\r':
                case ' ':
                    i--;
                    continue;
                default:
                    return i + 1;
            }
        }
        return pos;
    }

    public static String trimSubstring(String input, int pos, int limit) {
        int start = skipLeadingAsciiWhitespace(input, pos, limit);
        // Passing start as the lower bound of the trailing scan keeps the end at or after start,
        // so an all-whitespace range yields an empty string.
        return input.substring(start, skipTrailingAsciiWhitespace(input, start, limit));
    }

    /**
     * Returns the index of the first char in [pos, limit) that appears in delimiters, or limit if
     * none does.
     */
    public static int delimiterOffset(String input, int pos, int limit, String delimiters) {
        while (pos < limit) {
            if (delimiters.indexOf(input.charAt(pos)) != -1) {
                return pos;
            }
            pos++;
        }
        return limit;
    }

    public static int delimiterOffset(String input, int pos, int limit, char delimiter) {
        while (pos < limit) {
            if (input.charAt(pos) == delimiter) {
                return pos;
            }
            pos++;
        }
        return limit;
    }

    /**
     * IDN.toASCII converts Unicode labels to ASCII, and lowercasing with Locale.US keeps the
     * result independent of the default locale. Returns null for an empty result, a forbidden
     * char, or input that IDN rejects with IllegalArgumentException.
     */
    public static String toCanonicalHost(String host) {
        try {
            String lowerCase = IDN.toASCII(host)
                    .toLowerCase(Locale.US);
            if (lowerCase.isEmpty()) {
                return null;
            }
            if (containsInvalidHostChar(lowerCase)) {
                return null;
            }
            return lowerCase;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean containsInvalidHostChar(String s) {
        for (int i = 0; i < s.length(); i += 1) {
            char c = s.charAt(i);
            // Rejects control chars, DEL and anything above it, and any char in a decoded set;
            // that set string is decoded again on each iteration.
            if (c <= '\u001f' || c >= '\u007f'
                    || decode(encodedBytes[32], 0x47, (encodedBytes[46] - 1))
                    .indexOf(c) != -1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidHost(String s) {
        return hostPattern.matcher(s).matches();
    }

    private static final Pattern hostPattern = Pattern.compile(
            decode(encodedBytes[45],
                    0x1a | encodedBytes[45],
                    (0x1a | encodedBytes[45]) & 0xe2)
    );

    // Decodes an interned string from the encoded byte table.
    private static String decode(int lastIndex, int key, int offset) {
        byte[] tempEncoded;
        // Output length is lastIndex + 1. The first char is 103 - key, and each later char
        // subtracts the table entry at readIndex, which starts at offset + 4. For example,
        // lastIndex 0 gives one char and reads no table entry.
        int length = lastIndex + 1;
        int readIndex = offset + 4;
        int position = 0;
        tempEncoded = encodedBytes;
        int value = 103 - key;
        byte[] outBa = new byte[length];
        if (tempEncoded == null) {
            value = readIndex + -length;
            ++readIndex;
        }
        while (true) {
            outBa[position++] = ((byte) value);
            if (position == length) {
                return new String(outBa, 0).intern();
            }
            value += (-tempEncoded[readIndex]);
            ++readIndex;
        }
    }

}
