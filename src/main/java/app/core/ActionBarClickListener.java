/*
 * Handles a click on any view by calling onItemKey on the held action bar's field with 0 and a
 * value read from that bar.
 */
package app.core;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView;

public class ActionBarClickListener implements View.OnClickListener {
	final ActionBarView actionBar;

	public ActionBarClickListener(ActionBarView view) {
		actionBar = view;
	}

	@Override
	public void onClick(View view) {
		actionBar.ʿ.onItemKey(0, ActionBarView.ˎ(actionBar));
	}
}
