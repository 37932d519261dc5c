package app.core;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.cyviria.luxht.lib.MyApplication;

/**
 * Base of the main screen's ticket-kind tab and of the code dialog: a support DialogFragment, so a
 * subclass is shown either as a pager page (a fragment with a container shows no dialog) or as a
 * dialog.
 */
public class BaseFragment extends DialogFragment {

    /**
     * The application's context, which MyApplication keeps; unlike the activity it outlives a
     * recreation of the screen.
     */
    public Context getAppContext() {
        return MyApplication.getAppContext();
    }

    /**
     * The activity this fragment is attached to (null while detached).
     */
    public Context getHostContext() {
        return getActivity();
    }
}
