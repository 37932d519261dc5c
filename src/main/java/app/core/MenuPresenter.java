package app.core;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * Contract between a MenuBuilder2 and the object that shows it. The nested Callback lets the
 * presenter report submenu opens and menu closes back to whoever set it.
 */
public abstract interface MenuPresenter {
	public abstract boolean collapseItemActionView(MenuBuilder2 menu, MenuItemImpl item);

	public abstract boolean expandItemActionView(MenuBuilder2 menu, MenuItemImpl item);

	public abstract boolean flagActionItems();

	public abstract void initForMenu(Context context, MenuBuilder2 menu);

	public abstract MenuView createMenuView(ViewGroup root);

	public abstract int getId();

	public abstract Parcelable saveInstanceState();

	public abstract void restoreInstanceState(Parcelable state);

	public abstract boolean onSubMenuSelected(WrappedActionItem subMenu);

	public abstract void onCloseMenu(MenuBuilder2 menu, boolean closing);

	public abstract void updateMenuView(boolean cleared);

	public abstract void setCallback(MenuPresenter.Callback callback);

	public static abstract interface Callback {
		public abstract boolean onOpenSubMenu(MenuBuilder2 subMenu);

		public abstract void onCloseMenu(MenuBuilder2 menu, boolean closing);
	}
}
