package app.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast that uses the platform toast on API level 14 and above, and a plain
 * {@link TextView} toast on older versions.
 */
public class ToastCompat extends Toast {

    private static final byte[] lookupBytes = {
	    44, -1, -37, -128, -19, 0, -9, 84, -51, -26, 15, -17, 0, 85, -86, 23,
	    -17, 84, -77, 0, -4, 85, -66, -14, 14, 5, -18, 16, 2, 69,
	    -86, 15, -10, 13, 73, -40, -25, -15, 32, -26, 15, -17, 0, 71,
	    -62, 13, -9, 7, 18, -16, -18, 5, -26, 15, -17, 0
    };
    private static int decodeSeed = 48;

    // Builds a string from the running difference of lookupBytes deltas.
    private static String decode(int i, int i2, int i3) {
	// Length is 49 - i3 * 44, so i3 may only be 0 (49 bytes) or 1 (5 bytes); larger values give a
	// negative size. The first byte is 84 - i2 * 3, and each later byte subtracts the next entry
	// and adds 1, from index i + 5.
	int i4 = 84 - (i2 * 3);
	int length = 49 - (i3 * 44);
	int i5 = -1;
	byte[] myDataBytes = lookupBytes;
	int i6 = i + 4;
	byte[] buf = new byte[length];
	int last = length - 1;
	if (myDataBytes == null) {
	    i4 = (i6 + (-i4)) + 1;
	}

	while (true) {
	    i5++;
	    i6++;
	    buf[i5] = (byte) i4;
	    if (i5 == last) {
		return new String(buf, 0);
	    }
	    i4 = (i4 + (-myDataBytes[i6])) + 1;
	}
    }

    /**
     * Show the text for a short period of time.
     */
    public static final int LENGTH_SHORT = 0;

    /**
     * Show the text for a long period of time.
     */
    public static final int LENGTH_LONG = 1;

    private static final String TAG = "Toast";

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link ToastCompat#LENGTH_SHORT} or
     *                 {@link ToastCompat#LENGTH_LONG}
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
	// From API 14 the platform toast is returned as is; only older versions get the TextView built
	// below.
	if (Build.VERSION.SDK_INT >= 14) {
	    return Toast.makeText(context, text, duration);
	} else {
	    ToastCompat result = new ToastCompat(context);

	    result.setDuration(duration);
	    TextView tv = new TextView(context);
	    tv.setText(text);
	    tv.setTextColor(Color.WHITE);
	    tv.setGravity(Gravity.CENTER);
	    // The frame drawable must exist in resources; setBackgroundResource fails on a missing id.
	    tv.setBackgroundResource(R.drawable.abs__toast_frame);
	    result.setView(tv);
	    return result;
	}
    }

    /**
     * Make a standard toast that just contains a text view with the text from a resource.
     *
     * @param context  The context to use.
     * @param resId    The resource id of the string resource to use.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link ToastCompat#LENGTH_SHORT} or
     *                 {@link ToastCompat#LENGTH_LONG}
     */
    public static Toast makeText(Context context, int resId, int duration) {
	// getString throws for an unknown resId before any toast is built.
	return makeText(context, context.getResources().getString(resId), duration);
    }


    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.
     */
    public ToastCompat(Context context) {
	super(context);
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     *
     * @param s The new text for the Toast.
     */
    @Override
    public void setText(CharSequence s) {
	// Below API 14 the platform setText is skipped and the text goes straight into the view set by
	// makeText.
	if (Build.VERSION.SDK_INT >= 14) {
	    super.setText(s);
	    return;
	}
	// A toast built with the constructor has no view until setView is called, so there is nothing
	// to update.
	if (getView() == null) {
	    return;

	}
	try {

	    // A custom view that is not a TextView is logged and left unchanged.
	    TextView tv = (TextView) getView();
	    tv.setText(s);
	} catch (ClassCastException e) {
	    // lookupBytes[5] is 0 and lookupBytes[1] is -1: the tag, decode(47, 0, 1), reads entries
	    // 52 to 55, the end of the array; the message, decode(-1, 0, 0), reads 4 to 51.
	    Log.e(decode(decodeSeed - 1, lookupBytes[5], -lookupBytes[1]).intern(), decode(lookupBytes[1], lookupBytes[5], lookupBytes[5]).intern(), e);
	}
    }
}
