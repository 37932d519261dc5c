/*
 * Click listener for an IcsSpinner dropdown popup. It passes the clicked position to setSelection
 * on the object that ˊ returns for the owning popup, then calls ˋ on that popup.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.internal.widget.IcsSpinner;

public class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    final IcsSpinner.DropdownPopup owner;

    public SpinnerItemClickListener(IcsSpinner.DropdownPopup popup) {
        this.owner = popup;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        IcsSpinner.DropdownPopup.ˊ(this.owner).setSelection(position);
        owner.ˋ();
    }
}
