/*
 * Represents one menu entry: its ids and ordering, title, icon, shortcuts, intent, check state,
 * and optional action view or action provider. Boolean state is packed into flags. Action-bar
 * requests are packed into actionFlags: bit 1 requests an action button, bit 2 requires one, bit 4
 * asks for text, and bit 8 marks a collapsible action view. Most setters change the state and then
 * notify the owning MenuBuilder2 through onItemsChanged, onItemVisibleChanged or
 * onItemActionRequestChanged, so the menu can refresh. invoke runs the click handling, trying one
 * handler after another until one takes the click.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.widget.LinearLayout;

public final class MenuItemImpl implements MenuItem2 {

    private static final String TAG = "MenuItemImpl";

    /**
     * Each boolean state is one bit of flags, so states combine. For example, a checkable,
     * checked, enabled item holds 0x13.
     */
    private static final int CHECKABLE = 0x00000001;

    private static final int CHECKED = 0x00000002;

    private static final int EXCLUSIVE = 0x00000004;

    private static final int HIDDEN = 0x00000008;

    /**
     * This bit backs isEnabled and setEnabled.
     */
    private static final int ENABLED = 0x00000010;

    private static final int IS_ACTION = 0x00000020;

    /**
     * Keeps the low two bits of actionFlags. setShowAsAction accepts only 0, 1 or 2 there.
     */
    private static final int SHOW_AS_ACTION_MASK = 3;

    private static String enterLabel;
    private static String spaceLabel;
    private static String backspaceLabel;
    private static String keyPrefix;
    
    static final int NO_GROUP = 0;

    /**
     * Holds the source bytes for decodeString. Some entries are also passed to decodeString as its
     * arguments.
     */
    private static final byte[] STRING_TABLE = {93, 37, 9, -81, -9, 9, 10, 10, -28, 20, 14, -28, 4, 19, -9, 8, 1,
            19, -28, 13, 13, -20, 26, -4, -37, -10, 53, -9, 9, 10, 10, -28, 20, 14, -28, 4, 19, -9, 8, 1, 19, -20,
            -1, 27, -11, -1, 2, 0, -31, -10, 67, 15, -8, -66, 53, -9, 9, 10, 10, -28, 20, 14, -28, 4, 19, -9, 8, 1,
            19, -15, -7, 19, -15, 15, -48, 67, 19, -11, -67, 79, 10, 1, 3, -18, 13, 2, 15, -87, 71, 21, -19, 11, 11,
            0, -8, 15, -15, -53, 32, 15, -69, 79, -82, 72, 5, 7, -8, -66, 67, 4, 19, -9, 15, -11, 13, 7, -87, 86, -3,
            -77, 74, -5, 15, -8, 10, -5, -67, 75, 7, 8, -13, 11, 8, -55, -25, 75, 0, 9, 3, 5, -7, 7, -5, 26, 11, 9,
            -42, 45, -13, 10, -34, 38, 5, -2};

    private static int decodeSeed = 85;

    /**
     * The owning menu. Every notifying setter and invoke dereference it, so it must not be null.
     */
    private MenuBuilder2 menuBuilder;

    private Runnable clickRunnable;
    private final int itemId;
    private final int groupId;
    /**
     * getOrder returns categoryOrder, while getOrdering returns order. The two values are kept
     * apart.
     */
    private final int categoryOrder;
    private final int order;
    private char alphabeticShortcut;
    private char numericShortcut;

    /**
     * Because ENABLED starts set, isEnabled() is true until it is cleared.
     */
    private int flags = ENABLED;

    /**
     * A value of 0 means no resource icon. The two setIcon overloads each clear the other source,
     * so only one source is active at a time.
     */
    private int iconResId = 0;

    private Drawable icon;

    private Intent intent;

    private CharSequence title;
    private WrappedActionItem subMenu;

    private CharSequence titleCondensed;

    private boolean actionViewExpanded = false;

    private ContextMenu.ContextMenuInfo contextMenuInfo;

    /**
     * Action provider for presenting an action view in place
     * of a menu item.
     */
    private ViewPanel actionProvider;

    private MenuItem2.OnMenuItemClickListener onMenuItemClickListener;

    private int actionFlags = 0;

    private View actionView;
    private MenuItem2.MenuItemExpandListener expandListener;

    MenuItemImpl(MenuBuilder2 menu, int group, int id, int categoryOrder, int ordering,
            CharSequence title, int actionFlags) {
        menuBuilder = menu;
        itemId = id;
        groupId = group;
        this.categoryOrder = categoryOrder;
        order = ordering;
        this.title = title;
        this.actionFlags = actionFlags;
    }

    /**
     * Tries the handlers in order: the listener, then the menu's dispatch, then clickRunnable,
     * then starting the intent. It returns true at the first one that handles the click. If none
     * does, the result depends on whether an action provider exists and is dismissable.
     */
    public boolean invoke() {
        if (onMenuItemClickListener != null &&
            onMenuItemClickListener.onMenuItemClick(this)) {
            return true;
        }

        if (menuBuilder.dispatchMenuItemSelected(menuBuilder.getDelegate(), this)) {
            return true;
        }

        if (clickRunnable != null) {
            clickRunnable.run();
            return true;
        }

        if (intent != null) {
            try {
                menuBuilder.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
				byte key;
                // A missing activity is only logged. Control then falls through to the
                // action-provider check instead of throwing.
                Log.e(decodeString(key=STRING_TABLE[47], key, STRING_TABLE[104]).intern(), decodeString(-STRING_TABLE[150], STRING_TABLE[147],	STRING_TABLE[47]).intern(), e);
            }
        }

        return actionProvider != null && actionProvider.isDismissable();
    }


    @Override
    public boolean isEnabled() {
        return (flags & ENABLED) != 0;
    }

    @Override
    public MenuItem2 setEnabled(boolean enabled) {
        // Clears the ENABLED bit, then ORs it back when enabling. For example, 0x13 becomes 0x03
        // when disabling. Unlike setCheckable, this notifies the menu even when nothing changed.
        flags = (flags & ~ENABLED) | (enabled ? ENABLED : 0);
        menuBuilder.onItemsChanged(false);
        return this;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    @ViewDebug.CapturedViewProperty
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getOrder() {
        return categoryOrder;
    }

    public int getOrdering() {
        return order;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem2 setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    Runnable getClickRunnable() {
        return clickRunnable;
    }

    public MenuItem2 setClickRunnable(Runnable clickRunnable) {
        this.clickRunnable = clickRunnable;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public MenuItem2 setAlphabeticShortcut(char alphaChar) {
        // The early return compares the raw argument with the stored lower-case value. So passing
        // 'A' while 'a' is stored still stores 'a' again and notifies the menu.
        if (alphabeticShortcut == alphaChar) {
            return this;
        }

        alphabeticShortcut = Character.toLowerCase(alphaChar);
        menuBuilder.onItemsChanged(false);

        return this;
    }

    @Override
    public char getNumericShortcut() {
        return numericShortcut;
    }

    @Override
    public MenuItem2 setNumericShortcut(char numericChar) {
        if (numericShortcut == numericChar) {
            return this;
        }

        numericShortcut = numericChar;
        menuBuilder.onItemsChanged(false);

        return this;
    }

    /**
     * Sets both shortcuts without comparing them to the old ones, so the menu is always notified.
     */
    @Override
    public MenuItem2 setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        alphabeticShortcut = Character.toLowerCase(alphaChar);

        menuBuilder.onItemsChanged(false);

        return this;
    }

    public char getShortcutKey() {
        // In QWERTY mode the alphabetic shortcut is used; otherwise the numeric one is.
        return (menuBuilder.isQwertyMode()) ? alphabeticShortcut : numericShortcut;
    }

    /**
     * Returns an empty string when the active shortcut is char 0. Otherwise it returns keyPrefix
     * followed by a word for newline, space or backspace, or else the character itself, so 'x'
     * gives keyPrefix plus "x".
     */
    public String getShortcutLabel() {
        char shortcut = getShortcutKey();
        if (shortcut == 0) {
            return "";
        }

        StringBuilder label = new StringBuilder(MenuItemImpl.keyPrefix);
        switch (shortcut) {
        case '\n':
            label.append(MenuItemImpl.enterLabel);
            break;

        case ' ':
            label.append(MenuItemImpl.spaceLabel);
            break;

        case '\b':
            label.append(MenuItemImpl.backspaceLabel);
            break;

        default:
            label.append(shortcut);
            break;
        }

        return label.toString();
    }

    public boolean shouldShowShortcut() {
        return menuBuilder.isShortcutsVisible() && getShortcutKey() != 0;
    }

    @Override
    public SubMenu2 getSubMenu() {
        return subMenu;
    }

    @Override
    public boolean hasSubMenu() {
        return subMenu != null;
    }

    /* package */void setSubMenu(WrappedActionItem subMenu) {
        // subMenu must not be null, since it is dereferenced right away to copy the current title
        // into its header.
        this.subMenu = subMenu;

        subMenu.setHeaderTitle(getTitle());
    }

    @Override
    @ViewDebug.CapturedViewProperty
    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getTitleFor(MenuView.ShowCondition currentShowCondition) {
        // Uses the condensed title only when a condition is given and it prefers condensed titles.
        // A null condition gives the full title.
        return (currentShowCondition != null && currentShowCondition.prefersCondensedTitle())
                ? getTitleCondensed()
                : getTitle();
    }

    @Override
    public MenuItem2 setTitle(CharSequence title) {
        this.title = title;

        menuBuilder.onItemsChanged(false);

        // Keeps a submenu's header in step with the item's title.
        if (subMenu != null) {
            subMenu.setHeaderTitle(title);
        }

        return this;
    }

    @Override
    public MenuItem2 setTitle(int intRes) {
        return setTitle(menuBuilder.getContext().getString(intRes));
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title is set.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem2 setTitleCondensed(CharSequence title) {
        titleCondensed = title;

        if (title == null) {
            title = this.title;
        }

        menuBuilder.onItemsChanged(false);

        return this;
    }

    @Override
    public Drawable getIcon() {

        // A Drawable set directly takes priority. Otherwise iconResId is resolved through the
        // menu's resources, and 0 gives null.
        if (icon != null) {
            return icon;
        }

        if (iconResId != 0) {
            return menuBuilder.getResources().getDrawable(iconResId);
        }

        return null;
    }

    @Override
    public MenuItem2 setIcon(Drawable icon) {
        iconResId = 0;
        this.icon = icon;
        menuBuilder.onItemsChanged(false);

        return this;
    }

    @Override
    public MenuItem2 setIcon(int iconResId) {
        this.icon = null;
        this.iconResId = iconResId;

        menuBuilder.onItemsChanged(false);

        return this;
    }

    @Override
    public boolean isCheckable() {
        return (flags & CHECKABLE) == CHECKABLE;
    }

    @Override
    public MenuItem2 setCheckable(boolean checkable) {
        int oldFlags = flags;
        // Notifies the menu only when the bit actually changed.
        flags = (flags & ~CHECKABLE) | (checkable ? CHECKABLE : 0);
        if (oldFlags != flags) {
            menuBuilder.onItemsChanged(false);
        }

        return this;
    }

    public void setExclusive(boolean exclusive) {
        // Changes the bit without notifying the menu.
        flags = (flags & ~EXCLUSIVE)
                | (exclusive ? EXCLUSIVE : 0);
    }

    public boolean isExclusive() {
        return (flags & EXCLUSIVE) != 0;
    }

    @Override
    public boolean isChecked() {
        return (flags & CHECKED) == CHECKED;
    }

    @Override
    public MenuItem2 setChecked(boolean checked) {
        // Exclusive items hand themselves to the menu's setExclusiveItemChecked instead of setting
        // their own bit here.
        if ((flags & EXCLUSIVE) != 0) {
            menuBuilder.setExclusiveItemChecked(this);
        } else {
            setCheckedInternal(checked);
        }

        return this;
    }

    void setCheckedInternal(boolean checked) {
        int oldFlags = flags;
        // Sets or clears CHECKED and notifies the menu only when the bit changed.
        flags = (flags & ~CHECKED) | (checked ? CHECKED : 0);
        if (oldFlags != flags) {
            menuBuilder.onItemsChanged(false);
        }
    }

    @Override
    public boolean isVisible() {
        return (flags & HIDDEN) == 0;
    }

    /**
     * Changes the visibility of the item.
     * 
     * @return Whether the item's shown state changed.
     */
    boolean setVisibleInternal(boolean shown) {
        int oldFlags = flags;
        // The bit is inverted: HIDDEN is set when shown is false, so visible items have it clear.
        flags = (flags & ~HIDDEN) | (shown ? 0 : HIDDEN);
        return oldFlags != flags;
    }

    @Override
    public MenuItem2 setVisible(boolean shown) {
        // The menu is told only when visibility actually changed.
        if (setVisibleInternal(shown)) {
            menuBuilder.onItemVisibleChanged(this);
        }
        return this;
    }

    @Override
    public MenuItem2 setOnMenuItemClickListener(
            MenuItem2.OnMenuItemClickListener menuItemClickListener) {
        onMenuItemClickListener = menuItemClickListener;
        return this;
    }

    @Override
    public String toString() {
        // title must not be null here, or a NullPointerException follows.
        return title.toString();
    }

    void setContextMenuInfo(ContextMenu.ContextMenuInfo contextMenuInfo) {
        this.contextMenuInfo = contextMenuInfo;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return contextMenuInfo;
    }

    public void notifyMenuChanged() {
        menuBuilder.onItemActionRequestChanged(this);
    }

    public boolean shouldShowIcon() {
        return menuBuilder.getOptionalIconsVisible();
    }

    public boolean isActionButton() {
        return (flags & IS_ACTION) == IS_ACTION;
    }

    public boolean requestsActionButton() {
        // Bit 1 of actionFlags requests an action button, and bit 2 (below) requires one.
        return (actionFlags & 1) == 1;
    }

    public boolean requiresActionButton() {
        return (actionFlags & 2) == 2;
    }

    /**
     * Sets or clears the IS_ACTION bit without notifying the menu.
     */
    public void setIsActionButton(boolean isActionButton) {
        if (isActionButton) {
            flags |= IS_ACTION;
        } else {
            flags &= ~IS_ACTION;
        }
    }

    public boolean requestsWithText() {
        return (actionFlags & 4) == 4;
    }

    @Override
    public void setShowAsAction(int actionFlags) {
        // Only the low two bits are checked. For example, 5 (1|4) gives 1 and is accepted, while 3
        // is rejected with IllegalArgumentException. Higher bits such as 4 and 8 pass through
        // unchecked.
        switch (actionFlags & SHOW_AS_ACTION_MASK) {
            case 2:
            case 1:
            case 0:
                break;
            default:
                throw new IllegalArgumentException(
                        decodeString((decodeSeed-2), 139, STRING_TABLE[15]).intern());
        }
        this.actionFlags = actionFlags;
        menuBuilder.onItemActionRequestChanged(this);
    }

    @Override
    public MenuItem2 setActionView(View view) {
        actionView = view;
        actionProvider = null;
        // Gives the view this item's id only when the view has none and the id is positive,
        // leaving any id the caller set in place.
        if (view != null && view.getId() == View.NO_ID && itemId > 0) {
            view.setId(itemId);
        }
        menuBuilder.onItemActionRequestChanged(this);
        return this;
    }

    @Override
    public MenuItem2 setActionView(int resId) {
        final Context context = menuBuilder.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A temporary LinearLayout serves as the parent so that layout params are generated. With
        // attachToRoot false, the view is not added to that parent.
        final View view = inflater.inflate(resId, new LinearLayout(context), false);
        setActionView(view);
        return this;
    }

    @Override
    public View getActionView() {
        // A view set directly is returned first. Otherwise the provider's view is created once and
        // cached in actionView.
        if (actionView != null) {
            return actionView;
        } else if (actionProvider != null) {
            actionView = actionProvider.createView();
            return actionView;
        }
        return null;
    }

    @Override
    public ViewPanel getActionProvider() {
        return actionProvider;
    }

    @Override
    public MenuItem2 setActionProvider(ViewPanel actionProvider) {
        // Clearing actionView lets getActionView build the provider's view later.
        actionView = null;
        this.actionProvider = actionProvider;
        menuBuilder.onItemsChanged(true);
        return this;
    }

    @Override
    public MenuItem2 setShowAsActionFlags(int actionFlags) {
        setShowAsAction(actionFlags);
        return this;
    }

    @Override
    public boolean expandActionView() {
        // Expansion needs bit 8 of actionFlags and an existing actionView.
        if ((actionFlags & 8) == 0 ||
                actionView == null) {
            return false;
        }
        // A listener can veto expansion by returning false. Without a listener, the menu expands
        // the view.
        if (expandListener == null || expandListener.onMenuItemActionExpand(MenuItemImpl.this)) {
            return menuBuilder.expandItemActionView(MenuItemImpl.this);
        }
        return false;
    }

    @Override
    public boolean collapseActionView() {
        if ((actionFlags & 8) == 0) {
            return false;
        }
        if (actionView == null) {
            // We're already collapsed.
            return true;
        }
        // A listener can veto collapsing by returning false. Without a listener, the menu
        // collapses the view.
        if (expandListener == null || expandListener.onMenuItemActionCollapse(MenuItemImpl.this)) {
            return menuBuilder.collapseItemActionView(MenuItemImpl.this);
        }
        return false;
    }

    @Override
    public MenuItem2 setOnActionExpandListener(MenuItemExpandListener listener) {
        expandListener = listener;
        return this;
    }

    public boolean hasCollapsibleActionView() {
        // True only when bit 8 is set and an action view exists.
        return ((actionFlags & 8) != 0) &&
            actionView != null;
    }

    public void setActionViewExpanded(boolean actionViewExpanded) {
        this.actionViewExpanded = actionViewExpanded;
        menuBuilder.onItemsChanged(false);
    }

    @Override
    public boolean isActionViewExpanded() {
        return actionViewExpanded;
    }

    /**
     * Builds a string of parm1+12 bytes. The first byte is parm3*2+67, and each later byte adds
     * the next table entry minus 2, reading from index 143-parm2 onward.
     */
    private static String decodeString(int parm1, int parm2, int parm3) {
        byte[] res = new byte[parm1+12];
        int key = parm3*2+67;
        int s = 0;
        int e = 143-parm2;

        if (STRING_TABLE==null) key = (res.length-1)+e++-2;
        while (true) {
            res[s] = (byte)key;
            if (s == (res.length-1)) return new String(res, 0);
            s++;
            int v = STRING_TABLE[e++];
            key = key + v -2;
        }
    }	
}
