/*
 * Adapts a platform SubMenu to the SubMenu2 interface by forwarding each header and icon setter
 * straight to the wrapped submenu and returning this wrapper, so calls can be chained. The same
 * menu also goes to the MenuWrapper superclass, so menu-level and submenu-level calls act on one
 * underlying object.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.SubMenu;
import android.view.View;

/**
 * Application submenu wrapper.
 */
public class SubMenuWrapper extends MenuWrapper implements SubMenu2 {

    /** The menu item. */
    private MenuItem2 cachedItem = null;
    /** The submenu. */
    private final android.view.SubMenu subMenu;

    /**
     * Creates an instance of the {@link SubMenuWrapper}.
     *
     * @param menu
     *            The {@link SubMenu}.
     */
    public SubMenuWrapper(android.view.SubMenu menu) {
        super(menu);

        this.subMenu = menu;
    }

    @Override
    public SubMenu2 setHeaderTitle(int titleRes) {
        this.subMenu.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu2 setHeaderTitle(CharSequence title) {
        this.subMenu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu2 setHeaderIcon(int iconRes) {
        this.subMenu.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu2 setHeaderIcon(Drawable icon) {
        this.subMenu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu2 setHeaderView(View view) {
        this.subMenu.setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        // Unlike the other setters this returns nothing, so it cannot sit inside a call chain.
        this.subMenu.clearHeader();
    }

    @Override
    public SubMenu2 setIcon(int iconRes) {
        this.subMenu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu2 setIcon(Drawable icon) {
        this.subMenu.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem2 getItem() {
        // The item wrapper is built on the first call and cached, so every later call returns the
        // same MenuItem2 instance without another getItem lookup.
        if (this.cachedItem == null) {
            this.cachedItem = new MenuItemWrapper(this.subMenu.getItem());
        }
        return this.cachedItem;
    }
}
