/*
 * Runnable that, when run, calls ˎ() on the AbsActionBarView given to its constructor.
 */
package app.core;

import com.actionbarsherlock.internal.widget.AbsActionBarView;

public class ActionBarPostRunnable implements  Runnable {
	final AbsActionBarView actionBarView;

    public ActionBarPostRunnable(AbsActionBarView view){
    	actionBarView = view;
    }
    
	@Override
	public void run() {
			actionBarView.ˎ();
	}
}
