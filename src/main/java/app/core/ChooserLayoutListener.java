/*
 * Runs on each global layout pass and acts only while the chooser view's ˎ() returns true. If the
 * view is not shown, it calls ˋ() on what ActivityChooserView.ˋ returns; otherwise it calls ˊ() on
 * that object and then sends a state-changed notification.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.actionbarsherlock.widget.ActivityChooserView;

public class ChooserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityChooserView chooserView;

    public ChooserLayoutListener(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public void onGlobalLayout() {
        if (this.chooserView.ˎ()) {
            if (!this.chooserView.isShown()) {
                ActivityChooserView.ˋ(this.chooserView).ˋ();
            } else {
                ActivityChooserView.ˋ(this.chooserView).ˊ();
                // The ˊ field may be null, so the notification is sent only when it is set.
                if (this.chooserView.ˊ != null) {
                    this.chooserView.ˊ.notifyStateChanged(true);
                }
            }
        }
    }
}
