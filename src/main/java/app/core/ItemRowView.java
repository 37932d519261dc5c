/*
 * Builds a list row in code. It is a vertical container with a divider above and below a one-row
 * table. The first cell is a relative layout that holds a title, a subtitle placed under it and an
 * icon, and the second cell is an action button. The relative layout rules find views by fixed
 * ids, so those ids must stay unique within the row. After construction, callers set the texts and
 * toggle the active state; root is the view to add to a parent.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public final class ItemRowView {

    public LinearLayout root;
    public RelativeLayout content;
    public final Button actionButton;

    private final TableLayout table;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView icon;

    public ItemRowView(Context context) {
        root = new LinearLayout(context);
        root.setLayoutParams(ViewStyler.matchWidthParams());
        root.setOrientation(LinearLayout.VERTICAL);
        ViewStyler.addDivider(root);

        table = new TableLayout(context);
        // Neither column may shrink or stretch, so each cell's width comes only from its own
        // layout parameters.
        table.setColumnShrinkable(0, false);
        table.setColumnStretchable(0, false);
        table.setColumnStretchable(1, false);
        table.setColumnShrinkable(1, false);
        TableRow tableRow = new TableRow(context);
        table.addView(tableRow);
        root.addView(table);

        content = new RelativeLayout(context);
        tableRow.addView(content);
        ViewStyler.setLinearWeight(content, 19, 1.0f);
        byte contentOffset = stringTable[45];
        // The content cell gets one decoded margin string, passed in the third margin slot; the
        // other three slots are null.
        ViewStyler.setMarginsFromStrings(content, null, null,
                decodeString(contentOffset, contentOffset | 0x217, stringTable[7]), null);

        titleView = new TextView(context);
        ViewStyler.styleCaption(titleView, 0);
        titleView.setId(2301);
        content.addView(titleView);
        ViewStyler.setMarginsFromStrings(titleView, decodeString(stringTable[54], 536, stringTable[45]), null, null, null);

        subtitleView = new TextView(context);
        ViewStyler.styleHeading(subtitleView, 0);
        subtitleView.setId(2302);
        // Anchors the subtitle below the view with id 2301, which is the title, so the title must
        // keep that id for this rule to resolve.
        RelativeLayout.LayoutParams subtitleParams = ViewStyler.createRelativeParams(-2, -2, RelativeLayout.BELOW, 2301);
        content.addView(subtitleView, subtitleParams);
        ViewStyler.setMarginsFromStrings(subtitleView, decodeString(stringTable[54], 536, stringTable[45]), null, null, null);

        // The icon is created from two decoded strings, and below it is tinted with the theme's
        // link color.
        icon = ViewStyler.createImageView(context, decodeString(stringTable[458], stringTable[45], stringTable[68]),
                decodeString(stringTable[60], 525, stringTable[14]));
        icon.setId(2307);
        icon.setColorFilter(ThemeResources.colorLink);
        byte sizeOffset = stringTable[66];
        String iconSize = decodeString(sizeOffset, sizeOffset | 0x216, stringTable[29]);
        // Both size arguments are decoded from identical inputs, so they carry the same interned
        // value.
        RelativeLayout.LayoutParams iconParams = ViewStyler.createSizedRelativeParams(context,
                iconSize, decodeString(sizeOffset, sizeOffset | 0x216, stringTable[29]), 15);
        iconParams.addRule(RelativeLayout.RIGHT_OF, 2302);
        // RelativeLayout keeps one anchor per rule verb, so this second RIGHT_OF replaces the
        // first and places the icon to the right of the title.
        iconParams.addRule(RelativeLayout.RIGHT_OF, 2301);
        content.addView(icon, iconParams);

        actionButton = new Button(context);
        actionButton.setId(2305);
        ViewStyler.styleActionButton(actionButton, 21);
        actionButton.setTextSize(18);
        tableRow.addView(actionButton);
        ViewStyler.setMarginsFromStrings(actionButton, null, null, decodeString(stringTable[54], 536, stringTable[45]), null);
        ViewStyler.setLinearWeight(actionButton, 21, 1.0f);

        // A second divider closes the row, matching the one added before the table.
        ViewStyler.addDivider(root);
        root.setVisibility(View.VISIBLE);
    }

    public final void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        ViewStyler.setLayoutSize(subtitleView, -2, -1);
        // Start ellipsizing drops the beginning of text that is too long for the line and keeps
        // its end visible.
        subtitleView.setEllipsize(TextUtils.TruncateAt.START);
    }

    public final void setActive(boolean active) {
        content.setClickable(active);
        // An inactive row ignores clicks on the content cell. GONE removes the icon from layout
        // entirely instead of leaving a blank gap.
        icon.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    private static int key = 253;
    private static final byte[] stringTable = {127, 12, 28, -70, -44, -3, -5, 3, -50, -3, -5, -6, 81, -82, 7, 81, -81, 16, -5, 9, 4, -15, 13, -4, 3, 4, -50, -3, -5, 21, 22, -11, -1, -35, 73, -25, 6, -30, -6, 48, 2, 2, 2, -11, -3, 0, -17, 37, -14, -16, 40, 2, 2, -1, 5, 2, 2, 2, 2, -52, 54, 4, -22, 26, 2, 2, 1, -20, 25, -51, 11, 39, 9, 2, 2, 2, -4, -15, 8, 14, -15, 17, -8, 0, -12, 50, -38, 44, -50, 52, -18, -49, 33, 11, 17, 2, -22, 21, 16, -46, 17, 9, 19, -6, -22, 13, 19, -38, 22, 6, 14, -32, 21, 4, 7, 31, -44, 2, -7, 2, 30, 17, 2, 2, 2, -17, -4, 18, -6, 15, 1, -13, -14, 25, -34, 1, 8, 34, 10, -7, -23, -2, 44, -14, 1, -2, -22, 32, -3, -24, 48, -20, 8, 17, 20, -37, -22, 48, -19, -23, 48, -19, -17, 42, 16, -63, 31, 34, -13, 3, 6, -1, -15, 14, 7, -31, 5, 15, 22, -30, -12, 48, -2, -5, -41, 53, -48, 77, -39, -13, 4, 30, -36, 39, -13, 8, -34, 49, -34, 0, 55, -50, 6, 19, 2, -14, -1, 24, 30, -51, 36, -2, -12, 41, -44, 31, -11, 8, -9, 5, -28, 29, 5, -28, 50, -19, 4, -2, 33, -22, 31, -28, 1, 0, -32, 65, -24, 9, -6, 12, -4, 38, -30, 6, -36, 38, 28, -4, -47, 26, 3, -43, 23, 13, -26, 5, 46, -27, 32, 16, 2, -63, 37, -17, 10, 47, -67, 11, -6, 19, 38, -20, 34, -17, -42, 75, -56, -5, 9, 58, -63, 9, 24, 18, -49, 24, 44, -9, -17, 15, -13, 20, -32, 54, -29, -33, 7, 38, 4, -5, 4, 1, 17, 2, -46, 48, 5, -32, 29, 4, -5, 5, 3, 3, -2, 28, -13, -4, 17, -30, -29, 7, 50, 18, -32, 12, 28, -15, -32, 14, 20, -9, 1, 17, 2, 18, -69, 40, -34, 21, 17, -33, 6, 53, -41, 44, -5, 10, -14, -20, -15, 10, -7, 70, -32, -26, 42, -33, 37, -32, 4, 3, 22, 23, 2, -54, 49, -46, 7, 45, -1, -9, -11, -19, 39, 44, -76, 16, -3, 67, -41, 22, -45, 45, -39, 52, 19, -16, -35, 40, 18, -4, -46, 40, -23, 23, 18, -61, 2, 17, -15, 39, 13, 24, 0, -19, -42, 38, -24, 34, -6, 26, -6, -2, -1, 5, 0, 2, -1, -26, 47, -58, 8, 13, -9, 36, 1, -21, 48, -28, -13, 2, -13, 52, -32, -2, 0, 30, -42, 51, -44, 35, 35, -13, 17, -46, 29, -33, 53, -19, -19, -1, -11, 30, -14, 7, 30, -30, 56, -56, 39, 14, 10, -24, -28, 36, 18, -52, -9, 46, -24, 20, -25, 7, 9, 53, -61, -1, 15, 18, -24, 7, 6, 55, -60, 2, 56, -27, -30, 4, 14, -2, 7, 4, 20, 34, -36, 36, -24, -29, 12, 14, -25, 66, -19, 33, -31, -26, -9, 40, -38, 62, -50, 40, 18, -62, 72, -1, -47, 48, -24, 31, -22, 5, -5, 12, 19, -33, -23, 29, 7, -30, 7, 23, -16, 50, -7, 2, -35, 40, -30, 0, -8, 61, -66, 7, 12, 36, -40, 33, 9, 10, 2, 2, 2, 2, -16, 0, 1, 9, -1, 9, 24, -12, -20, 18, 2, 14};

    /**
     * Builds a fixed interned string whose length is 540 minus the second argument. The first byte
     * is the first argument plus 49, and each later byte subtracts the next table byte and adds 2,
     * reading from the third argument plus 4.
     */
    private static String decodeString(int i, int i2, int i3) {
        int num = i + 49;
        int length = 540 - i2;
        byte[] bytes = ItemRowView.stringTable;
        int idx = i3 + 4;
        int position = 0;
        byte[] result = new byte[length];
        if (bytes == null) {
            num = idx + -num + 2;
            idx++;
        }
        while (true) {
            result[position] = (byte) num;
            position++;
            if (position == length) {
                return new String(result, 0).intern();
            }
            num = num + -bytes[idx] + 2;
            idx++;
        }
    }
}
