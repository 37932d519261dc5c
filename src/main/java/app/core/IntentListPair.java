/*
 * Pairs an activity Intent with an untyped ArrayList in two final fields, so both travel as one
 * value.
 */
package app.core;

import android.content.Intent;

import java.util.ArrayList;

final class IntentListPair {
    final Intent activityIntent;
    final ArrayList intentList;

    IntentListPair(final Intent intent, final ArrayList list) {
        this.activityIntent = intent;
        this.intentList = list;
    }

}
