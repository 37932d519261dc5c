package app.core;

import android.view.MenuItem;

/**
 * Installed on the platform item by MenuItemWrapper; asks the wrapper's MenuItemExpandListener,
 * handing it the wrapper. Without one the item expands and collapses freely.
 */
class ActionExpandListener implements MenuItem.OnActionExpandListener {
    private final MenuItemWrapper wrapper;

    ActionExpandListener(MenuItemWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return wrapper.expandListener == null || wrapper.expandListener.onMenuItemActionExpand(wrapper);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return wrapper.expandListener == null || wrapper.expandListener.onMenuItemActionCollapse(wrapper);
    }
}
