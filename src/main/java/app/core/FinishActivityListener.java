/*
 * Dialog click listener that finishes the activity given at construction, whichever button was
 * pressed.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * finish activity
 */
final class FinishActivityListener implements
		DialogInterface.OnClickListener {
	private Activity activity;

	FinishActivityListener(final Activity theActivity) {
		activity = theActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.finish();
	}
}
