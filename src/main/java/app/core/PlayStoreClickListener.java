/*
 * Dialog click handler that starts an activity from an Intent whose action and data URI both come
 * from decode. When no activity can take the Intent, it logs the failure through Notifier at ERROR
 * level, shows the google_play_app_nicht_gefunden_ string as a long Toast and finishes the
 * ActBezahlartWahl. In both outcomes the dialog is dismissed afterwards.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cyviria.luxht.lib.ActBezahlartWahl;

public class PlayStoreClickListener implements DialogInterface.OnClickListener
{

    public PlayStoreClickListener(ActBezahlartWahl activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
		Intent intent = new Intent(decode(keyBytes[66], keyBytes[72], keyBytes[72] | 0x33).intern());
		intent.setData(Uri.parse(decode(keyBytes[27], keyBytes[3], keyBytes[49]).intern()));
		try
		{
			activity.startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			// The logged text is a decoded prefix followed by the ActivityNotFoundException
			// message.
			Notifier.logEvent(activity,
					decode(keyBytes[72], keyBytes[72] | 0x4c, keyBytes[72]).intern()
					+ e.getMessage(), MessageLevel.ERROR);

            Toast.makeText(activity.getApplicationContext(),
                    AppResources.Strings.google_play_app_nicht_gefunden_,
                    Toast.LENGTH_LONG).show();

			// finish() does not return from onClick, so the dismiss call below still runs.
			activity.finish();
		}
        dialog.dismiss();
    }

    // Builds a string from the running sum of the key bytes
    private static String decode(int valueSeed, int indexSeed, int lengthSeed)
    {
        // Length, first value and start index are fixed offsets of the arguments; position starts
        // at -1 because it is advanced before each write.
        int length = 77 - lengthSeed;
        int value = valueSeed * 2 + 75;
        int position = -1;
        int index = 120 - indexSeed;
        byte[] data = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null)
        {
            value = last + value + 1;
        }
        while (true)
        {
            position++;
            out[position] = (byte) value;
            if (position == last)
            {
                return new String(out, 0);
            }
            index++;
            // Each later character is the previous value plus the next key byte plus 1.
            value = value + data[index] + 1;
        }
    }

    final ActBezahlartWahl activity;
 
    private static final byte[] keyBytes = { 96, 39, -85, 117, -13, 16, -8, -7,  
        14, -59, -12, -1, 67, -15, -5, 16, -16, 4, -42, 49, -53, 6, 36,  
        -3, 1, -7, -3, 17, -12, -62, 36, 16, 23, -13, -9, 8, 5, -74, 58,  
        2, 4, -14, 12, -12, 1, 21, 12, -1, -79, 35, 36, -3, 1, -7, -3,  
        17, -12, -60, 19, 46, -1, -81, 77, -6, -7, 4, 11, -85, 69, 2, 4,  
        -11, 0, 8, -79, 84, -8, -11, -69, 74, -7, 3, 4, -10, -70, 38, 39,  
        -1, -9, 4, -8, -70, 47, 27, -12, 23, -77, 19, 46, -1, -81, 85, -8,  
        2, -11, -8, 12, -11, 0, 8, -65, -15, 44, 23, 6, -9, 16, -8, -8,  
        -46, -27, 12, -11, 13, -4, -7, -6, -55, 58, 4, 5, -16, 8, 5, -71,  
        50, 1, 16, -12, 5, -2, -65, 39, -14, -5, 17  
    };
    private static int seed = 157;     
}
