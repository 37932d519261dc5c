/*
 * Binds ticket rows from a Cursor to list item views. newView inflates the layout whose id was
 * given to the constructor and binds it at once. bindView turns the current row into a TicketArt,
 * then fills in the name, description and price text, and an icon that a DrawableProvider picks by
 * the ticket's price.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyviria.luxht.lib.utils.MemoryImageView;

public class TicketCursorAdapter2  extends CursorAdapter {
    /**
     * Delta table of shorts read only by decodeString, which builds the price text's format
     * pattern and suffix.
     */
    private static final short[] encodedStrings;
    private static int seed = 29;
    Context context;
    DrawableProvider iconCache;
    int layoutId;

    static {
        encodedStrings = new short[]{(short) 14, (short) -73, (short) 98, (short) -13, (short) -4164, (short) 4159, (short) 4164, (short) 4116};
    }

    // Rebuilds an obfuscated string from the delta table.
    private static String decodeString(int keyOffset, int firstCharOffset, int lengthOffset) {
        // The output has lengthOffset * 2 + 2 chars. The first char is 37 - firstCharOffset * 5,
        // and each later char is the previous one minus key[keyIndex] plus 4168. keyIndex is
        // incremented before each read, so the first entry read is keyOffset + 5. For example,
        // lengthOffset 1 gives 4 chars and reads 3 entries.
        short[] key = encodedStrings;
        int length = lengthOffset * 2 + 2;
        int keyIndex = keyOffset + 4;
        int value = 37 - firstCharOffset * 5;
        int pos = 0;
        char[] out = new char[length];
        int last = length - 1;
        if (key == null) {
            value = keyIndex + -value + 4168;
        }
        while (true) {
            out[pos] = (char) value;
            int current = pos;
            keyIndex++;
            pos++;
            if (current == last) {
                return new String(out);
            }
            value = value + -key[keyIndex] + 4168;
        }
    }

    public TicketCursorAdapter2(Context context, Cursor cursor, int layoutId) {
        // The third argument is the support CursorAdapter's autoRequery flag, passed as true.
        super(context, cursor, true);
        this.layoutId = layoutId;
        this.context = context;
        // Built once per adapter from the context's resources and reused for every row this
        // adapter binds.
        this.iconCache = new DrawableProvider(context.getResources());
    }

    public void bindView(View view, Context context, Cursor cursor) {
        TicketArt ticketArt = new TicketArt(cursor);
        if (ticketArt != null) {
            TextView tvTicketBez = (TextView) view.findViewById(AppResources.TicketViewIds.tvTicketBez);
            MemoryImageView ivTicketIcon = (MemoryImageView) view.findViewById(/*@id/ivTicketIcon*/AppResources.TicketViewIds.ivTicketIcon);
            TextView tvTicketDesc = (TextView) view.findViewById(/*@id/tvTicketDesc*/AppResources.TicketViewIds.tvTicketDesc);
            TextView tvPreis = (TextView) view.findViewById(/*@id/tvPreis*/AppResources.TicketViewIds.tvPreis);
            // The other views are filled only when the name view is found in the row layout.
            if (tvTicketBez != null) {
                tvTicketBez.setText(ticketArt.getLocalizedBez());
                Drawable bmp = this.iconCache.getDrawable(ticketArt.getPreis());
                // When the provider has no drawable for the price, the image view keeps whatever
                // drawable it already showed.
                if (bmp != null) {
                    ivTicketIcon.setImageDrawable(bmp);
                }
                tvTicketDesc.setText(ticketArt.getLocalizedInfo());
                // The stored amount is divided by 100.0, so 250 becomes 2.5. That number goes
                // through String.format with a decoded pattern, and a second decoded string is
                // appended.
                tvPreis.setText(new StringBuilder(String.valueOf(String.format(decodeString(0, 0, 1).intern(), new Object[]{Double.valueOf(Double.valueOf(ticketArt.getAnzGueltigAnfangs()).doubleValue() / 100.0d)}))).append(decodeString(-1, 1, 0).intern()).toString());
            }
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params but the ListView does the
        // attaching. The new view is bound right away.
        View view = LayoutInflater.from(context).inflate(this.layoutId, parent, false);
        bindView(view, context, cursor);
        return view;
    }
}
