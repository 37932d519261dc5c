/*
 * Cancels the held VersionCheckTask, allowing interruption if it is running, when the attached
 * dialog is cancelled.
 */
package app.core;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final VersionCheckTask task;

	CancelListener(VersionCheckTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
