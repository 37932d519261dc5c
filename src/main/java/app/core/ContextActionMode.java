/*
 * Implements an action mode whose title, subtitle and custom view live in an ActionBarContextView,
 * and whose menu is a MenuBuilder2 built here. Lifecycle and menu events go to the Callback given
 * at construction: invalidate and menu closing re-run onPrepareActionMode, item selection goes to
 * onActionItemClicked, and close calls onDestroyActionMode. The instance registers itself as the
 * menu's callback, so menu item events come back into this class.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.actionbarsherlock.internal.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ContextActionMode extends ActionMode implements MenuBuilder2.MenuCallback {
    private Callback callback;
    private Context context;
    private ActionBarContextView contextView;
    /**
     * Held weakly so this mode does not keep the custom view alive; getCustomView returns null
     * once the view is collected or after a null view was set.
     */
    private WeakReference<View> customViewRef;
    /**
     * Set by the first close call so that later calls return early and onDestroyActionMode runs at
     * most once.
     */
    private boolean finished;
    private boolean focusable;
    private MenuBuilder2 menu;

    public ContextActionMode(Context paramContext, ActionBarContextView paramActionBarContextView, Callback paramCallback, boolean paramBoolean) {
        this.context = paramContext;
        this.contextView = paramActionBarContextView;
        this.callback = paramCallback;
        // The menu is given a default show-as-action value of 1.
        this.menu = new MenuBuilder2(paramContext).setDefaultShowAsAction(1);
        // Registering this instance routes menu item selection and menu closing back through
        // onMenuItemSelected and onMenuClosed.
        this.menu.setCallback(this);
        this.focusable = paramBoolean;
    }

    /**
     * Re-runs the callback's prepare step on the current menu.
     */
    @Override
    public void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public void close() {
        if (this.finished)
            return;
        this.finished = true;
        // The accessibility event is sent before the callback's destroy hook runs.
        this.contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return this.customViewRef != null ? this.customViewRef.get() : null;
    }

    @Override
    public Menu2 getMenu() {
        return this.menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call, bound to the context passed in at construction.
        return new MenuInflater(this.context);
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.ι();
    }

    @Override
    public CharSequence getTitle() {
        return this.contextView.ͺ();
    }

    @Override
    public boolean isUiFocusable() {
        return this.focusable;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder2 paramMenuBuilder2, MenuItem2 paramMenuItem2) {
        return this.callback.onActionItemClicked(this, paramMenuItem2);
    }

    public void onMenuModeChange(MenuBuilder2 paramMenuBuilder, boolean paramBoolean) {
    }

    @Override
    public void onMenuClosed(MenuBuilder2 paramMenuBuilder) {
        // Closing the menu re-runs the prepare callback, and only then makes the context view's ˎ
        // call.
        invalidate();
        this.contextView.ˎ();
    }

    public boolean onSubMenuSelected(WrappedActionItem paramSubMenu) {
        // A submenu with no visible items shows no popup, but the method still returns true as
        // handled.
        if (!paramSubMenu.hasVisibleItems())
            return true;
        new SubMenuPopup(this.context, paramSubMenu).show();
        return true;
    }

    public void onSubMenuDismissed(WrappedActionItem paramSubMenu) {
    }

    @Override
    public void setCustomView(View paramView) {
        this.contextView.setCustomView(paramView);
        // Passing null clears the stored reference, so getCustomView then returns null.
        this.customViewRef = paramView != null ? new WeakReference<View>(paramView) : null;
    }

    @Override
    public void setSubtitle(int paramInt) {
        // The resource id is resolved to a string here and then goes through the CharSequence
        // overload.
        setSubtitle(this.context.getString(paramInt));
    }

    @Override
    public void setSubtitle(CharSequence paramCharSequence) {
        this.contextView.setSubtitle(paramCharSequence);
    }

    @Override
    public void setTitle(int paramInt) {
        // Resolves the resource id and delegates to the CharSequence overload.
        setTitle(this.context.getString(paramInt));
    }

    @Override
    public void setTitle(CharSequence paramCharSequence) {
        this.contextView.setTitle(paramCharSequence);
    }


}
