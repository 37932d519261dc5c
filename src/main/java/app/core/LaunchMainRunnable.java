/*
 * When run, starts the main activity from the given splash activity and then finishes the splash
 * activity, so the splash screen closes once the main screen is launched.
 */
package app.core;

import android.content.Intent;

import com.cyviria.luxht.lib.ActMain;
import com.cyviria.luxht.lib.ActSplash;

public class LaunchMainRunnable implements Runnable {
    final ActSplash splashActivity;

    public LaunchMainRunnable(final ActSplash splashActivity) {
        this.splashActivity = splashActivity;
    }

    public void run() {
        final Intent intent = new Intent(splashActivity, ActMain.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
