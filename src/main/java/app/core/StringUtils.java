/*
 * Static helpers for text, files and activity setup. They cover emptiness and whitespace checks,
 * URL encoding, map joining, reading and writing whole files in one charset, and choosing the
 * theme and action bar look by API level. Charset names, separators, a regex and resource names
 * are rebuilt at run time by decodeString from a private byte table. buildSpannedText and
 * isTargetCountry depend on the default locale's country. The one instance method, buildRequest,
 * makes a DesCipher from Config values.
 */
package app.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StringUtils {
    private static final byte[] encodedData = new byte[]{56, 79, -105, -80, -56, 49, 4, -54, 75, -59, -22, 43, -44, -5, 10, 34, 29, -31, 27, -81, -6, -1, -8, -7, -9, -15, -1, 8, -9, -8, 19, -7, -18, 4, 7, -13, 10, -13, -1, -45, -11, 4, -3, -16, -27, 9, 0, 15, -13, 4, -3, -17, 1, -3, 15, -21, 19, -13, 9, -10, -9, 10, -2, -6, 1, -59, -13, -2, 50, 8, 4, -71, 64, -17, 22, -11, -17, 9, -64, 51, 10, -4, -64, 57, 4, -67, 50, 2, 0, -62, 51, 5, 3, -65, 60, -14, 15, -9, -8, 13, -13, 3, -9, 14, -20, -5, -37, 34, 8, -11, -41, 32, 17, -15, 7, -12, -1, 11, -71, 52, 10, -3, 4, -17, 7, 4, -80, 59, 10, -3, 4, -17, 7, 4, -23, -24, -7, -9, 54, -22, -52, 27, 23, 0, -8, 9, -15, -25, 43, -21, -5, 5, 13, -11, -2, -72, 68, 1, -14, -4, 9, -9, -57, 72, -61, 38, 7, -17, -12, -4, 65, 10, -3, 4, -21, 6, 3, 3, -85, 85, -17, -1, 9, -17, 12, -5, -17, 0, 0, -57, 71, 8, -85, 67, 6, 1, 2, 3, -77, 10, -2, -6, 1, -59, -13, -2, 70, -2, -2, -75, 64, -17, 22, -11, -17, 9, -64, 58, 4, -67, 57, 4, -67, 50, 10, -3, 4, -17, 7, 4, -3, -70, 65, -15, 0, 12, -11, -13, 17, -13, 4, -3, -65, 56, 3, -10, 7, -66, 62, 5, -19, 11, -1, -16, -6, 16, -72, 67, -15, 6, -6, 9, -2, -21, 11, -13, 0, -56, 11, -12, 12, -5, -8, -7, 10, -2, -6, 1, -59, -13, -2, 50, 8, 4, -71, 64, -17, 22, -11, -17, 9, -64, 51, 10, -4, -64, 57, 4, -67, 50, 2, 0, -62, 51, 5, 3, -65, 60, -14, 15, -9, -8, 13, -13, 3, -9, 14, -20, -5, -37, 34, 8, -11, -41, 32, 17, -15, 7, -12, -1, 11, -71, 52, 10, -3, 4, -17, 7, 4, -80, 59, 10, -3, 4, -17, 7, 4, -23, -24, -7, -9, 54, -22, -52, 27, 23, 0, -8, 9, -15, -25, 43, -21, -5, 5, 13, -11, -2, -72, 68, 1, -14, -4, 9, -9, -57, 72, -61, 43, -11, -4, -23, 4};
    private static int keySeed = 191;

    /**
     * The first byte is valueKey + 32, the length is lengthKey + 1, and the index starts at 274 -
     * offsetKey. Each next byte is the previous one plus the table byte plus 2. Results are
     * interned, so equal calls return the same String object.
     */
    private static String decodeString(final int offsetKey, final int lengthKey, final int valueKey) {
        final byte[] data = StringUtils.encodedData;
        final int initialIndex = 274 - offsetKey;
        final int initialValue = valueKey + 32;
        final int length = lengthKey + 1;
        final byte[] result = new byte[length];
        int position = 0;
        int last = length - 1;
        int index;
        int value;
        if (data == null) {
            final int previousIndex = initialIndex;
            index = initialIndex + 1;
            value = previousIndex + last + 2;
        } else {
            index = initialIndex;
            value = initialValue;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                break;
            }
            ++position;
            final byte step = data[index];
            ++index;
            value += step + 2;
        }
        return new String(result, 0).intern();
    }

    public static String readFile(final File file) throws IOException {
        final RandomAccessFile randomAccessFile;
        // The whole file is read into one array sized by its length cast to int; the
        // RandomAccessFile mode string is decoded.
        final byte[] bytes = new byte[(int) (randomAccessFile = new RandomAccessFile(file, decodeString(251, StringUtils.encodedData[46], StringUtils.encodedData[46] | '\u0052'))).length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        // The bytes are decoded with the same charset name that urlEncode and writeFile use.
        return new String(bytes, decodeString(232, StringUtils.encodedData[6], StringUtils.encodedData[6] | '1'));
    }

    public static String urlEncode(final String value) {
        try {
            return URLEncoder.encode(value, decodeString(232, StringUtils.encodedData[6], StringUtils.encodedData[6] | '1'));
        } catch (UnsupportedEncodingException e) {
            return new StringBuilder().append(decodeString(250, StringUtils.encodedData[255], StringUtils.encodedData[179])).append(value).toString();
        }
    }

    public static String joinEntries(final Map map) {
        final StringBuilder builder = new StringBuilder();
        boolean first = true;
        // Entries come out in the map's own iteration order. Keys and values are cast to String,
        // so other types throw ClassCastException. An empty map yields "".
        for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (first) {
                first = false;
            } else {
                // A separator goes before every entry but the first. So {a=1, b=2} gives a, P, 1,
                // S, b, P, 2, where P is the pair separator appended below and S is this one.
                builder.append(decodeString(251, StringUtils.encodedData[46], StringUtils.encodedData[175]));
            }
            builder.append((String) entry.getKey() + decodeString(251, StringUtils.encodedData[46], StringUtils.encodedData[16]) + (String) entry.getValue());
        }
        return builder.toString();
    }

    public static void enableActionBarOverlay(final Activity activity) {
        if (isHoneycomb()) {
            // Android accepts it only before the content view is set.
            activity.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }
    }

    /**
     * The window title always gets the prefix, but the action bar title does not. On API 11 and up
     * titleView is hidden; below that, titleView shows the plain title.
     */
    public static void setupActionBar(final Activity activity, final TextView titleView, final String title, final String titlePrefix, final Drawable icon) {
        activity.setTitle(new StringBuilder().append(titlePrefix).append(title).toString());
        if (isHoneycomb()) {
            final ActionBar actionBar;
            (actionBar = activity.getActionBar()).setBackgroundDrawable(ThemeResources.backgroundDrawable);
            actionBar.setTitle(title);
            // Looks up a system resource id from a decoded name, type and package. getIdentifier
            // returns 0 when nothing matches, and the view found may be null, in which case the
            // color change is skipped.
            final Resources systemResources = Resources.getSystem();
            final String identifierName = decodeString(228, StringUtils.encodedData[47], StringUtils.encodedData[170]);
            final byte typeKey = StringUtils.encodedData[52];
            final String identifierType = decodeString(251, typeKey, typeKey | 'H');
            final byte packageKey = StringUtils.encodedData[175];
            TextView actionBarTitle;
            if ((actionBarTitle = (TextView) activity.findViewById(systemResources.getIdentifier(identifierName, identifierType, decodeString(packageKey, packageKey, StringUtils.encodedData[170])))) != null) {
                // -1 is 0xFFFFFFFF, which is opaque white.
                actionBarTitle.setTextColor(-1);
            }
            actionBar.setDisplayHomeAsUpEnabled(false);
            // ActionBar.setIcon(Drawable) exists only from API 14, so with no icon, or on API 11
            // to 13, the home area is hidden instead.
            if (icon != null && Build.VERSION.SDK_INT >= 14) {
                actionBar.setIcon(icon);
            } else {
                actionBar.setDisplayShowHomeEnabled(false);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        } else if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A null argument is ignored and an IOException from close is dropped; runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void writeFile(final File file, final String content) throws IOException {
        FileOutputStream stream = null;
        try {
            (stream = new FileOutputStream(file)).write(content.getBytes(decodeString(232, StringUtils.encodedData[6], StringUtils.encodedData[6] | '1')));
        } finally {
            // Closing in finally runs even when the write fails, and closeQuietly keeps a close
            // error from hiding the write error. FileOutputStream(file) replaces any existing
            // content.
            closeQuietly(stream);
        }
    }

    public static boolean isHoneycomb() {
        // API 11 is the level where ActionBar and the Holo themes first exist; the check uses the
        // running device's level.
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isEmpty(final CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean checkNotBlank(final String tag, final String value, final String fieldName) {
        final boolean empty;
        // Both checks always run, but an empty value logs only once because containsWhitespace
        // returns false for it.
        if (empty = isEmpty((CharSequence) value)) {
            Log.e(tag, new StringBuilder().append(fieldName).append(decodeString(StringUtils.encodedData[179] - 1, StringUtils.encodedData[45], StringUtils.encodedData[46])).toString());
        }
        final boolean hasWhitespace;
        if (hasWhitespace = containsWhitespace(value)) {
            Log.e(tag, new StringBuilder().append(fieldName).append(decodeString(104, -StringUtils.encodedData[104], StringUtils.encodedData[46])).toString());
        }
        // True only for a non-empty value with no whitespace anywhere, so "a b" fails with one log
        // line.
        return !empty && !hasWhitespace;
    }

    public static SpannableString buildSpannedText(final String value) {
        // Outside the one country that isTargetCountry accepts, this returns null, so callers must
        // accept null.
        if (!isTargetCountry()) {
            return null;
        }
        final String format = ErrorMapper.resolveKey(ResourceIds.HTML_TEMPLATE);
        String id;
        // Picks between two decoded ids by comparing the value with a decoded string; a blank
        // value always takes the second id.
        if (isNotBlank(value) && value.equals(decodeString(234, StringUtils.encodedData[52], StringUtils.encodedData[8] - 1))) {
            final byte key = StringUtils.encodedData[46];
            id = decodeString(key, key | 'm', StringUtils.encodedData[163]);
        } else {
            id = decodeString(213, 109, StringUtils.encodedData[163]);
        }
        // The template from ErrorMapper.resolveKey receives the id as its first argument and a
        // decoded string as its second. Html.fromHtml then turns the result into styled text.
        final String html = String.format(format, (Object[]) new Object[]{id, decodeString(StringUtils.encodedData[8], StringUtils.encodedData[206] - 1, StringUtils.encodedData[163])});
        return new SpannableString(Html.fromHtml(html));
    }

    public static void applyTheme(final Activity activity) {
        final boolean holoAvailable;
        if (holoAvailable = (Build.VERSION.SDK_INT >= 11)) {
            // setTheme affects only views created afterwards, so this must run before
            // setContentView.
            activity.setTheme(android.R.style.Theme_Holo_Light);
        } else {
            activity.setTheme(android.R.style.Theme_Light);
        }
    }

    public static boolean isTargetCountry() {
        final String country;
        // Lowercasing with Locale.US avoids locale-specific case rules. A default locale with no
        // country gives "", so the result is false.
        return !isBlank((CharSequence) (country = Locale.getDefault().getCountry().toLowerCase(Locale.US))) && country.equals(decodeString(233, StringUtils.encodedData[52], StringUtils.encodedData[8] - 1));
    }

    public static boolean isNotEmpty(final CharSequence sequence) {
        return !isEmpty(sequence);
    }

    public static boolean isBlank(final CharSequence sequence) {
        int length;
        // Null and "" are blank, and so is any string made only of Character.isWhitespace chars,
        // such as "  \t".
        if (sequence == null || (length = sequence.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; ++i) {
            if (!Character.isWhitespace(sequence.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidName(final String value) {
        // matches requires the whole value to fit the decoded pattern, and the 32-char limit still
        // applies, so a matching 33-char value fails.
        return !isBlank((CharSequence) value) && value.matches(decodeString(270, StringUtils.encodedData[30], StringUtils.encodedData[248])) && value.length() <= 32;
    }

    public static boolean isNotBlank(final CharSequence sequence) {
        return !isBlank(sequence);
    }

    public static boolean containsWhitespace(final CharSequence sequence) {
        // Null and "" have no whitespace; otherwise the first whitespace char found returns true
        // at once.
        if (isEmpty(sequence)) {
            return false;
        }
        final int length = sequence.length();
        for (int i = 0; i < length; ++i) {
            if (Character.isWhitespace(sequence.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public StringConverter buildRequest(final Config config) {
        // A null id or app name would be appended as the text "null".
        final String deviceId = config.getOrCreateId();
        final String appName = config.getAppName();
        // The device id and the app name are joined with no separator between them.
        return new DesCipher(new StringBuilder().append(deviceId).append(appName).toString());
    }
}
