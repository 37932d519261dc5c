/*
 * Declares a menu contract covering adding items and submenus, finding, invoking and removing
 * items, and changing whole groups, plus the flag and category constants its callers pass.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

public interface Menu2
{
    MenuItem2 add(int titleRes);

    MenuItem2 add(int groupId, int itemId, int order, int titleRes);

    MenuItem2 add(int groupId, int itemId, int order, CharSequence title);

    MenuItem2 add(CharSequence title);
    /**
     * Returns how many activities the query matched.
     */
    int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent specifics[], Intent intent, int flags, MenuItem2 outSpecificItems[]);
    SubMenu2 addSubMenu(int titleRes);

    SubMenu2 addSubMenu(int groupId, int itemId, int order, int titleRes);

    SubMenu2 addSubMenu(int groupId, int itemId, int order, CharSequence title);

    SubMenu2 addSubMenu(CharSequence title);
    void clear();
    void close();
    MenuItem2 findItem(int id);
    MenuItem2 getItem(int index);
    boolean hasShortcut(int keyCode, KeyEvent event);
    boolean hasVisibleItems();
    boolean performIdentifierAction(int id, int flags);
    boolean performShortcut(int keyCode, KeyEvent event, int flags);
    void removeGroup(int groupId);
    void removeItem(int id);
    void setGroupCheckable(int groupId, boolean checkable, boolean exclusive);
    void setGroupEnabled(int groupId, boolean enabled);
    void setGroupVisible(int groupId, boolean visible);
    void setQwertyMode(boolean qwerty);
    int size();

    public static final int CATEGORY_ALTERNATIVE = 0x40000;
    public static final int CATEGORY_CONTAINER = 0x10000;
    /**
     * The category lives in the high 16 bits of an order value and USER_MASK covers the low 16;
     * CATEGORY_SECONDARY (0x30000) shifted right by CATEGORY_SHIFT gives 3.
     */
    public static final int CATEGORY_MASK = 0xffff0000;
    public static final int CATEGORY_NONE = 0;
    public static final int CATEGORY_SECONDARY = 0x30000;
    public static final int CATEGORY_SHIFT = 16;
    public static final int CATEGORY_SYSTEM = 0x20000;
    public static final int FLAG_ALWAYS_PERFORM_CLOSE = 2;
    /**
     * FLAG_APPEND_TO_GROUP, FLAG_KEEP_OPEN and FLAG_PERFORM_NO_CLOSE all equal 1, so what bit 1
     * means depends on the method that receives the flags. MenuBuilder.addIntentOptions reads it
     * as append, keeping the group's existing items.
     */
    public static final int FLAG_APPEND_TO_GROUP = 1;
    public static final int FLAG_KEEP_OPEN = 1;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_PERFORM_NO_CLOSE = 1;
    public static final int USER_MASK = 65535;
}
