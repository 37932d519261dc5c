/*
 * Dialog click listener that, for any button, removes the managed dialog with the stored id and
 * then finishes the activity.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * remove dialog and finish activity
 */
final class RemoveDialogFinishListener implements
		DialogInterface.OnClickListener {
	private Activity activity;
	private int dialogId;

	RemoveDialogFinishListener(final Activity theActivity, final int id) {
		activity = theActivity;
		dialogId = id;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		activity.removeDialog(dialogId);
		activity.finish();
	}
}
