package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sub-menu contract with the methods of android.view.SubMenu: a header, and the item in the
 * parent menu that opens it.
 */
public interface SubMenu2 extends Menu2 {

    SubMenu2 setHeaderTitle(int titleRes);

    SubMenu2 setHeaderTitle(CharSequence title);

    SubMenu2 setHeaderIcon(int iconRes);

    SubMenu2 setHeaderIcon(Drawable icon);

    SubMenu2 setHeaderView(View view);

    void clearHeader();

    /** The icon of the item in the parent menu. */
    SubMenu2 setIcon(int iconRes);

    SubMenu2 setIcon(Drawable icon);

    MenuItem2 getItem();
}
