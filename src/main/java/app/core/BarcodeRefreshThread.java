/*
 * Background thread that, about once a second, posts a DateTimeTextUpdater built with this thread
 * to the activity's UI thread. Interrupting it, including during the sleep, ends the loop quietly.
 */
package app.core;

import com.cyviria.luxht.lib.ActOverlayBarcode;

public class BarcodeRefreshThread extends Thread {

    public BarcodeRefreshThread(ActOverlayBarcode activity) {

        this.activity = activity;
    }

    final ActOverlayBarcode activity;

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                Thread.sleep(1000);

                this.activity.runOnUiThread(
                        new DateTimeTextUpdater(this));
            }
        } catch (InterruptedException e) {
            // interrupted: stop refreshing
        }
    }
}
