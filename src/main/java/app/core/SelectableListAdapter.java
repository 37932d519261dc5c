/*
 * Builds each list row by hand as a RelativeLayout wrapped in a LinearLayout: an icon on the left,
 * a check mark on the right, and text views for the entry placed between them. getView creates the
 * two images, shows the check mark only on the row whose index equals selectedPosition, then takes
 * one of two paths. If the entry reports isExact, it lays out one fixed block of lines; otherwise
 * it hands off to addDetails, which adds a line for each detail item. Views find each other
 * through hard-coded ids, so both paths depend on the icon (2301) and the check mark (2303) being
 * siblings in the same layout. Margins, paddings and sizes come from strings rebuilt at run time
 * from the shared byte table.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter that builds a row per entry and shows a check mark on the selected one.
 */
public final class SelectableListAdapter extends ArrayAdapter<ConnectionInfo> {
    /**
     * Shared source for every string built by decodeString. Calls pick their length, offset and
     * seed by reading entries of this same array, so changing any byte can change several strings
     * at once.
     */
    private static final byte[] encodedData = {124, 46, -64, -108, -47, -6, -8, -45, -6, -8, 1, -53, -6, -8, -6, 2, 1, -9, 5, 0, -49, -6, -8, 18, 19, -14, -4, -38, 70, -28, 3, -33, -9, 45, -1, -1, -1, -14, -6, -3, -20, 34, -17, -19, 37, -1, -1, -7, -11, 15, -1, -1, -2, -25, 22, 1, -25, 23, -1, -1, -4, -6, 6, -46, 41, -42, 44, -1, -1, -1, -7, -18, 5, 11, -18, 14, -11, -3, -15, 47, -41, 41, -53, 49, -21, -52, 30, 8, 14, -1, -25, 18, 13, -49, 14, 6, 16, -9, -25, 10, 16, -41, 19, 3, 11, -35, 18, 1, 4, 28, -47, -1, -10, -1, 27, 14, -1, -1, -2, -33, 40, -18, -9, 12, -2, -16, -17, 22, -37, -2, 4, 40, 19, -63, 22, 17, -16, -1, -36, 76, -14, -22, -27, -19, 52, 10, -33, 16, 3, -15, 5, -39, 2, -9, 69, -35, 28, -23, 1, -30, -13, 28, 34, -24, -30, -13, 11, -8, 26, -6, 11, -41, -4, 44, -11, -1, -16, -15, 13, 11, 15, -6, 23, -25, -22, 46, -34, -39, 48, 2, -38, 15, 14, -43, 4, 4, 33, 22, -65, 1, -1, 54, -14, 19, -40, 2, 12, -9, -37, 6, 35, 8, -7, -36, 27, 4, -35, 24, -22, -11, 30, 14, -10, -10, -35, 11, 21, 17, -10, -31, 26, -21, -24, 74, -61, -11, 17, 46, -58, 6, 1, -21, 39, 22, 2, -47, 56, -14, 1, -13, -54, -2, 3, 48, 13, -62, 64, -5, -3, -68, 19, -9, 7, 45, 1, 0, -20, 22, -30, -11, -2, -19, 36, -21, 1, 5, 28, -14, -12, -25, -16, 65, -39, 35, -71, 17, 60, -34, 2, 7, -11, -8, -19, 30, -39, 51, -66, 49, -7, 24, -52, -11, 68, -24, -4, -32, 48, -4, -35, -19, -8, 65, -28, -34, -15, 9, 41, -52, 36, -20, 49, -37, -14, 18, -19, 56, -41, 14, 14, -20, 24, -60, 50, 1, -22, -16, -19, 25, -38, -5, 56, -23, 32, -27, 14, -4, -34, 16, 3, -41, 66, -70, 41, -28, 18, 34, -19, 23, -38, -27, 54, -32, 19, -39, 22, 14, -42, -1, 56, -56, 33, -7, -7, -34, 30, 37, -9, -16, -6, -30, 22, 14, -12, -28, -19, 50, -9, 3, 0, -32, 27, -41, 30, -17, -13, 28, 15, -14, 8, -7, -29, -13, -2, 13, 26, 35, -40, -4, 6, 24, -67, -1, 35, 7, 9, -2, -42, 27, -33, 57, -58, -13, 7, 31, -33, 38, -4, 2, 8, -34, 29, -15, 14, -41, -12, 33, -22, 8, 43, 9, -39, -22, -14, 3, 26, 1, 38, -55, 41, -55, 7, 13, 8, 9, -2, -2, -36, 32, -40, 21, 38, -17, -23, 20, -17, 35, -38, 40, -57, 41, -28, 27, -46, 51, -39, -31, 66, -59, 18, 36, -58, 27, -19, -11, 42, -46, 1, 56, -46, 27, -20, 2, 15, 0, -34, 15, 30, -12, -44, 42, -36, 31, 17, -1, -69, 10, 55, -3, -23, 27, -35, 33, -7, 2, -38, -28, 38, -44, 50, -15, -41, 10, 32, -4, -33, -5, 48, -32, 44, -28, -39, 11, 19, 12, -47, 9, -3, 24, -19, 46, -16, -6, -11, -14, -15, 16, -19, 42, -17, -34, 19, -2, 28, -38, 56, -14, -50, 45, -44, 28, 4, 12, -20, -28, 43, 18, -33, -20, 18, -2, 23, -50, 4, -3, -12, 46, -8, -10, 25, -49, -9, 10, 20, -42, 55, -40, 25, 29, -7, -29, 29, -30, -29, 40, -5, -30, -6, 24, 38, -46, 15, -37, -14, 71, -6, -14, 10, -28, -3, -16, 9, -18, -11, 64, -6, -11, -14, -28, -1, 32, 26, -28, -43, -6, 13, -15, 10, 1, 20, 43, -26, -54, 51, -21, 11, 25, -33, 30, -1, 4, -63, -13, 41, -31, 61, -10, -11, -39, 35, 12, 6, -57, -2, 3, 14, 15, -12, -36, 9, 52, -47, 42, 3, -26, -13, 7, 11, -46, 25, 9, -4, 2, 2, -23, -23, 70, -50, 26, -20, 20, -14, 14, -46, 67, -68, -3, 4, -9, -3, 35, -32, 54, 9, -28, -5, -42, 8, 40, -39, 25, -41, 20, 52, -32, -22, 11, 6, 12, -22, -33, 54, 8, -51, 21, -18, -10, 53, -15, -5, -12, 18, -14, -33, 1, 28, -8, 1, -36, 45, 26, -20, -8, -38, 55, -36, 39, -19, -14, 6, -13, 16, 11, 2, -29, 29, -67, 41, -46, 30, 22, 12, -26, -4, -37, -2, 37, 5, 8, -5, -42, -1, 41, -49, 30, 0, -17, 26, 25, -10, -15, -4, -8, -11, 11, -7, -21, 13, 34, -50, 27, -31, 26, 7, -52, 65, -50, 16, 40, -74, 45, 22, -55, 52, -54, 19, -6, 4, 18, -38, -8, 54, -14, -23, -11, 46, -37, -16, -4, -13, -2, 15, 27, -12, -19, 35, -40, 22, 10, 0, 2, -35, 17, 31, -17, -6, -39, 59, -58, 22, 43, -31, 6, -2, -32, 19, -30, 50, -44, 1, 44, -32, 30, -3, -53, 6, 46, -50, 0, 42, -14, -14, -16, -19, 43, -6, 0, -15, -26, 26, 33, -12, -18, -8, 0, 3, -36, 75, -71, 4, 33, -9, -41, 54, 23, -39, 3, -25, 43, -41, 6, -24, 56, -29, 28, -24, -20, 6, 21, 1, -24, -25, -4, 4, 31, -33, 1, 31, 4, -6, -41, 31, -1, 2, -30, -9, 36, 33, -63, 36, 3, -35, -19, 40, -27, 26, -12, 15, 22, -70, 76, -43, 6, 28, -19, -13, 3, 6, -37, 3, 16, 29, -30, -5, 14, -8, 3, -3, -33, 24, 7, -39, 56, -64, 66, -52, -10, 30, -28, -4, -10, 0, 45, -31, 35, -39, 39, -15, -34, 36, -29, 51, -21, -51, 51, -47, 27, -34, 6, 0, 61, -27, -10, -6, 17, -42, 28, 17, -40, -1, 30, 7, -22, 2, 15, 0, -11, -45, 63, 1, -15, -10, 24, -32, 11, -29, 1, 44, -36, -31, 27, 17, -9, -39, 32, 13, -14, 26, -63, 64, -52, 1, 52, -37, -28, -8, 3, 39, -37, 43, -36, 35, -2, -19, 33, -23, -42, 6, 42, -24, 19, -20, 10, 0, -45, 3, -7, 15, -8, 60, -1, -64, 16, 11, -19, 45, -14, -3, -51, 4, 49, 18, -38, 2, -5, 7, -7, -6, -25, 40, -27, -7, -19, 0, 21, 23, -27, -17, 69, -7, -55, -15, 4, 68, -43, 33, -2, -48, 55, -27, 0, 24, -34, 27, -50, 45, -31, -3, -36, 49, 4, -9, 8, -54, 14, -6, 42, -9, -5, 6, 22, -4, -36, 37, -6, -55, 50, -66, 20, 56, -8, -21, -14, 31, -61, 31, -10, -2, -28, 64, -34, 36, -22, -32, 30, -23, 8, 26, -14, -21, 14, 18, -22, -30, 19, 29, -45, 8, 35, -67, 38, -23, 21, -42, 67, -17, -12, 22, 0, -20, -5, -6, 27, -56, 39, 20, -66, 46, 12, -35, -24, 5, -15, 46, -48, 5, 35, 25, -24, -2, -12, -2, 19, -43, 7, 51, -40, -16, -10, 31, -38, 73, -38, -38, 47, -30, 54, -66, -6, 3, 39, -21, -12, 23, 1, -9, -34, 57, -64, 47, -49, 47, 15, -67, 41, -11, 33, -49, -11, 14, 25, -5, -10, -21, 17, -33, 39, -39, 0, 15, 27, -46, 29, 0, -16, 26, 2, -47, 46, -39, 0, -14, 51, -12, 14, 7, -26, -18, -17, 63, -18, -12, 10, -34, 25, -30, 49, -24, 25, -1, -66, 67, -32, -36, 61, -50, -11, 56, -19, -18, -10, -15, -4, 67, -4, -30, 13, -53, 31, 0, -27, 0, -13, 52, -13, 4, 21, -47, 48, -20, -46, 5, 6, 52, -63, 1, -8, 37, 22, 10, -44, 12, -14, -24, 58, -37, -26, -2, 31, 14, 8, -56, 40, 20, -52, -17, 37, 28, -29, -30, 53, -53, 16, 21, -17, -30, 60, -60, -4, 63, -33, 23, -50, 46, -30, -29, 26, -22, 18, 4, 17, 0, -35, 27, -51, 73, -36, -28, 32, 26, -9, -26, 0, -42, 4, 29, 21, -35, -17, 13, -19, 45, 15, -46, 46, -23, -5, 27, -30, 30, -60, 19, 4, -27, 40, -29, 17, 14, -7, -10, -8, -33, 30, 2, -38, 40, 32, -23, -3, -27, -21, 6, 20, 34, -59, 36, -13, 37, -16, -53, 12, 54, -73, 17, 33, -52, 42, -4, -42, -1, -1, 37, -3, -21, 14, 5, -28, 33, 1, 24, -62, 61, -60, 37, -13, -17, 0, -14, 44, -50, 26, 31, -27, 37, -36, -32, 41, -33, -14, 60, -6, -53, 22, 15, -30, 42, -13, 16, -36, -33, 18, -16, 7, 25, -25, -11, -8, 8, -5, 3, 41, -52, 52, -13, 1, -14, 9, -6, 35, -58, 4, -13, -2, 66, -8, -46, -13, 26, 6, -38, 14, 26, -14, 2, 9, -44, 48, -21, -1, 36, -55, -2, 50, -33, 37, -40, 35, 6, -76, 12, 56, -37, 26, -12, -19, 29, 7, -10, -26, -7, 10, 11, -24, -32, 64, -31, 6, -8, 0, -16, -23, 5, 23, 22, -18, -18, 24, 28, -40, 0, -30, -1, -8, 49, 16, -52, -15, -2, 13, -15, 63, -15, -35, 51, -16, 19, -3, -36, 34, -5, -53, 26, 34, -62, 2, 48, -37, -27, 16, -25, 68, -67, 47, 20, -38, 20, -25, 39, -34, 10, -13, -18, 50, -69, 4, 39, -1, 18, -24, -27, 27, -3, 27, -33, -31, 23, -35, -1, 72, -62, -4, -6, 42, 16, -48, 54, -9, 7, -28, 1, -47, 10, 4, 31, -36, 28, 26, -62, -9, 14, -4, 8, 24, -35, 40, -11, 27, -57, -14, 36, -34, 15, -23, 10, 5, -2, 34, -10, 6, 13, -1, -34, -11, 42, -60, 24, -24, -1, 35, 26, -53, 23, -6, 16, 8, -54, 21, 9, 1, -42, 30, -24, -13, 23, -4, 23, 19, -67, 36, 12, 17, -26, 5, -35, 59, -40, 2, 4, -34, 6, 20, -15, -15, 56, -18, -20, 36, -26, 34, -65, 21, -34, 30, 4, 34, -26, -6, -29, 47, -66, 46, -43, 32, 8, -27, 17, 0, -23, 33, 0, -21, 5, 17, -12, -2, 9, -40, -2, 55, -50, 1, -4, 18, -25, 28, -41, -5, 13, 7, 46, -47, 48, -63, 45, -43, -13, 46, -49, 41, -27, 47, -61, 63, -26, 0, 21, -25, 21, -1, -42, -9, 49, -52, 3, 16, -21, 30, -44, 67, -42, 4, 19, -5, 15, -32, -27, 56, -48, 16, 0, -26, 18, 30, -15, -35, 47, 6, -66, 3, 53, -10, -51, 43, 6, -53, 32, 36, -43, 14, -16, 6, 5, -8, -33, 13, 20, -39, 61, -50, 48, -60, 16, 13, 35, -18, -35, 20, -6, -37, 39, -5, -23, 30, -16, -24, 58, -14, -25, 1, -33, 15, -12, -3, 15, 3, -25, 45, -37, 60, -25, 5, -15, -6, 12, -6, -8, -36, 68, -54, -12, 67, -72, 66, -56, 38, 2, 7, -22, 0, 1, 24, -30, -5, -32, 7, 19, 10, -11, 16, 19, -35, 33, 0, -28, -4, -44, 10, 7, 1, -22, 66, -51, 46, -46, -12, -5, 5, 59, -66, 7, -5, -9, 43, -9, 13, -8, 8, -13, 8, -4, -29, 13, 19, -46, -9, 70, -1, -24, -34, 24, -29, 36, -12, -28, 8, -3, 31, 20, -70, 36, 15, -34, -23, 5, 4, 38, -16, 29, -49, 19, 31, -55, 47, -55, 27, 9, 24, -8, 0, -65, 15, -6, 20, -15, -18, 45, -40, 25, -23, 18, -27, 1, 56, -12, -51, 33, -21, -8, 42, -35, 28, -38, -12, 68, -35, -40, 51, -5, -13, 10, -38, 45, -4, -47, 2, 64, -29, 7, -5, -15, -26, 9, -14, 5, -7, 40, -14, -20, 24, 3, -2, -39, 44, -38, 19, -12, -17, 9, -1, 35, -17, 13, -13, -32, 23, 1, -15, -18, -4, 36, 33, -37, -35, 37, 10, -6, -29, 20, 11, 12, -30, 19, -16, -28, 0, 39, -8, -11, -28, -3, 58, -59, 8, -1, 21, -41, 55, 8, -48, 51, -3, -32, 34, -39, 4, 6, -35, 57, -16, 18, -54, 10, 14, -8, 37, -66, 57, -39, 40, -19, -17, 0, -36, 34, 26, -30, 29, -58, 34, -32, 17, 3, 8, 6, -16, 16, -2, -8, -33, 14, 24, -2, -8, -33, 15, 23, -2, -4, -35, 13, -15, 28, 4, -35, 29, -31, 28, 4, 0, -2, 2, -8, -35, 38, -2, 20, -70, 67, -54, 36, -17, -9, 23, 13, -62, 61, -17, -52, -1, 62, -14, -18, -14, 44, -14, -1, -1, -1, -1, -19, -3, -2, 6, -4, 6, 21, -15, -23, 15, -1, 11, 2, -53, -6, -8};

