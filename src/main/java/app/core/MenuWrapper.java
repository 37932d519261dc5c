/*
 * Adapts an Android Menu to the Menu2 interface by forwarding each call to the wrapped menu and
 * returning MenuItem2 or SubMenu2 wrappers for the items it creates or looks up. A weak cache from
 * framework item to wrapper lets findItem and getItem hand back the same wrapper object that add
 * returned. The removal methods drop cache entries before the framework items disappear. Submenu
 * header items are registered in the same cache, so lookups by id reach the SubMenu2's own item.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.WeakHashMap;

/**
 * A {@link Menu2} that wraps a {@link Menu}
 */
public class MenuWrapper implements Menu2 {

  private final Menu menu;
  /**
   * Weak keys let an entry vanish once the framework item is no longer referenced elsewhere; a
   * null value counts as a miss in obtainItem.
   */
  private final WeakHashMap<MenuItem,MenuItem2> itemMap = new WeakHashMap<MenuItem,MenuItem2>();

  public MenuWrapper(final Menu menu) {
    this.menu = menu;
  }

  public Menu getMenu() {
    return menu;
  }

  /**
   * Always creates a fresh wrapper and overwrites any cached one for the same item, so lookups
   * that need a stable wrapper go through obtainItem instead.
   */
  private MenuItem2 wrapItem(final MenuItem item) {
    final MenuItem2 newItem = new MenuItemWrapper(item);
    itemMap.put(item, newItem);
    return newItem;
  }

  @Override
  public MenuItem2 add(final CharSequence title) {
    return wrapItem(menu.add(title));
  }

  @Override
  public MenuItem2 add(final int titleRes) {
    return wrapItem(menu.add(titleRes));
  }

  @Override
  public MenuItem2 add(final int groupId, final int itemId, final int order,
                       final CharSequence title) {
    return wrapItem(menu.add(groupId, itemId, order, title));
  }

  @Override
  public MenuItem2 add(final int groupId, final int itemId, final int order,
                       final int titleRes) {
    return wrapItem(menu.add(groupId, itemId, order, titleRes));
  }

  private SubMenu2 wrapSubMenu(final SubMenu subMenu) {
    final SubMenu2 newSubMenu = new SubMenuWrapper(subMenu);
    // Maps the submenu's header item to the wrapper's own item, so findItem on the header's id
    // returns the SubMenu2's item rather than building a second wrapper.
    final MenuItem wrappedItem = subMenu.getItem();
    final MenuItem2 wrapperItem = newSubMenu.getItem();
    itemMap.put(wrappedItem, wrapperItem);
    return newSubMenu;
  }

  @Override
  public SubMenu2 addSubMenu(final CharSequence title) {
    return wrapSubMenu(menu.addSubMenu(title));
  }

  @Override
  public SubMenu2 addSubMenu(final int titleRes) {
    return wrapSubMenu(menu.addSubMenu(titleRes));
  }

  @Override
  public SubMenu2 addSubMenu(final int groupId, final int itemId, final int order,
                            final CharSequence title) {
    return wrapSubMenu(menu.addSubMenu(groupId, itemId, order, title));
  }

  @Override
  public SubMenu2 addSubMenu(final int groupId, final int itemId, final int order,
                            final int titleRes) {
    return wrapSubMenu(menu.addSubMenu(groupId, itemId, order, titleRes));
  }

  @Override
  public int addIntentOptions(final int groupId, final int itemId, final int order,
                              final ComponentName caller, final Intent[] specifics, final Intent intent,
                              final int flags, final MenuItem2[] outSpecificItems) {
    if (outSpecificItems != null) {
      // The framework fills a MenuItem array, so a parallel array of the same length is passed in
      // and each slot is wrapped afterwards, in index order.
      final MenuItem[] outSpecificMenuItems = new MenuItem[outSpecificItems.length];
      final int result = menu.addIntentOptions(groupId, itemId, order, caller, specifics, intent,
          flags, outSpecificMenuItems);
      for (int i = 0, count = outSpecificItems.length; i < count; ++i) {
        outSpecificItems[i] = new MenuItemWrapper(outSpecificMenuItems[i]);
      }
      return result;
    }
    else {
      return menu.addIntentOptions(groupId, itemId, order, caller, specifics, intent,
          flags, null);
    }
  }

  @Override
  public void removeItem(final int id) {
    // The cache entry is removed first because once the framework removes the item, findItem can
    // no longer locate it.
    itemMap.remove(menu.findItem(id));
    menu.removeItem(id);
  }

  @Override
  public void removeGroup(final int groupId) {
    // Cache entries for the group are dropped while its items still exist in the menu; size() is
    // read again on each pass.
    for (int i = 0; i < menu.size(); ++i) {
     final MenuItem item = menu.getItem(i);
      if (item.getGroupId() == groupId) {
        itemMap.remove(item);
      }
    }
    menu.removeGroup(groupId);
  }

  @Override
  public void clear() {
    itemMap.clear();
    menu.clear();
  }

  /**
   * Removes all items from the cache except for the ones currently in the menu.
   */
  public void retainCurrentItems() {
    // An empty cache has nothing to prune.
    if (itemMap.isEmpty()) {
      return;
    }
    final WeakHashMap<MenuItem,MenuItem2> newItemMap = new WeakHashMap<>(itemMap.size());
    for (int i = 0; i < menu.size(); ++i) {
      final MenuItem item = menu.getItem(i);
      // Items present in the menu but never wrapped are stored with a null value, which obtainItem
      // treats as a miss and wraps on demand.
      newItemMap.put(item, itemMap.get(item));
    }
    // The field is final, so the old map is emptied and refilled instead of being replaced.
    itemMap.clear();
    itemMap.putAll(newItemMap);
  }

  @Override
  public void setGroupCheckable(final int group, final boolean checkable, final boolean exclusive) {
    menu.setGroupCheckable(group, checkable, exclusive);
  }

  @Override
  public void setGroupEnabled(final int group, final boolean enabled) {
    menu.setGroupEnabled(group, enabled);
  }

  @Override
  public void setGroupVisible(final int group, final boolean visible) {
    menu.setGroupVisible(group, visible);
  }

  @Override
  public boolean hasVisibleItems() {
    return menu.hasVisibleItems();
  }

  @Override
  public MenuItem2 findItem(final int id) {
    return obtainItem(menu.findItem(id));
  }

  /**
   * Returns null for null input, the cached wrapper when one exists, and otherwise wraps and
   * caches the item so later lookups return that same object.
   */
  public MenuItem2 obtainItem(final MenuItem framework) {
    if (framework == null) return null;
    final MenuItem2 cachedItem = itemMap.get(framework);
    if (cachedItem != null) {
      return cachedItem;
    }
    return wrapItem(framework);
  }

  @Override
  public int size() {
    return menu.size();
  }

  @Override
  public MenuItem2 getItem(final int index) {
    return obtainItem(menu.getItem(index));
  }

  @Override
  public void close() {
    menu.close();
  }

  @Override
  public boolean performShortcut(final int keyCode, final KeyEvent event, final int flags) {
    return menu.performShortcut(keyCode, event, flags);
  }

  @Override
  public boolean hasShortcut(final int keyCode, final KeyEvent event) {
    // Menu2 calls this hasShortcut, while the framework method is isShortcutKey.
    return menu.isShortcutKey(keyCode, event);
  }

  @Override
  public boolean performIdentifierAction(final int id, final int flags) {
    return menu.performIdentifierAction(id, flags);
  }

  @Override
  public void setQwertyMode(final boolean isQwerty) {
    menu.setQwertyMode(isQwerty);
  }
}
