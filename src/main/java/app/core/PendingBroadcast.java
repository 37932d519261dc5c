package app.core;

import android.content.Intent;

import java.util.ArrayList;

/**
 * A broadcast queued for delivery: the intent and the ReceiverRegistration entries it matched.
 */
final class PendingBroadcast {
    final Intent intent;
    final ArrayList list;

    PendingBroadcast(Intent intent, ArrayList list) {
        this.intent = intent;
        this.list = list;
    }
}
