package app.core;

/**
 * Static string scanning helpers.
 */
public final class ParseUtils {

    private ParseUtils() {}

    /**
     * Finds the next occurrence of any character from {@code chars} starting at
     * {@code from}; returns the text length if there is none.
     */
    public static int indexOfAnyFrom(String text, int from, String chars) {
        // If from is already at or past the end, from itself is returned rather than the length.
        int i = from;
        int len = text.length();
        while (i < len && chars.indexOf(text.charAt(i)) == -1) {
            i++;
        }
        return i;
    }

    /** Advances {@code i} past spaces/tabs. */
    public static int skipWhitespace(String text, int i) {
        int len = text.length();
        while (i < len) {
            char ch = text.charAt(i);
            // Only space and tab count, so newlines and other whitespace stop the scan.
            if (ch != ' ' && ch != '\t') {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Parses {@code value} as a non-negative int, clamping overflow and
     * returning {@code fallback} on malformed input.
     */
    public static int parseIntClamped(String value, int fallback) {
        try {
            // Null, decimal or out-of-long-range text throws here and yields fallback.
            // "3000000000" clamps to Integer.MAX_VALUE and "-5" becomes 0.
            long n = Long.parseLong(value);
            if (n > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            if (n < 0) {
                return 0;
            }
            return (int) n;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
