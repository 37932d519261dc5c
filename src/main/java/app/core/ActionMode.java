package app.core;

import android.view.View;

/**
 * A contextual mode of the action bar with its own title, custom view and menu. The Callback
 * fills the menu, handles its items and is told when the mode ends.
 */
public abstract class ActionMode {

    /**
     * Refreshes the mode: the callback prepares the menu again.
     */
    public abstract void invalidate();

    /**
     * Ends the mode; the callback's onDestroyActionMode runs once.
     */
    public abstract void close();

    public abstract View getCustomView();

    public abstract Menu2 getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract boolean isUiFocusable();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(int resId);

    public abstract void setTitle(CharSequence title);

    public interface Callback {
        boolean onPrepareActionMode(ActionMode mode, Menu2 menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem2 item);

        void onDestroyActionMode(ActionMode mode);
    }
}
