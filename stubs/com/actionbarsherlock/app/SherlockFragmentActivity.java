/*
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity (com.actionbarsherlock.app); the
 * library is not available. A support-v4 FragmentActivity that works over the platform's own
 * action bar and options menu: getSupportActionBar drives getActionBar(), the options menu reaches
 * onCreateOptionsMenu(Menu2) as a MenuWrapper and a selected item reaches
 * onOptionsItemSelected(MenuItem2) as that menu's MenuItem2.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import app.core.Menu2;
import app.core.MenuInflater;
import app.core.MenuItem2;
import app.core.MenuItemWrapper;
import app.core.MenuWrapper;

public class SherlockFragmentActivity extends FragmentActivity {
    private ActionBar actionBar;
    private MenuWrapper optionsMenu;

    /** Null when the activity's theme has no action bar. */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }

    public MenuInflater getSupportMenuInflater() {
        return new MenuInflater(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(android.view.Menu menu) {
        optionsMenu = new MenuWrapper(menu);
        return onCreateOptionsMenu(optionsMenu);
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(optionsMenu != null ? optionsMenu.obtainItem(item) : new MenuItemWrapper(item));
    }

    public boolean onCreateOptionsMenu(Menu2 menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem2 item) {
        return false;
    }
}
