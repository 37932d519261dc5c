/*
 * A submenu that is itself a MenuBuilder2 but forwards qwerty mode, shortcut visibility, the
 * callback and action-view expansion to the delegate menu. It keeps its own items and header. item
 * is the entry that owns this submenu: setIcon changes that entry, while the setHeader methods
 * change this submenu's header through the superclass's internal setters. Selection is offered to
 * this menu's own handling first and then to the delegate. getActionViewStatesKey extends the
 * parent's key with item's id, so each submenu saves its action-view state separately.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class WrappedActionItem extends MenuBuilder2 implements SubMenu2
{
  private static final byte[] codeTable = { 52, -66, -124, -52 };

  private static int seed = 144;

  private MenuBuilder2 delegate;
  private MenuItemImpl item;

  public WrappedActionItem( Context context, MenuBuilder2 delegate, MenuItemImpl item)
  {
    super(context);
    this.delegate = delegate;
    this.item = item;
  }
  @Override
  public void setQwertyMode( boolean qwerty)
  {
    delegate.setQwertyMode(qwerty);
  }

  @Override
  public boolean isQwertyMode()
  {
    return delegate.isQwertyMode();
  }

  @Override
  public void setShortcutsVisible( boolean visible)
  {
    delegate.setShortcutsVisible(visible);
  }

  @Override
  public boolean isShortcutsVisible()
  {
    return delegate.isShortcutsVisible();
  }

  public Menu2 getBase()
  {
    return this.delegate;
  }

  @Override
  public MenuItem2 getItem()
  {
    return item;
  }

  @Override
  public void setCallback( MenuCallback menuCallback)
  {
    delegate.setCallback( menuCallback);
  }

  @Override
  public MenuBuilder2 getDelegate()
  {
    return this.delegate;
  }

  @Override
  boolean dispatchMenuItemSelected( MenuBuilder2 parent, MenuItem2 childItem)
  {
    // Short-circuiting means the delegate sees the selection only when the superclass returns
    // false, so one click is never handled twice.
    return super.dispatchMenuItemSelected( parent, childItem) || delegate.dispatchMenuItemSelected( parent, childItem);
  }

  /**
   * Changes the wrapped item's icon, not what setHeaderIcon changes; both return this for chaining.
   */
  @Override
  public SubMenu2 setIcon( Drawable icon)
  {
    item.setIcon(icon);
    return this;
  }

  @Override
  public SubMenu2 setIcon( int iconRes)
  {
    item.setIcon(iconRes);
    return this;
  }

  @Override
  public SubMenu2 setHeaderIcon( Drawable icon)
  {
    // Returns the superclass result cast to SubMenu2; a result of any other type would raise
    // ClassCastException.
    return (SubMenu2) super.setIconInternal(icon);
  }

  @Override
  public SubMenu2 setHeaderIcon( int iconRes)
  {
    return (SubMenu2) super.setIconResInternal(iconRes);
  }

  @Override
  public SubMenu2 setHeaderTitle( CharSequence title)
  {
    return (SubMenu2) super.setTitleInternal(title);
  }

  @Override
  public SubMenu2 setHeaderTitle( int titleRes)
  {
    return (SubMenu2) super.setTitleResInternal(titleRes);
  }

  @Override
  public SubMenu2 setHeaderView( View view)
  {
    return (SubMenu2) super.setViewInternal(view);
  }

  @Override
  public boolean expandItemActionView( MenuItemImpl menuItem)
  {
    // Routed to the delegate so that the delegate, and not this wrapper, tracks which item's
    // action view is expanded.
    return delegate.expandItemActionView(menuItem);
  }

  @Override
  public boolean collapseItemActionView( MenuItemImpl menuItem)
  {
    return delegate.collapseItemActionView(menuItem);
  }

  @Override
  public String getActionViewStatesKey()
  {
    // A null item or id 0 yields a null key. Otherwise the parent key, a one-character separator
    // and the id are joined, so key K with id 5 becomes K, separator, 5.
    int itemId =  item!=null ? item.getItemId():0 ;
    return  itemId != 0 ? super.getActionViewStatesKey() + DecodeString( 0, 0, -1).intern() +  itemId  : null;
  }

  /**
   * Builds 2*lengthKey + 1 bytes; the first is 58 - 2*valueKey, srcPos starts at offsetKey + 4 and
   * moves before each read, and each later byte adds that entry. lengthKey 0 reads no entry.
   */
  private static String DecodeString( final int valueKey, final int lengthKey, int offsetKey) {
    int dstPos = -1;
    final byte[] src = codeTable;
    final int len = lengthKey * 2 + 1;
    int val = 58 - valueKey * 2;
    int srcPos = offsetKey + 4;
    byte result[] = new byte[len];
    final int max = len - 1;
    if (src == null) {
      val = srcPos + max;
    }

    while (true) {
      dstPos++;
      result[dstPos] = ((byte) val);
      srcPos++;

      if (dstPos == max) {
        return new String(result, 0);
      }

      val += src[srcPos];
    }
  }

}
