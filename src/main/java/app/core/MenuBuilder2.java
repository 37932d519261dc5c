package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu behind action modes: MenuItemImpl items kept sorted by their order, sub-menus as
 * WrappedActionItem, a header for when it is shown as a sub-menu, and a MenuCallback told of
 * selected items. Item changes mark the visible-item list stale.
 */
public class MenuBuilder2 implements Menu2 {

    private final Context context;
    private final Resources resources;
    private final ArrayList<MenuItemImpl> items = new ArrayList<MenuItemImpl>();
    private final ArrayList<MenuItemImpl> visibleItems = new ArrayList<MenuItemImpl>();
    private boolean visibleItemsStale = true;
    private MenuCallback callback;
    private int defaultShowAsAction;
    private boolean qwertyMode;
    private boolean shortcutsVisible;
    private boolean optionalIconsVisible;
    /** The item whose action view is expanded, if any. */
    private MenuItemImpl expandedItem;

    CharSequence headerTitle;
    Drawable headerIcon;
    View headerView;

    /**
     * Told when an item of this menu (or of a sub-menu) is selected and when the menu is closed.
     */
    public interface MenuCallback {
        boolean onMenuItemSelected(MenuBuilder2 menu, MenuItem2 item);

        void onMenuClosed(MenuBuilder2 menu);
    }

