/*
 * Implements Menu2 as a single flat list of MenuItemImpl objects kept sorted by order value.
 * Lookups by id or shortcut, and every group operation, scan that list from the start.
 * performIdentifierAction and performShortcut hand the found item to its invoke. addIntentOptions
 * turns PackageManager query results into items that carry explicit intents.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder
    extends MenuBuilder2
{

    private Context context;
    /**
     * Sorted ascending by getOrdering; add inserts in place, and getItem indexes in this order.
     */
    private ArrayList<MenuItemImpl> items;
    /**
     * Chooses alphabetic over numeric shortcuts in findItemWithShortcut; it stays false until
     * setQwertyMode is called.
     */
    private boolean qwertyMode;

    public MenuBuilder(Context context)
    {
        super(context);
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A linear scan that returns the first position holding the id, or -1. The short add overloads
     * give id 0, so several items may share it and only the first is found.
     */
    private int findItemIndex(int id)
    {
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        int index = 0;
        while (index < size) 
            if (list.get(index).getItemId() != id)
                index++;
            else
                return index;
        return -1;
    }

    /**
     * The event's key is matched against the item's alphabetic or numeric shortcut, chosen by
     * qwertyMode. The first match wins.
     */
    private MenuItemImpl findItemWithShortcut(int keyCode, KeyEvent event)
    {
        boolean qwerty = qwertyMode;
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        for (int j = 0; j < size; j++)
        {
            MenuItemImpl item = list.get(j);
            char shortcut;
            if (qwerty)
                shortcut = item.getAlphabeticShortcut();
            else
                shortcut = item.getNumericShortcut();
            // A zero shortcut means none is set and is skipped; KeyEvent.getMatch returns 0 when
            // the event produces none of the given characters.
            if (shortcut != 0 && event.getMatch(new char[] {shortcut}) != 0)
                return item;
        }

        return null;
    }

    @Override
    public MenuItem2 add(int titleRes)
    {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem2 add(int groupId, int itemId, int order, int titleRes)
    {
        return add(groupId, itemId, order, context.getResources().getString(titleRes));
    }

    @Override
    public MenuItem2 add(int groupId, int itemId, int order, CharSequence title)
    {
        // The item goes after every item whose order is not higher, so equal orders keep the
        // order they were added in.
        MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, 0, order, title, 0);
        int index = items.size();
        // Example: with orders [0, 1, 1, 2] and a new order of 1, index starts at 4, steps past
        // the 2 to 3, stops at the 1, and the item lands just before the 2.
        while (index > 0 && items.get(index - 1).getOrdering() > order)
            index--;
        items.add(index, item);
        return item;
    }

    @Override
    public MenuItem2 add(CharSequence title)
    {
        return add(0, 0, 0, title);
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent specifics[], Intent intent, int flags, MenuItem2 outSpecificItems[])
    {
        PackageManager packageManager = context.getPackageManager();
        // A null result is treated as no matches, so the call returns 0 after the group handling
        // below.
        List<ResolveInfo> list = packageManager.queryIntentActivityOptions(caller, specifics, intent, 0);
        int count;
        if (list != null)
            count = list.size();
        else
            count = 0;
        // Bit 1 clear means replace: the group's existing items are removed first, so repeated
        // calls do not pile up duplicates.
        if ((flags & 1) == 0)
            removeGroup(groupId);
        for (int j = 0; j < count; j++)
        {
            ResolveInfo info = list.get(j);
            Intent itemIntent;
            MenuItem2 item;
            // A negative specificIndex means the activity matched the general intent; otherwise it
            // matched specifics at that index.
            if (info.specificIndex < 0)
                itemIntent = intent;
            else
                itemIntent = specifics[info.specificIndex];
            // A copy gets the explicit component, so the caller's intents are left unchanged and
            // each item starts exactly the activity that was resolved.
            itemIntent = new Intent(itemIntent);
            itemIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            // Every result has the same order, so results A then B give A, B.
            item = add(groupId, itemId, order, info.loadLabel(packageManager)).setIcon(info.loadIcon(packageManager)).setIntent(itemIntent);
            // Slots for specifics that matched nothing are left as the caller passed them.
            if (outSpecificItems != null && info.specificIndex >= 0)
                outSpecificItems[info.specificIndex] = item;
        }

        return count;
    }

    @Override
    public SubMenu2 addSubMenu(int titleRes)
    {
        return null;
    }

    @Override
    public SubMenu2 addSubMenu(int groupId, int itemId, int order, int titleRes)
    {
        return null;
    }

    @Override
    public SubMenu2 addSubMenu(int groupId, int itemId, int order, CharSequence title)
    {
        return null;
    }

    @Override
    public SubMenu2 addSubMenu(CharSequence title)
    {
        return null;
    }

    @Override
    public void clear()
    {
        items.clear();
    }

    @Override
    public void close()
    {
    }

    @Override
    public MenuItem2 findItem(int id)
    {
        int index = findItemIndex(id);
        if (index < 0)
            return null;
        return items.get(index);
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Positions follow the sorted order; an out-of-range index throws IndexOutOfBoundsException.
     */
    @Override
    public MenuItem2 getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public boolean hasShortcut(int keyCode, KeyEvent event)
    {
        return findItemWithShortcut(keyCode, event) != null;
    }

    /**
     * An empty menu, or one whose items are all hidden, reports false.
     */
    @Override
    public boolean hasVisibleItems()
    {
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        for (int i = 0; i < size; i++)
            if (list.get(i).isVisible())
                return true;

        return false;
    }

    /**
     * Runs only the first item with the id. Returns false when there is none, otherwise whatever
     * the item's invoke returns.
     */
    @Override
    public boolean performIdentifierAction(int id, int flags)
    {
        int index = findItemIndex(id);
        if (index < 0)
            return false;
        else
            return items.get(index).invoke();
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags)
    {
        MenuItemImpl item = findItemWithShortcut(keyCode, event);
        if (item == null)
            return false;
        else
            return item.invoke();
    }

    @Override
    public void removeGroup(int groupId)
    {
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        int j = 0;
        // j is not advanced after a removal because the next item shifts into slot j, and size
        // shrinks to match the list.
        while (j < size) 
            if (list.get(j).getGroupId() != groupId)
                j++;
            else
            {
                list.remove(j);
                size--;
            }
    }

    @Override
    public void removeItem(int id)
    {
        // Removes only the first item with the id; other items sharing it stay.
        int index = findItemIndex(id);
        if (index >= 0)
            items.remove(index);
    }

    @Override
    public void setGroupCheckable(int groupId, boolean checkable, boolean exclusive)
    {
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        for (int j = 0; j < size; j++)
        {
            MenuItemImpl item = list.get(j);
            if (item.getGroupId() == groupId)
            {
                item.setCheckable(checkable);
                item.setExclusive(exclusive);
            }
        }

    }

    @Override
    public void setGroupEnabled(int groupId, boolean enabled)
    {
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        for (int j = 0; j < size; j++)
        {
            MenuItemImpl item = list.get(j);
            if (item.getGroupId() == groupId)
                item.setEnabled(enabled);
        }

    }

    @Override
    public void setGroupVisible(int groupId, boolean visible)
    {
        ArrayList<MenuItemImpl> list = items;
        int size = list.size();
        for (int j = 0; j < size; j++)
        {
            MenuItemImpl item = list.get(j);
            if (item.getGroupId() == groupId)
                item.setVisible(visible);
        }

    }

    @Override
    public void setQwertyMode(boolean qwerty)
    {
        qwertyMode = qwerty;
    }

    @Override
    public int size()
    {
        return items.size();
    }
}
