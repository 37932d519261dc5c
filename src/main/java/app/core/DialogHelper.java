package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * A progress dialog that is shown only if the work it stands for has not ended (cancelled) by the
 * time DelayedDismissTask runs.
 */
final class DialogHelper {
    final Activity activity;
    boolean cancelled;
    Dialog dialog;

    DialogHelper(Activity activity) {
        this.activity = activity;
    }

    void showDialog() {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        dialog = progress;
        progress.show();
    }
}
