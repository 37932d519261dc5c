/*
 * Relays each data-set change, after the base DataSetObserver handling, to the static
 * ActivityChooserView.ι hook for the chooser view it holds.
 */
package app.core;

import android.database.DataSetObserver;

import com.actionbarsherlock.widget.ActivityChooserView;

public class ChooserDataObserver extends DataSetObserver {
    final ActivityChooserView chooserView;

    public ChooserDataObserver(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        ActivityChooserView.ι(this.chooserView);
    }
}
