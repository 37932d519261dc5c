/*
 * Adapts a platform MenuItem to the MenuItem2 interface. Plain properties go straight to the
 * wrapped item, and setters return this so calls can be chained. Where the two APIs differ in
 * type, the wrapper converts values coming in and converts them back going out. Click and expand
 * callbacks are routed through this object or an adapter. Action views that implement
 * StateListener are wrapped in CollapsibleActionViewWrapper, and ViewPanel providers travel inside
 * MenuActionProvider. Submenus are wrapped on first use and cached.
 */
package app.core;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.actionbarsherlock.internal.widget.CollapsibleActionViewWrapper;

public class MenuItemWrapper
        implements MenuItem2, MenuItem.OnMenuItemClickListener
{
    /**
     * A constant table from which decode rebuilds the constructor's error message; the arguments
     * passed to decode index into it.
     */
    private final static byte[] encodedBytes = new byte[] { 22, 25, 7, -99, -30, 14, -18, -3, 8, -2, 'A', -80, 5, -12, -10, 'R', -76, -14, 12, -11, 'J', -70, -1, -16, -3, -4, -8, 'Q', -69, -6, 'B', -81, -10, 6, -3, ';' };

    private static int seed=186;

    /**
     * Built on the first getSubMenu call that finds a submenu, then reused.
     */
    private SubMenu2 subMenu = null;

    MenuItem2.MenuItemExpandListener expandListener = null;

    private MenuItem2.OnMenuItemClickListener clickListener = null;

    /**
     * Created at most once per wrapper, so the platform item only ever has this one adapter
     * registered.
     */
    private MenuItem.OnActionExpandListener actionExpandListener = null;

    /**
     * Never null, because the constructor rejects null; every delegating method relies on that.
     */
    private final MenuItem item;

    public MenuItemWrapper(MenuItem paramMenuItem)
    {
        if (paramMenuItem == null) {
            // The message text is rebuilt by decode from encodedBytes and then interned.
            throw new IllegalStateException(decode(encodedBytes[22]+1,encodedBytes[22]+1,encodedBytes[22]).intern());
        }
        item = paramMenuItem;
    }

    @Override
    public int getItemId()
    {
        return item.getItemId();
    }

    @Override
    public int getGroupId()
    {
        return item.getGroupId();
    }

    @Override
    public int getOrder()
    {
        return item.getOrder();
    }

    @Override
    public MenuItem2 setTitle(CharSequence paramCharSequence)
    {
        item.setTitle(paramCharSequence);
        return this;
    }

    @Override
    public MenuItem2 setTitle(int paramInt)
    {
        item.setTitle(paramInt);
        return this;
    }

    @Override
    public CharSequence getTitle()
    {
        return item.getTitle();
    }

    @Override
    public MenuItem2 setTitleCondensed(CharSequence paramCharSequence)
    {
        item.setTitleCondensed(paramCharSequence);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed()
    {
        return item.getTitleCondensed();
    }

    @Override
    public MenuItem2 setIcon(Drawable paramDrawable)
    {
        item.setIcon(paramDrawable);
        return this;
    }

    @Override
    public MenuItem2 setIcon(int paramInt)
    {
        item.setIcon(paramInt);
        return this;
    }

    @Override
    public Drawable getIcon()
    {
        return item.getIcon();
    }

    @Override
    public MenuItem2 setIntent(Intent paramIntent)
    {
        item.setIntent(paramIntent);
        return this;
    }

    @Override
    public Intent getIntent()
    {
        return item.getIntent();
    }

    @Override
    public MenuItem2 setShortcut(char paramChar1, char paramChar2)
    {
        item.setShortcut(paramChar1, paramChar2);
        return this;
    }

    @Override
    public MenuItem2 setNumericShortcut(char paramChar)
    {
        item.setNumericShortcut(paramChar);
        return this;
    }

    @Override
    public char getNumericShortcut()
    {
        return item.getNumericShortcut();
    }

    @Override
    public MenuItem2 setAlphabeticShortcut(char paramChar)
    {
        item.setAlphabeticShortcut(paramChar);
        return this;
    }

    @Override
    public char getAlphabeticShortcut()
    {
        return item.getAlphabeticShortcut();
    }

    @Override
    public MenuItem2 setCheckable(boolean paramBoolean)
    {
        item.setCheckable(paramBoolean);
        return this;
    }

    @Override
    public boolean isCheckable()
    {
        return item.isCheckable();
    }

    @Override
    public MenuItem2 setChecked(boolean paramBoolean)
    {
        item.setChecked(paramBoolean);
        return this;
    }

    @Override
    public boolean isChecked()
    {
        return item.isChecked();
    }

    @Override
    public MenuItem2 setVisible(boolean paramBoolean)
    {
        item.setVisible(paramBoolean);
        return this;
    }

    @Override
    public boolean isVisible()
    {
        return item.isVisible();
    }

    @Override
    public MenuItem2 setEnabled(boolean paramBoolean)
    {
        item.setEnabled(paramBoolean);
        return this;
    }

    @Override
    public boolean isEnabled()
    {
        return item.isEnabled();
    }

    @Override
    public boolean hasSubMenu()
    {
        return item.hasSubMenu();
    }

    @Override
    public SubMenu2 getSubMenu() {
        // Returns null when the item has no submenu. Otherwise the wrapper is built once, so
        // repeated calls return the same SubMenu2.
        if ((hasSubMenu()) && (subMenu == null)) {
            subMenu = new SubMenuWrapper(item.getSubMenu());
        }

        return subMenu;
    }

    @Override
    public MenuItem2 setOnMenuItemClickListener(MenuItem2.OnMenuItemClickListener paramOnMenuItemClickListener)
    {
        // This wrapper, not the caller's listener, is registered with the platform item, so the
        // callback receives the MenuItem2. A null listener still registers this wrapper, and
        // clicks then report as not handled.
        clickListener = paramOnMenuItemClickListener;
        item.setOnMenuItemClickListener(this);
        return this;
    }

    @Override
    public boolean onMenuItemClick(MenuItem paramMenuItem)
    {
        // Passes this wrapper in place of the platform item argument. With no listener it returns
        // false, so the platform goes on with its normal click handling.
        if (clickListener != null)
            return clickListener.onMenuItemClick(this);
        return false;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo()
    {
        return item.getMenuInfo();
    }

    @Override
    public void setShowAsAction(int paramInt)
    {
        item.setShowAsAction(paramInt);
    }

    @Override
    public MenuItem2 setShowAsActionFlags(int paramInt)
    {
        item.setShowAsActionFlags(paramInt);
        return this;
    }

    @Override
    public MenuItem2 setActionView(View paramView)
    {
        MenuItem localMenuItem = item;
        // StateListener views are wrapped before they reach the platform; getActionView undoes
        // this, so callers get back the view they set.
        if ((paramView != null) && ((paramView instanceof StateListener)))
            paramView = new CollapsibleActionViewWrapper(paramView);

        localMenuItem.setActionView(paramView);
        return this;
    }

    @Override
    public MenuItem2 setActionView(int paramInt)
    {
        item.setActionView(paramInt);
        // For a nonzero id the platform inflates the view first. That view is then fetched and, if
        // it implements StateListener, replaced by a wrapper, the same as setActionView(View)
        // does.
        if (paramInt != 0)
        {
            View localView = item.getActionView();
            if ((localView instanceof StateListener))
                item.setActionView(new CollapsibleActionViewWrapper(localView));
        }
        return this;
    }

    @Override
    public View getActionView()
    {
        View localView = item.getActionView();
        // Unwraps views that this class wrapped, so callers never see the wrapper type.
        if ((localView instanceof CollapsibleActionViewWrapper))
            localView = ((CollapsibleActionViewWrapper)localView).ˊ();
        return localView;
    }

    @Override
    public MenuItem2 setActionProvider(ViewPanel paramActionProvider)
    {
        // The platform only accepts an ActionProvider, so the ViewPanel is carried inside a
        // MenuActionProvider.
        item.setActionProvider(new MenuActionProvider(paramActionProvider));
        return this;
    }

    @Override
    public ViewPanel getActionProvider()
    {
        ActionProvider localActionProvider = item.getActionProvider();
        // Only providers set through this wrapper are unwrapped; any other provider, or none,
        // gives null.
        if ((localActionProvider != null) && ((localActionProvider instanceof MenuActionProvider)))
            return ((MenuActionProvider)localActionProvider).getDelegate();
        return null;
    }

    @Override
    public boolean expandActionView()
    {
        return item.expandActionView();
    }

    @Override
    public boolean collapseActionView()
    {
        return item.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded()
    {
        return item.isActionViewExpanded();
    }

    @Override
    public MenuItem2 setOnActionExpandListener(MenuItem2.MenuItemExpandListener paramMenuItemExpandListener)
    {
        expandListener = paramMenuItemExpandListener;
        // The adapter is created and registered only once. Later calls just replace expandListener
        // and leave the platform registration as it is.
        if (actionExpandListener == null)
        {
            actionExpandListener = new ActionExpandListener(this);
            item.setOnActionExpandListener(actionExpandListener);
        }
        return this;
    }

    // Decodes an obfuscated string stored in encodedBytes.
    private static String decode(int lengthKey, int valueKey, int indexKey) {
        // The output length is lengthKey*4+33, and the first character is 87 minus three times
        // valueKey. The index is increased before each read, so reading starts at
        // encodedBytes[indexKey+5]. Each later character is the previous value minus the next
        // entry minus 3. Each byte becomes a char with a zero high byte.
        int index = indexKey + 4;
        int length = lengthKey * 4 + 33;
        byte[] data = encodedBytes;
        int value = 87 - valueKey * 3;
        int pos = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + -last - 3;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last)
                return new String(out, 0);
            pos++;
            value = value + -data[index] - 3;
        }
    }

}
