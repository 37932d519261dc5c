package de.norsalin.neoreadersdk;

import android.util.Patterns;

import java.util.Locale;

/**
 * Reads the content of a scanned code into its parameters.
 */
public final class CodeParser {

    /**
     * Prefix of an MEBKM bookmark code. MebkmParameters drops these six characters.
     */
    private static final String MEBKM_PREFIX = "MEBKM:";

    private CodeParser() {
    }

    /**
     * Parses the content of a code.
     *
     * @param content The decoded content
     * @return MebkmParameters for a bookmark, WebCodeParameters for a web address (alone or beside
     *         a title), or null if the content is neither.
     */
    public static CodeParameters parse(String content) {
        if (content == null) {
            return null;
        }
        if (content.toUpperCase(Locale.US).startsWith(MEBKM_PREFIX)) {
            return new MebkmParameters(content);
        }
        // The same test WebCodeParameters applies: the whole content, or one half of it when it
        // holds a divider.
        String[] parts = WebCodeParameters.split(content);
        if (parts == null ? isURL(content) : (isURL(parts[0]) || isURL(parts[1]))) {
            return new WebCodeParameters(content);
        }
        return null;
    }

    /**
     * Checks whether a text is a web address, with or without a protocol.
     *
     * @param text The text to check
     * @return true if the trimmed text is a web address.
     */
    static boolean isURL(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
