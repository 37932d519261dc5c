package app.core;

/**
 * A view that shows the items of a menu (MenuPresenter creates one). ShowCondition is how one
 * item is shown there; MenuItemImpl.getTitleFor picks the condensed title where it asks for it.
 */
public interface MenuView {

    interface ShowCondition {
        boolean prefersCondensedTitle();
    }
}
