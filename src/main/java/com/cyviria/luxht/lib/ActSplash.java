/*
 * Full-screen splash that shows an image and, through a Handler, posts LaunchMainRunnable after
 * splashDelayMs. If inflation fails, the error is logged and the launch is still scheduled.
 * onDestroy cancels any pending post, then walks the view tree to detach background drawables and
 * remove children.
 */
package com.cyviria.luxht.lib;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyviria.luxht.lib.utils.MemoryImageView;

import app.core.AppResources;
import app.core.LaunchMainRunnable;
import app.core.MessageLevel;
import app.core.Notifier;

/**
 *
 *		Klasse um ein Splash-Screen zu zeigen und nach 3 Sekunden LaunchMainRunnable auszuführen
 *
 */
public class ActSplash extends Activity {

    private static final byte[] encodedStrings = {53, -17, -46, 47, 44, -1, 13, -4, 26, -8, -49, 31, 58, -14, 9, 18, 11, -4, 13, 6,
            -71, 73, 10, 11, 11, -70, 76, 20, 3, -2, 23, 6, -8, 15, -70, 58, 40, -12, 24, 9, -76, 6, 52, 31, 14, -1, 24,
            0, 0, -38, -19};
    private static int seed = 233;

    /**
     * Delay in milliseconds; it is static and not final, and it is read each time onCreate runs.
     */
    private static int splashDelayMs = 3000;

    private MemoryImageView splashImage;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(AppResources.LayoutIds.activity_act_splash);

            splashImage = (MemoryImageView) findViewById(AppResources.TicketViewIds.ivSplash);
            splashImage.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.splashscreen));
        } catch (InflateException e) {
            e.printStackTrace();
            Notifier.logEvent(this, new StringBuilder(decodeString(encodedStrings[47], encodedStrings[47], encodedStrings[47]).intern()).append(e.getMessage()).toString(), MessageLevel.ERROR);
        }

        // Created on the UI thread, so the posted runnable runs on its looper.
        handler = new Handler();
        handler.postDelayed(new LaunchMainRunnable(this), splashDelayMs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResources.MenuIds.act_splash, menu);
        return true;
    }

    /**
     * Depth-first: clears each background drawable's callback so it no longer points at the view,
     * recurses into the children, then empties the group. A null root does nothing.
     */
    private void releaseViews(View rootView) {
        if (rootView != null) {
            Drawable drawable = rootView.getBackground();
            if (drawable != null)
                drawable.setCallback(null);
            if (rootView instanceof ViewGroup) {
                // Children are visited before removeAllViews, because removing inside the loop
                // would shift the indices.
                for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++)
                    releaseViews(((ViewGroup) rootView).getChildAt(i));
                ((ViewGroup) rootView).removeAllViews();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the launch from firing after the splash is
        // destroyed, for example when it is left during the delay.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Looked up by id after super.onDestroy; releaseViews tolerates null if the layout never
        // inflated.
        View rootView = findViewById(AppResources.TicketViewIds.rLaySplash);
        releaseViews(rootView);
        System.gc();
    }

    // Builds a string from the table: each character is the previous one plus the next table entry minus seven
    private static String decodeString(int startKey, int offsetKey, int sizeKey) {
        // Trace for keys s, o, z: the length is 3z + 48, the first byte is 2s + 73, and index
        // starts at 3 - 4o and is incremented before each read, so the second byte adds table[4 -
        // 4o] - 7.
        int size = sizeKey * 3 + 48;
        int current = startKey * 2 + 73;
        int index = 3 - offsetKey * 4;
        byte[] table = encodedStrings;
        int pos = 0;
        byte[] chars = new byte[size];
        int last = size - 1;
        if (table == null) {
            current = index + current - 7;
        }
        while (true) {
            index++;
            chars[pos] = (byte) current;
            if (pos++ == last) {
                // Not interned here; the caller interns the result.
                return new String(chars, 0);
            }
            current = current + table[index] - 7;
        }
    }

}