    private static int sentinelValue = 97;

    /**
     * Index of the row whose check mark is visible. getView compares it against each row's
     * position, and setSelectedPosition replaces it.
     */
    private int selectedPosition;

    /**
     * Decodes a string from the encoded table.
     *
     * @param lastIndex Length of the resulting string minus one
     * @param offset Start offset into the table
     * @param seed Start value of the first character
     * @return Decoded string
     */
    private static String decodeString(int lastIndex, int offset, int seed) {
        // Every call in this class uses the shared table, so generateString never receives a null
        // array from here.
        return generateString(encodedData, lastIndex, offset, seed);
    }

    /**
     * Decodes a string where each character is the previous one minus the next table byte minus one.
     *
     * @param bytes Source byte array
     * @param lastIndex Length of the resulting string minus one
     * @param offset Start offset into the table
     * @param seed Start value of the first character
     * @return Decoded string from byte array
     */
    private static String generateString(byte[] bytes, int lastIndex, int offset, int seed) {
        // The first table read is at offset + 5, because tableIndex is incremented before each
        // read and never before the first character.
        int tableIndex = offset + 4;
        // The first output byte is seed + 32 and does not depend on the table at all.
        int value = seed + 32;
        // lastIndex must be zero or more. A value of -1 gives an empty array, which fails at the
        // first write below, and anything lower fails when the array is allocated.
        int size = lastIndex + 1;
        int pos = 0;
        byte[] decoded = new byte[size];
        int last = size - 1;
        // With a null array, the first value becomes tableIndex minus value minus one. Any result
        // longer than one character then fails at the first table read in the loop.
        if (bytes == null) {
            value = tableIndex + -value - 1;
        }
        while (true) {
            // For example, seed 40 gives a first byte of 72. If the next table byte is 5, the
            // second byte is 72 - 5 - 1 = 66. The cast keeps only the low 8 bits, so running
            // values wrap around.
            decoded[pos] = (byte) value;
            if (pos++ == last) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to the
                // character of the same value from 0 to 255. intern() makes repeated calls with
                // the same arguments return the same instance.
                return new String(decoded, 0).intern();
            }
            tableIndex++;
            // Each byte adds one step to the running value, subtracting the table byte and then
            // one more. A table byte of -1 therefore repeats the previous character.
            value = value + -bytes[tableIndex] - 1;
        }
    }

    public SelectableListAdapter(Context dummyContext, ArrayList<ConnectionInfo> connections, int selectedPos) {
        // Resource id 0 is passed because getView builds every view in code and never inflates a
        // layout.
        super(dummyContext, 0, connections);
        this.selectedPosition = selectedPos;
    }

    /**
     * Adds detailed information to the UI layout.
     *
     * @param context Android context
     * @param layout Container layout
     * @param info Entry to show
     */
    private static void addDetails(Context context, RelativeLayout layout, ConnectionInfo info) {
        // A horizontal row holding the user id and session key side by side. Id 2304 lets the
        // lines below it anchor to the row.
        LinearLayout row = new LinearLayout(context);
        row.setId(2304);
        // Records which view the first detail line must sit below. It changes to 2306 when the
        // error line is added.
        int aboveId = 2304;
        row.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rowParams = ViewStyler.createRelativeParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            RelativeLayout.RIGHT_OF,
            2301);
        // Together with RIGHT_OF 2301, this stretches the row across the gap between the left icon
        // and the check mark. Both ids must exist in the same layout, which getView ensures.
        rowParams.addRule(RelativeLayout.LEFT_OF, 2303);
        layout.addView(row, rowParams);

        TextView userId = new TextView(context);
        userId.setId(2302);
        ViewStyler.styleHeading(userId, Gravity.LEFT | Gravity.BOTTOM);
        row.addView(userId);
        // The margin is a decoded string. Every call with this same triple of table reads yields
        // the same interned string.
        ViewStyler.setMarginsFromStrings(userId, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, null, null);

        TextView sessionKey = new TextView(context);
        ViewStyler.styleCaption(sessionKey, Gravity.LEFT | Gravity.BOTTOM);
        row.addView(sessionKey);
        // The session key is given both the first and third margin values, which spaces it on both
        // sides from the user id.
        ViewStyler.setMarginsFromStrings(sessionKey, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, decodeString(encodedData[30], encodedData[34], encodedData[54]), null);

        // Active entries get an extra line under the header row, and the detail lines then start
        // below that line.
        if (info.isActive()) {
            TextView errorMsg = new TextView(context);
            errorMsg.setId(2306);
            aboveId = 2306;
            ViewStyler.styleSubtitle(errorMsg, Gravity.LEFT | Gravity.BOTTOM);
            RelativeLayout.LayoutParams errorParams = ViewStyler.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.RIGHT_OF,
                2301);
            errorParams.addRule(RelativeLayout.LEFT_OF, 2303);
            errorParams.addRule(RelativeLayout.BELOW, 2304);
            layout.addView(errorMsg, errorParams);
            ViewStyler.setMarginsFromStrings(errorMsg, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, null, null);
            // The text comes from ErrorMapper for a single shared key, so every active row shows
            // the same message.
            errorMsg.setText(ErrorMapper.resolveKey(ResourceIds.errorKey));
        }

        // Detail lines take ids counting up from 2400 and their summaries from 2500. The two
        // ranges stay distinct only while there are fewer than 100 details.
        int nextId = 2400;
        int captionId = 2500;

        // An empty details list adds no lines, leaving only the header row and the optional error
        // line.
        for (ItemEntry item : info.getDetails()) {
            TextView itemEntry = new TextView(context);
            itemEntry.setId(nextId);
            // Each line shows the key, a decoded separator string, and the value, joined in that
            // order.
            itemEntry.setText(item.getKey() + decodeString(encodedData[19], encodedData[34], encodedData[19]) + item.getValue());
            RelativeLayout.LayoutParams entryParams = ViewStyler.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.RIGHT_OF,
                2301);
            // The line ends where its own summary begins. This keeps the key and value text from
            // running under the summary on the right.
            entryParams.addRule(RelativeLayout.LEFT_OF, captionId);
            // The first entry goes below the header rows, every other one below its predecessor
            if (itemEntry.getId() == 2400) {
                entryParams.addRule(RelativeLayout.BELOW, aboveId);
            } else {
                // Because ids are consecutive, id minus one is the line added in the previous
                // pass. For example, 2402 is placed below 2401, and 2400 is placed below aboveId.
                entryParams.addRule(RelativeLayout.BELOW, itemEntry.getId() - 1);
            }
            layout.addView(itemEntry, entryParams);
            ViewStyler.styleFootnote(itemEntry, Gravity.LEFT | Gravity.BOTTOM);
            ViewStyler.setMarginsFromStrings(itemEntry, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, null, null);
            // Long text is cut off with an ellipsis at the end, since the width is limited by the
            // rules on both sides.
            itemEntry.setEllipsize(TextUtils.TruncateAt.END);

            TextView summary = new TextView(context);
            summary.setId(captionId);
            summary.setText(item.getSummary());
            RelativeLayout.LayoutParams summaryParams = ViewStyler.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LEFT_OF,
                2303);
            // The summary shares the bottom edge of the detail line it belongs to. nextId still
            // holds that line's id here because it is incremented only after this.
            summaryParams.addRule(RelativeLayout.ALIGN_BOTTOM, nextId);
            layout.addView(summary, summaryParams);
            ViewStyler.styleCaption(summary, Gravity.RIGHT | Gravity.BOTTOM);
            ViewStyler.setMarginsFromStrings(summary, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, decodeString(encodedData[30], encodedData[34], encodedData[54]), null);
            nextId++;
            captionId++;
        }

        // The header texts are set only after all views are added. Moving these lines earlier
        // would not change the result, because the views already exist.
        userId.setText(info.getUserId());
        userId.setEllipsize(TextUtils.TruncateAt.END);
        sessionKey.setText(info.getSessionKey());
        sessionKey.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Builds a fresh view tree on every call and ignores convertView. The row's look therefore
     * always matches the current item and selectedPosition, at the cost of no view reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConnectionInfo info = (ConnectionInfo) getItem(position);
        LinearLayout container = new LinearLayout(parent.getContext());
        RelativeLayout content = new RelativeLayout(parent.getContext());
        container.addView(content);
        // Padding is set on the second and fourth sides of the content area, leaving the others at
        // their defaults.
        ViewStyler.setPaddingFromStrings(content, null, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, decodeString(encodedData[30], encodedData[34], encodedData[54]));

        // The left icon is built from the entry's access token. Its id 2301 is the anchor that
        // every text view in the row uses for RIGHT_OF.
        ImageView icon = ViewStyler.createImageView(parent.getContext(), info.getAccessToken(), "");
        icon.setId(2301);
        RelativeLayout.LayoutParams iconParams = ViewStyler.createSizedRelativeParams(
            parent.getContext(),
            decodeString(encodedData[108], 2105, encodedData[24]),
            decodeString(encodedData[108], 2105, encodedData[24]),
            RelativeLayout.ALIGN_PARENT_LEFT);
        // The icon is pinned to the top left corner, with its width and height both taken from the
        // same decoded string.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        content.addView(icon, iconParams);
        ViewStyler.setPaddingFromStrings(icon, decodeString(encodedData[30], encodedData[49], encodedData[463]), null, null, null);

        // The check mark's image and its second argument come from decoded strings. Its id 2303 is
        // the right-hand anchor for the text columns.
        ImageView checkIcon = ViewStyler.createImageView(
            parent.getContext(),
            decodeString(2087, encodedData[23], encodedData[1180]),
            decodeString(encodedData[62], encodedData[315], encodedData[683]));
        checkIcon.setId(2303);
        RelativeLayout.LayoutParams checkParams = ViewStyler.createSizedRelativeParams(
            parent.getContext(),
            decodeString(encodedData[108], encodedData[18], encodedData[23]),
            decodeString(encodedData[108], encodedData[18], encodedData[23]),
            RelativeLayout.ALIGN_PARENT_RIGHT);
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        content.addView(checkIcon, checkParams);
        // Tints the check mark with the theme's secondary color.
        checkIcon.setColorFilter(ThemeResources.colorSecondary);
        ViewStyler.setPaddingFromStrings(checkIcon, null, null, decodeString(encodedData[30], encodedData[15], encodedData[217]), null);

        // INVISIBLE rather than GONE keeps the check mark's space in the layout. Text laid out
        // LEFT_OF 2303 therefore has the same width in selected and unselected rows.
        if (position != selectedPosition) {
            checkIcon.setVisibility(View.INVISIBLE);
        }

        // Exact entries get a fixed block: the user id, an optional error line, and the session
        // key with one summary on the right.
        if (info.isExact()) {
            Context context = parent.getContext();

            TextView userId = new TextView(context);
            userId.setId(2302);
            // Tracks the view the session key must sit below. It stays at 2302 unless the error
            // line is added.
            int nextId = 2302;
            ViewStyler.styleHeading(userId, Gravity.LEFT | Gravity.BOTTOM);
            RelativeLayout.LayoutParams userParams = ViewStyler.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.RIGHT_OF,
                2301);
            userParams.addRule(RelativeLayout.LEFT_OF, 2303);
            content.addView(userId, userParams);
            ViewStyler.setMarginsFromStrings(userId, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, null, null);

            if (info.isActive()) {
                TextView errorMsg = new TextView(context);
                errorMsg.setId(2306);
                nextId = 2306;
                ViewStyler.styleSubtitle(errorMsg, Gravity.LEFT | Gravity.BOTTOM);
                RelativeLayout.LayoutParams errorParams = ViewStyler.createRelativeParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.RIGHT_OF,
                    2301);
                errorParams.addRule(RelativeLayout.LEFT_OF, 2303);
                // Here the error line sits directly under the user id text view, not under a row
                // container as in addDetails.
                errorParams.addRule(RelativeLayout.BELOW, 2302);
                content.addView(errorMsg, errorParams);
                ViewStyler.setMarginsFromStrings(errorMsg, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, null, null);
                errorMsg.setText(ErrorMapper.resolveKey(ResourceIds.errorKey));
            }

            TextView sessionKey = new TextView(context);
            sessionKey.setId(2305);
            ViewStyler.styleCaption(sessionKey, Gravity.LEFT | Gravity.BOTTOM);
            RelativeLayout.LayoutParams sessionParams = ViewStyler.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.RIGHT_OF,
                2301);
            // For example, an active entry puts the session key below 2306, and an inactive one
            // puts it below 2302.
            sessionParams.addRule(RelativeLayout.BELOW, nextId);
            content.addView(sessionKey, sessionParams);
            ViewStyler.setMarginsFromStrings(sessionKey, decodeString(encodedData[30], encodedData[34], encodedData[54]), null, null, null);

            TextView summary = new TextView(context);
            RelativeLayout.LayoutParams summaryParams = ViewStyler.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LEFT_OF,
                2303);
            // The summary lines up with the bottom of the session key line. It is aligned to the
            // left of the check mark, so it stays on the right side of the row.
            summaryParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2305);
            content.addView(summary, summaryParams);
            ViewStyler.styleCaption(summary, Gravity.RIGHT | Gravity.BOTTOM);
            ViewStyler.setMarginsFromStrings(summary, null, null, decodeString(encodedData[30], encodedData[34], encodedData[54]), null);

            userId.setText(info.getUserId());
            sessionKey.setText(info.getSessionKey());
            // Only the first detail's summary is shown. List.get(0) throws
            // IndexOutOfBoundsException if an exact entry has no details.
            summary.setText(info.getDetails().get(0).getSummary());
        } else {
            // Non-exact entries are filled into the same content layout, which already holds the
            // icon and check mark that the ids refer to.
            addDetails(parent.getContext(), content, info);
        }

        // The outer LinearLayout is returned, not the RelativeLayout that holds the content.
        return container;
    }

    /**
     * Updates the selected item position.
     *
     * @param pos New position to mark as selected
     */
    public void setSelectedPosition(int pos) {
        // Only stores the index. Rows already built keep their old check state until getView runs
        // again, for example after notifyDataSetChanged.
        this.selectedPosition = pos;
    }
}
