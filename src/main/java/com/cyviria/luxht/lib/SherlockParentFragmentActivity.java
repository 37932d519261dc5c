/*
 * Same foreground tracking as SherlockParentActivity, here for a fragment activity, exposed
 * through TicketLoader.isReady.
 */
package com.cyviria.luxht.lib;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import app.core.TicketLoader;

public class SherlockParentFragmentActivity extends SherlockFragmentActivity implements TicketLoader {

    /**
     * True from onStart or onResume until the next onPause or onStop; the change happens before
     * each super call, so isReady is false once paused even if still visible.
     */
    private boolean foreground = false;

    @Override
    protected void onStop() {
        this.foreground = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        this.foreground = true;
        super.onStart();
    }

    @Override
    protected void onPause() {
        this.foreground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.foreground = true;
        super.onResume();
    }

    @Override
    public boolean isReady() {
        return foreground;
    }
}
