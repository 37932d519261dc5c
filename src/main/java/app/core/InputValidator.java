package app.core;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Patterns to identify and manipulate input values.
 * 
 */
public class InputValidator {

    private static final byte[] encodedPatterns = {83, 109, -1, -66, 26, 4, -43, 26, 34, -37, 3, 18, 42, 36, -62, -5, 11, 9, 79, -83,
            22, 4, 20, 18, 1, 17, 18, -6, 4, -43, 26, -9, 1, -1, 4, 3, -37, 3, 18, 42, 36, -65, -2, 18, 75, -83, -53,
            20, 52, -41, 53, -46, 58, -45, 58, -45, 3, -20, -14, 51, 13, -46, 83, -68, 3, 18, -5, 55, -52, 12, 8, 54,
            -44, 27, 33, -20, -14, 51, 13, -46, 83, -68, 3, 18, -5, 5, 54, -44, 55, -40, 51, -20, -14, 51, 13, -46, 83,
            -23, 36, -67, 0, 87, -87, 16, 0};
    private static int patternSeed = 194;
    private static boolean assertionsDisabled;

    static {
        // This runs before the static block that decodes patterns. Null checks in this class apply
        // only when assertions are enabled.
        assertionsDisabled = !InputValidator.class.desiredAssertionStatus();
    }

    private static List knownValues;
    /**
     * primary input format
     */
    private static Pattern primaryPattern;
    /**
     * secondary input format
     */
    private static Pattern secondaryPattern;
    /**
     * valid characters pattern
     */
    private static Pattern validPattern;
    /**
     * ignored characters
     */
    private static Pattern stripPattern;
    /**
     * excluded sequences
     */
    private static Pattern excludedPattern;

    /**
     * static initializer for InputValidator
     */
    static {
        // Ten fixed strings are decoded once at class load. Arrays.asList gives a fixed-size list,
        // so add and remove throw.
        knownValues = Arrays.asList(new String[] {
            decodeString(encodedPatterns[48], encodedPatterns[100], encodedPatterns[100] | 29),
            decodeString(encodedPatterns[13], encodedPatterns[100], encodedPatterns[100] | 28),
            decodeString(encodedPatterns[13] - 1, encodedPatterns[100], encodedPatterns[73]),
            decodeString(encodedPatterns[8], encodedPatterns[100], encodedPatterns[100] | 25),
            decodeString(encodedPatterns[74], encodedPatterns[100], encodedPatterns[100] | 24),
            decodeString(encodedPatterns[74] - 1, encodedPatterns[100], -encodedPatterns[97]),
            decodeString(31, encodedPatterns[100], encodedPatterns[100] | 21),
            decodeString(30, encodedPatterns[100], encodedPatterns[25]),
            decodeString(29, encodedPatterns[100], encodedPatterns[16]),
            decodeString(encodedPatterns[20], encodedPatterns[100], encodedPatterns[17])
        });
        // A malformed decoded expression would throw during class initialization and make the
        // whole class unusable.
        primaryPattern = Pattern.compile(decodeString(encodedPatterns[100], encodedPatterns[100] | 48, encodedPatterns[100]));
        secondaryPattern = Pattern.compile(decodeString(encodedPatterns[20] - 1, (encodedPatterns[20] - 1) >>> 1, encodedPatterns[100]));
        validPattern = Pattern.compile(decodeString(encodedPatterns[59], -encodedPatterns[58], encodedPatterns[100]));
        stripPattern = Pattern.compile(decodeString(encodedPatterns[16] - 1, encodedPatterns[17], encodedPatterns[10]));
        excludedPattern = Pattern.compile(decodeString(encodedPatterns[73] + 1, encodedPatterns[85], encodedPatterns[100]));
    }

    private static String decodeString(int off, int len, int wrt) {
        // The argument order here is (off, len, wrt). The output length is len + 2, and the first
        // character is 94 - wrt.
        byte[] buf = new byte[len + 2];
        int i = 0;
        byte d[] = encodedPatterns;
        // The pre-increment makes the first byte read sit at index 56 - off. Each step adds that
        // byte and subtracts 6.
        int o = 55 - off;
        int r = 94 - wrt;
        int l = buf.length;
        if (d == null) {
            r = (l - 1) + r - 6;
        }
        do {
            buf[i] = (byte) r;
            if (++i != l) {
                r = (r + d[++o]) - 6;
            } else {
                return new String(buf, 0).intern();
            }
        } while (true);
    }
    /**
     * checks if a string is listed
     * 
     * @param input
     *            input string
     * @return true if string is listed, otherwise false
     */

	public static boolean isListed(String input) {
		// Inputs rejected by StringUtils.isBlank return false before any lookup.
		if (StringUtils.isBlank(input)) {
			return false;
		}
		// Matching is exact against the upper-cased input. toUpperCase() uses the default locale,
		// so some letters convert differently by locale.
		return knownValues.contains(input.toUpperCase( ));
	}
    
    /**
     * checks if a string complies with the primary string format
     * 
     * @param input
     *            input string
     * @return true if string complies with primary input format, otherwise
     *         false
     */

    public static boolean isPrimaryFormat(String input) {
        // With assertions disabled, a null input reaches matcher() and throws NullPointerException
        // instead.
        if (!assertionsDisabled && input == null) {
            throw new AssertionError();
        } else {
            return primaryPattern.matcher(input).matches();
        }
    }
    
    /**
     * checks if a string complies with the secondary string format
     * 
     * @param input
     *            input string
     * @return true if string complies with secondary input format, otherwise
     *         false
     */

    public static boolean isSecondaryFormat(String input) {
        if (!assertionsDisabled && input == null) {
            throw new AssertionError();
        } else {
            return secondaryPattern.matcher(input).matches();
        }
    }
    
    /**
     * checks if a string has at least a minimum length
     * 
     * @param input
     *            input string
     * @return true if string has expected length at least, otherwise false
     */

    public static boolean isLongEnough(String input) {
        // The minimum of 8 is inclusive, so 8 characters pass and 7 fail. Null input throws
        // NullPointerException.
        return input.length() >= 8;
    }
    
    /**
     * checks if a string consists of valid characters only
     * 
     * @param input
     *            input string
     * @return true if string consists of valid charactes only, otherwise false
     */

    public static boolean isValidFormat(String input) {
        if (!assertionsDisabled && input == null) {
            throw new AssertionError();
        } else {
            // Stripping runs first, so ignored characters neither fail the valid-character check
            // nor hide an excluded sequence.
            String stripped = stripPattern.matcher(input).replaceAll("");
            // Both checks need a whole-string match. The input must fully match the valid pattern
            // and must not fully match the excluded one.
            return validPattern.matcher(stripped).matches() && !excludedPattern.matcher(stripped).matches();
        }
    }
    
    /**
     * remove ignored characters from the input string and return the stripped string
     * 
     * @param input input string
     * @return stripped string
     */

    public static String stripIgnored(String input) {
        // There is no null guard, so a null input throws NullPointerException.
        return stripPattern.matcher(input).replaceAll("");
    }
}
