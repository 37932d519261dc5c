/*
 * Adapts a ViewPanel to Android's ActionProvider: the action view, sub-menu presence,
 * default-action result and sub-menu preparation are all answered by the panel, with the sub-menu
 * wrapped in a SubMenuWrapper.
 */
package app.core;

import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

public class MenuActionProvider extends ActionProvider {
    private final ViewPanel delegate;

    public MenuActionProvider(ViewPanel delegate) {
        // No Context is handed to the base class.
        super(null);
        this.delegate = delegate;
    }

    public ViewPanel getDelegate() {
        return delegate;
    }

    @Override
    public View onCreateActionView() {
        return delegate.createView();
    }

    @Override
    public boolean hasSubMenu() {
        return delegate.isInteractive();
    }

    @Override
    public boolean onPerformDefaultAction() {
        return delegate.isDismissable();
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        delegate.onEvent(new SubMenuWrapper(subMenu));
    }
}
