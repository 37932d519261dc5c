package app.core;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows the SDK screens' messages as dialogs. A message with dialog id 1 can be acknowledged and
 * the screen stays; any other ends the screen when acknowledged.
 */
public final class Toaster {

    /**
     * Shows the message of an error: unauthorizedDialog for a session that is no longer
     * authorized, currentUserDialog for an error about the signed-in user, otherDialog for any
     * other.
     */
    public static void show(Activity activity, ErrorInfo error, int unauthorizedDialog, int currentUserDialog, int otherDialog) {
        int dialogId;
        if (error.isUnauthorized()) {
            dialogId = unauthorizedDialog;
        } else if (error.isCurrentUser()) {
            dialogId = currentUserDialog;
        } else {
            dialogId = otherDialog;
        }
        show(activity, ErrorMapper.resolve(error.accountId), dialogId);
    }

    public static void show(final Activity activity, final String message, final int dialogId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogId == 1
                                ? new NoOpClickListener() : new FinishActivityListener(activity))
                        .show();
            }
        });
    }
}
