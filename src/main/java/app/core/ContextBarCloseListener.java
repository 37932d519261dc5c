/*
 * Click handler that closes the given action mode. The context view reference is stored, but
 * onClick uses only the action mode.
 */
package app.core;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarContextView;

public class ContextBarCloseListener
implements View.OnClickListener {
    final ActionBarContextView contextView;
    private final ActionMode callback;

    public ContextBarCloseListener(ActionBarContextView actionBarContextView, ActionMode actionMode) {
        this.contextView = actionBarContextView;
        this.callback = actionMode;
    }

    @Override
    public void onClick(View v) {
        this.callback.close();
    }
}
