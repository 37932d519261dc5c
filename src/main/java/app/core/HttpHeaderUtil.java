/*
 * Reads HTTP header sets for a length value, for lists of field names and for token/parameter
 * pairs. Every header name and separator it compares against is rebuilt at run time by
 * decodeString from the static byte table. The three parseContentLength overloads feed one
 * Headers-based parser that yields -1 when the value is absent or not a number. varyFieldNames
 * builds a case-insensitive set of field names from matching header lines, and headersMatchVary,
 * hasVaryHeader and filterHeaders all work from that set. parseHeaderParams splits matching header
 * values into ordered token and parameter pairs.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class HttpHeaderUtil
{
    /**
     * Source bytes for decodeString, which reads a consecutive run of entries for each string.
     * Several call sites also take single entries as decode arguments, so changing any byte
     * changes the strings.
     */
    private static final byte[] encodedBytes = new byte[] { 112, -98, -5, 127, 39, 3, 23, -5, 15, 13, 56, 11, 18, -3, 21, 18, -59, 43, 37, 21, 5, 25, 0, 49, 31, 26, 9, 11, 11, 17, -2, -44, 50, 40, 18, 9, -3, 14, 38, 12, 23, -55, 32, 55, 9, 25, -5, 50, 30, 21, 18, -59, 44, 40, 15, 12, 9, 22, 46, 9, 21, 13, -64, 32, 64, 11, 0, 9, 21, 18, 1, 6, 10, 31, -3, 50, 30, 19, 5, 10, 29, -3, 11, -43, 47, 46, 9, 17, 7, 0, 24, 9, 42, -5, 20, 15, 5, 25, 13, -1, 8, 23, 13, -36, -15, 49, 31, 10, 14, 16, 25, -5, 11, -43, 44, 40, 15, 12, 9, 22, 42, -5, 25, 17, -1, 11, 25, -57, 36, 53, 1, 24, 1, 17, 17, 5, 56, 11, 12, 3, 10, 29, 1, 18, 11, -3, 23, 29, 19, 46, 9, 21, 13, -64, 32, 64, 11, 0, 19, 15, 3, 29, -13, 31, 1, 18, 11 };
    /**
     * Only read, in isHopByHopHeader, masked with 0x3A7 to form one decode offset: 203 & 0x3A7 is
     * 131.
     */
    private static int decodeSeed = 203;
    /**
     * Read from the AppInfo2 singleton during class initialisation and put in front of each of the
     * four public names below.
     */
    static final String agentString = AppInfo2.getInstance().getPrefix();
    /**
     * Each of the four names is the agent prefix plus a decoded suffix, assigned once in the
     * static initializer at the end of the class.
     */
    public static final String headerNameFirst;
    public static final String headerNameSecond;
    public static final String headerNameThird;
    public static final String headerNameFourth;

    private HttpHeaderUtil() {
    }

    /**
     * Both object overloads only pass their headers to the Headers version, so all three give the
     * same result for the same header set.
     */
    public static long parseContentLength(final HttpRequest httpRequest) {
        return parseContentLength(httpRequest.headers());
    }

    public static long parseContentLength(final HttpResponse3 httpResponse) {
        return parseContentLength(httpResponse.headers());
    }

    /**
     * The header name is decoded again on every call. A missing header or a value that does not
     * parse both give -1.
     */
    public static long parseContentLength(final Headers headers) {
        return parseLongOrMinusOne(headers.get(decodeString(HttpHeaderUtil.encodedBytes[20], HttpHeaderUtil.encodedBytes[20], HttpHeaderUtil.encodedBytes[128] - 1)));
    }

    /**
     * For example "42" gives 42, while "abc" and " 42" give -1 because Long.parseLong does not
     * trim. A literal "-1" also gives -1, so callers cannot tell it apart from a missing header.
     */
    private static long parseLongOrMinusOne(final String str) {
        if (str == null) {
            return -1L;
        }
        try {
            return Long.parseLong(str);
        }
        catch (NumberFormatException ex) {
            return -1L;
        }
    }

    /**
     * The field names come from response, but the compared values come from responseHeaders, which
     * can be a different set. The loop returns false at the first name whose values Util.equal
     * rejects, and returns true when no names are listed.
     */
    public static boolean headersMatchVary(final HttpResponse3 response, final Headers responseHeaders, final HttpRequest request) {
        for (final String fieldName : varyFieldsOf(response)) {
            if (!Util.equal(responseHeaders.values(fieldName), request.values(fieldName))) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasVaryHeader(final HttpResponse3 response) {
        return hasVaryHeader(response.headers());
    }

    /**
     * varyFieldNames returns the empty set when no line matches, which gives false. Otherwise the
     * set is case-insensitive, so the case of the stored entry does not matter.
     */
    public static boolean hasVaryHeader(final Headers headers) {
        return varyFieldNames(headers).contains(decodeString(HttpHeaderUtil.encodedBytes[99], HttpHeaderUtil.encodedBytes[12], HttpHeaderUtil.encodedBytes[72]));
    }

    private static Set<String> varyFieldsOf(final HttpResponse3 responseHeaders) {
        return varyFieldNames(responseHeaders.headers());
    }

    /**
     * Starts from the shared immutable empty set and swaps in a TreeSet only on the first matching
     * line, so callers must not add to an empty result. Pieces from all matching lines go into one
     * set, so "A" on one line and "a" on another become a single entry.
     */
    public static Set<String> varyFieldNames(final Headers headers) {
        Set<String> set = Collections.emptySet();
        for (int size = headers.size(), i = 0; i < size; ++i) {
            // Header names are compared ignoring case, so lines that differ only in case all
            // contribute.
            if (decodeString(141, HttpHeaderUtil.encodedBytes[8], HttpHeaderUtil.encodedBytes[43] - 1).equalsIgnoreCase(headers.name(i))) {
                final String value = headers.value(i);
                if (set.isEmpty()) {
                    set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                }
                // String.split treats the decoded separator as a regular expression. A piece made
                // only of whitespace is trimmed to the empty string and still added.
                final String[] fields = value.split(decodeString(HttpHeaderUtil.encodedBytes[99], HttpHeaderUtil.encodedBytes[12], HttpHeaderUtil.encodedBytes[39]));
                for (int count = fields.length, j = 0; j < count; ++j) {
                    set.add(fields[j].trim());
                }
            }
        }
        return set;
    }

    /**
     * Keeps only those headers of the network response's request that the response's own field
     * list names.
     */
    public static Headers filterVaryHeaders(final HttpResponse3 response) {
        return filterHeaders(response.networkResponse().request().headers(), response.headers());
    }

    /**
     * Keeps every line of headers whose name is in the set, in the original order and including
     * repeats; the TreeSet makes the name test ignore case. With no field names it returns a newly
     * built empty Headers without scanning.
     */
    public static Headers filterHeaders(final Headers headers, final Headers varyHeaders) {
        final Set<String> varyFieldNames = varyFieldNames(varyHeaders);
        if (varyFieldNames.isEmpty()) {
            return new Headers.Builder().build();
        }
        final Headers.Builder builder = new Headers.Builder();
        for (int size = headers.size(), i = 0; i < size; ++i) {
            final String name = headers.name(i);
            if (varyFieldNames.contains(name)) {
                builder.add(name, headers.value(i));
            }
        }
        return builder.build();
    }

    // True when the name matches none of the listed header names
    static boolean isHopByHopHeader(final String s) {
        // The eight decoded names are each compared ignoring case. Because && short-circuits,
        // decoding stops at the first name that matches, and each call decodes again every name it
        // reaches.
        return !decodeString(HttpHeaderUtil.decodeSeed & 0x3A7, HttpHeaderUtil.encodedBytes[26], HttpHeaderUtil.encodedBytes[128] - 1).equalsIgnoreCase(s) && !decodeString(HttpHeaderUtil.encodedBytes[42] + 1, HttpHeaderUtil.encodedBytes[26], HttpHeaderUtil.encodedBytes[17]).equalsIgnoreCase(s) && !decodeString(HttpHeaderUtil.encodedBytes[129], HttpHeaderUtil.encodedBytes[70], HttpHeaderUtil.encodedBytes[23] - 1).equalsIgnoreCase(s) && !decodeString(144, HttpHeaderUtil.encodedBytes[22], HttpHeaderUtil.encodedBytes[22] | 0x30).equalsIgnoreCase(s) && !decodeString(140, HttpHeaderUtil.encodedBytes[29], HttpHeaderUtil.encodedBytes[129] - 1).equalsIgnoreCase(s) && !decodeString(87, HttpHeaderUtil.encodedBytes[11], HttpHeaderUtil.encodedBytes[129] - 1).equalsIgnoreCase(s) && !decodeString(115, -HttpHeaderUtil.encodedBytes[30], HttpHeaderUtil.encodedBytes[129] - 1).equalsIgnoreCase(s) && !decodeString(HttpHeaderUtil.encodedBytes[99], HttpHeaderUtil.encodedBytes[39], HttpHeaderUtil.encodedBytes[129]).equalsIgnoreCase(s);
    }

    /**
     * For each header line whose name matches ignoring case, it reads a token up to the next
     * delimiter, skips whitespace and requires a decoded marker there. The parameter runs from
     * just after the marker to the next closing delimiter. Pairs are added in the order found.
     */
    public static List<ImmutableStringPair> parseHeaderParams(final Headers headers, final String headerName) {
        final List<ImmutableStringPair> list = new ArrayList<ImmutableStringPair>();
        for (int size = headers.size(), i = 0; i < size; ++i) {
            if (headerName.equalsIgnoreCase(headers.name(i))) {
                final String value = headers.value(i);
                int pos = 0;
                while (pos < value.length()) {
                    final int tokenEnd = ParseUtils.indexOfAnyFrom(value, pos, decodeString(HttpHeaderUtil.encodedBytes[99], HttpHeaderUtil.encodedBytes[12], HttpHeaderUtil.encodedBytes[22]));
                    final String token = value.substring(pos, tokenEnd).trim();
                    final int paramStart = ParseUtils.skipWhitespace(value, tokenEnd);
                    if (!value.regionMatches(true, paramStart, decodeString(94, HttpHeaderUtil.encodedBytes[39], 82), 0, decodeString(94, HttpHeaderUtil.encodedBytes[39], 82).length())) {
                        // Leaves only the inner while loop: the rest of this value is dropped, but
                        // later header lines with the same name are still parsed.
                        break;
                    }
                    final int valueStart = paramStart + decodeString(94, HttpHeaderUtil.encodedBytes[39], 82).length();
                    final int valueEnd = ParseUtils.indexOfAnyFrom(value, valueStart, decodeString(HttpHeaderUtil.encodedBytes[99], HttpHeaderUtil.encodedBytes[12], -HttpHeaderUtil.encodedBytes[30]));
                    final String param = value.substring(valueStart, valueEnd);
                    // The +1 on valueEnd steps past the character that ended the parameter before
                    // searching for the separator. The +1 after the search steps past the
                    // separator, and whitespace is then skipped.
                    pos = ParseUtils.skipWhitespace(value, ParseUtils.indexOfAnyFrom(value, valueEnd + 1, decodeString(HttpHeaderUtil.encodedBytes[99], HttpHeaderUtil.encodedBytes[12], HttpHeaderUtil.encodedBytes[39])) + 1);
                    list.add(new ImmutableStringPair(token, param));
                }
            }
        }
        return list;
    }

    // Decodes a string from the byte table
    private static String decodeString(final int offset, final int lengthKey, final int seed) {
        // The output has 19 - lengthKey bytes. The first byte is seed + 32, and each later byte
        // adds the next table entry, starting at offset + 5, minus 12. For example, lengthKey 16
        // gives 3 bytes built from entries offset+5 and offset+6. lengthKey 19 fails on the first
        // store into the empty array, and anything above 19 throws NegativeArraySizeException.
        final byte[] encodedBytes = HttpHeaderUtil.encodedBytes;
        int outIndex = 0;
        int current = seed + 32;
        int readIndex = offset + 4;
        final int length = 19 - lengthKey;
        byte[] bytes = new byte[length];
        if (encodedBytes == null) {
            current = current + readIndex - 12;
        }
        while (true) {
            bytes[outIndex] = (byte)current;
            if (++outIndex == length) {
                break;
            }
            current = current + encodedBytes[++readIndex] - 12;
        }
        // The hibyte constructor turns each byte into the char with the same unsigned value 0 to
        // 255. intern makes repeated decodes share one String instance.
        return new String(bytes, 0).intern();
    }
    
    static {
        // Must stay after the agentString and byte-table initialisers, since static initialisers
        // run in text order. If moved above agentString, each name would begin with "null".
        headerNameFirst = HttpHeaderUtil.agentString + decodeString(HttpHeaderUtil.encodedBytes[92], HttpHeaderUtil.encodedBytes[88], HttpHeaderUtil.encodedBytes[9]);
        headerNameSecond = HttpHeaderUtil.agentString + decodeString(100, HttpHeaderUtil.encodedBytes[5], HttpHeaderUtil.encodedBytes[9]);
        headerNameThird = HttpHeaderUtil.agentString + decodeString(70, HttpHeaderUtil.encodedBytes[70], HttpHeaderUtil.encodedBytes[9]);
        headerNameFourth = HttpHeaderUtil.agentString + decodeString(HttpHeaderUtil.encodedBytes[12], HttpHeaderUtil.encodedBytes[5], HttpHeaderUtil.encodedBytes[9]);
    }
}