    public MenuBuilder2(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    /**
     * The show-as-action flags new items start with.
     */
    public MenuBuilder2 setDefaultShowAsAction(int defaultShowAsAction) {
        this.defaultShowAsAction = defaultShowAsAction;
        return this;
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * The menu that item selections are reported from; a sub-menu answers its parent.
     */
    public MenuBuilder2 getDelegate() {
        return this;
    }

    /**
     * Hands a selected item to the callback; true when it was handled.
     */
    boolean dispatchMenuItemSelected(MenuBuilder2 menu, MenuItem2 item) {
        return callback != null && callback.onMenuItemSelected(menu, item);
    }

    /**
     * Expands the item's action view, collapsing the one expanded before.
     */
    public boolean expandItemActionView(MenuItemImpl item) {
        if (expandedItem == item) {
            return false;
        }
        if (expandedItem != null && !collapseItemActionView(expandedItem)) {
            return false;
        }
        expandedItem = item;
        item.setActionViewExpanded(true);
        return true;
    }

    /**
     * Collapses the item's action view if it is the expanded one.
     */
    public boolean collapseItemActionView(MenuItemImpl item) {
        if (expandedItem != item) {
            return false;
        }
        expandedItem = null;
        item.setActionViewExpanded(false);
        return true;
    }

    /**
     * Key under which the states of this menu's action views are saved.
     */
    public String getActionViewStatesKey() {
        return "menu.actionviews";
    }

    public void onItemsChanged(boolean structureChanged) {
        visibleItemsStale = true;
    }

    void onItemVisibleChanged(MenuItemImpl item) {
        onItemsChanged(true);
    }

    void onItemActionRequestChanged(MenuItemImpl item) {
        onItemsChanged(true);
    }

    @Override
    public void setQwertyMode(boolean qwerty) {
        qwertyMode = qwerty;
        onItemsChanged(false);
    }

    public boolean isQwertyMode() {
        return qwertyMode;
    }

    /**
     * Shortcuts are shown only where the device has a keyboard.
     */
    public void setShortcutsVisible(boolean visible) {
        shortcutsVisible = visible && resources.getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
        onItemsChanged(false);
    }

    public boolean isShortcutsVisible() {
        return shortcutsVisible;
    }

    public boolean getOptionalIconsVisible() {
        return optionalIconsVisible;
    }

    /**
     * Checks the item and unchecks the other exclusive checkable items of its group.
     */
    void setExclusiveItemChecked(MenuItemImpl item) {
        int group = item.getGroupId();
        for (int i = 0; i < size(); i++) {
            MenuItemImpl current = (MenuItemImpl) getItem(i);
            if (current.getGroupId() == group && current.isExclusive() && current.isCheckable()) {
                current.setCheckedInternal(current == item);
            }
        }
    }

    protected MenuBuilder2 setIconInternal(Drawable icon) {
        headerIcon = icon;
        onItemsChanged(false);
        return this;
    }

    protected MenuBuilder2 setIconResInternal(int iconRes) {
        return setIconInternal(resources.getDrawable(iconRes));
    }

    protected MenuBuilder2 setTitleInternal(CharSequence title) {
        headerTitle = title;
        onItemsChanged(false);
        return this;
    }

    protected MenuBuilder2 setTitleResInternal(int titleRes) {
        return setTitleInternal(resources.getText(titleRes));
    }

    protected MenuBuilder2 setViewInternal(View view) {
        headerView = view;
        onItemsChanged(false);
        return this;
    }

    public void clearHeader() {
        headerTitle = null;
        headerIcon = null;
        headerView = null;
        onItemsChanged(false);
    }

    private MenuItemImpl addInternal(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, order, order, title, defaultShowAsAction);
        int index = items.size();
        while (index > 0 && items.get(index - 1).getOrdering() > order) {
            index--;
        }
        items.add(index, item);
        onItemsChanged(true);
        return item;
    }

    @Override
    public MenuItem2 add(CharSequence title) {
        return addInternal(0, 0, 0, title);
    }

    @Override
    public MenuItem2 add(int titleRes) {
        return addInternal(0, 0, 0, resources.getString(titleRes));
    }

    @Override
    public MenuItem2 add(int groupId, int itemId, int order, CharSequence title) {
        return addInternal(groupId, itemId, order, title);
    }

    @Override
    public MenuItem2 add(int groupId, int itemId, int order, int titleRes) {
        return addInternal(groupId, itemId, order, resources.getString(titleRes));
    }

    @Override
    public SubMenu2 addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    @Override
    public SubMenu2 addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, resources.getString(titleRes));
    }

    @Override
    public SubMenu2 addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = addInternal(groupId, itemId, order, title);
        WrappedActionItem subMenu = new WrappedActionItem(context, this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

    @Override
    public SubMenu2 addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, resources.getString(titleRes));
    }

    /**
     * One item per activity that handles the intent (or one of the specific intents), each
     * launching that activity.
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
                                Intent intent, int flags, MenuItem2[] outSpecificItems) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolved = packageManager.queryIntentActivityOptions(caller, specifics, intent, 0);
        int count = resolved != null ? resolved.size() : 0;
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        for (int i = 0; i < count; i++) {
            ResolveInfo info = resolved.get(i);
            Intent itemIntent = new Intent(info.specificIndex < 0 ? intent : specifics[info.specificIndex]);
            itemIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            MenuItem2 item = add(groupId, itemId, order, info.loadLabel(packageManager))
                    .setIcon(info.loadIcon(packageManager)).setIntent(itemIntent);
            if (outSpecificItems != null && info.specificIndex >= 0) {
                outSpecificItems[info.specificIndex] = item;
            }
        }
        return count;
    }

    @Override
    public void removeItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemId() == id) {
                items.remove(i);
                onItemsChanged(true);
                return;
            }
        }
    }

    @Override
    public void removeGroup(int groupId) {
        boolean removed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getGroupId() == groupId) {
                items.remove(i);
                removed = true;
            }
        }
        if (removed) {
            onItemsChanged(true);
        }
    }

    @Override
    public void clear() {
        if (expandedItem != null) {
            collapseItemActionView(expandedItem);
        }
        items.clear();
        onItemsChanged(true);
    }

    @Override
    public void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == groupId) {
                item.setExclusive(exclusive);
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int groupId, boolean visible) {
        boolean changed = false;
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == groupId && item.setVisibleInternal(visible)) {
                changed = true;
            }
        }
        if (changed) {
            onItemsChanged(true);
        }
    }

    @Override
    public void setGroupEnabled(int groupId, boolean enabled) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == groupId) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        if (visibleItemsStale) {
            visibleItems.clear();
            for (MenuItemImpl item : items) {
                if (item.isVisible()) {
                    visibleItems.add(item);
                }
            }
            visibleItemsStale = false;
        }
        return !visibleItems.isEmpty();
    }

    /**
     * Looks in the sub-menus too.
     */
    @Override
    public MenuItem2 findItem(int id) {
        for (MenuItemImpl item : items) {
            if (item.getItemId() == id) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem2 found = item.getSubMenu().findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem2 getItem(int index) {
        return items.get(index);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        MenuItemImpl item = (MenuItemImpl) findItem(id);
        return item != null && item.isEnabled() && item.invoke();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        MenuItemImpl item = findItemWithShortcut(event);
        return item != null && item.isEnabled() && item.invoke();
    }

    @Override
    public boolean hasShortcut(int keyCode, KeyEvent event) {
        return findItemWithShortcut(event) != null;
    }

    /**
     * Compares the key's character with the alphabetic shortcuts in qwerty mode, else its digit
     * with the numeric ones.
     */
    private MenuItemImpl findItemWithShortcut(KeyEvent event) {
        char key = qwertyMode ? Character.toLowerCase((char) event.getUnicodeChar()) : event.getNumber();
        if (key == 0) {
            return null;
        }
        for (MenuItemImpl item : items) {
            char shortcut = qwertyMode ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            if (shortcut == key) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (callback != null) {
            callback.onMenuClosed(this);
        }
    }
}
