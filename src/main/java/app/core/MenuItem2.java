package app.core;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;

/**
 * Menu item contract with the methods of android.view.MenuItem; setters return the item so calls
 * chain. MenuItemWrapper adapts a platform item, MenuItemImpl is the item of a MenuBuilder2.
 */
public interface MenuItem2 {

    int getItemId();

    int getGroupId();

    int getOrder();

    MenuItem2 setTitle(CharSequence title);

    MenuItem2 setTitle(int title);

    CharSequence getTitle();

    MenuItem2 setTitleCondensed(CharSequence title);

    CharSequence getTitleCondensed();

    MenuItem2 setIcon(Drawable icon);

    MenuItem2 setIcon(int iconRes);

    Drawable getIcon();

    MenuItem2 setIntent(Intent intent);

    Intent getIntent();

    MenuItem2 setShortcut(char numericChar, char alphaChar);

    MenuItem2 setNumericShortcut(char numericChar);

    char getNumericShortcut();

    MenuItem2 setAlphabeticShortcut(char alphaChar);

    char getAlphabeticShortcut();

    MenuItem2 setCheckable(boolean checkable);

    boolean isCheckable();

    MenuItem2 setChecked(boolean checked);

    boolean isChecked();

    MenuItem2 setVisible(boolean visible);

    boolean isVisible();

    MenuItem2 setEnabled(boolean enabled);

    boolean isEnabled();

    boolean hasSubMenu();

    SubMenu2 getSubMenu();

    MenuItem2 setOnMenuItemClickListener(OnMenuItemClickListener listener);

    ContextMenu.ContextMenuInfo getMenuInfo();

    void setShowAsAction(int actionEnum);

    MenuItem2 setShowAsActionFlags(int actionEnum);

    MenuItem2 setActionView(View view);

    MenuItem2 setActionView(int resId);

    View getActionView();

    MenuItem2 setActionProvider(ViewPanel actionProvider);

    ViewPanel getActionProvider();

    boolean expandActionView();

    boolean collapseActionView();

    boolean isActionViewExpanded();

    MenuItem2 setOnActionExpandListener(MenuItemExpandListener listener);

    interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem2 item);
    }

    /**
     * Asked before an item's action view expands or collapses; returning false keeps it as it is.
     */
    interface MenuItemExpandListener {
        boolean onMenuItemActionExpand(MenuItem2 item);

        boolean onMenuItemActionCollapse(MenuItem2 item);
    }
}
