package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Shows the visible items of a sub-menu in a dialog under the sub-menu's header; choosing one
 * invokes it.
 */
class SubMenuPopup implements DialogInterface.OnClickListener {
    private final Context context;
    private final WrappedActionItem subMenu;
    private final ArrayList<MenuItemImpl> shownItems = new ArrayList<MenuItemImpl>();

    SubMenuPopup(Context context, WrappedActionItem subMenu) {
        this.context = context;
        this.subMenu = subMenu;
    }

    void show() {
        shownItems.clear();
        for (int i = 0; i < subMenu.size(); i++) {
            MenuItemImpl item = (MenuItemImpl) subMenu.getItem(i);
            if (item.isVisible()) {
                shownItems.add(item);
            }
        }
        CharSequence[] titles = new CharSequence[shownItems.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = shownItems.get(i).getTitle();
        }
        new AlertDialog.Builder(context)
                .setTitle(subMenu.headerTitle)
                .setIcon(subMenu.headerIcon)
                .setItems(titles, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MenuItemImpl item = shownItems.get(which);
        if (item.isEnabled()) {
            item.invoke();
        }
    }
}
