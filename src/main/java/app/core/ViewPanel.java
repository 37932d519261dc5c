/*
 * Base for a panel that builds its View in createView; by default it is neither dismissable nor
 * interactive. notifyStateChanged forwards to the single Listener set last, doing nothing while
 * none is set.
 */
package app.core;

import android.content.Context;
import android.view.View;

public abstract class ViewPanel
{
    
    public static interface Listener
    {
        public void onStateChanged(boolean dismissable);
    }


    public ViewPanel(Context context)
    {
    }

    public abstract View createView();

    public boolean isDismissable()
    {
        return false;
    }

    public boolean isInteractive()
    {
        return false;
    }

    public void onEvent(SubMenu2 event)
    {
    }

    public void notifyStateChanged(boolean dismissable)
    {
        if(listener != null)
            listener.onStateChanged(dismissable);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    private Listener listener;
}
