/*
 * Handles a row picked in the dialog that ProviderListener shows: it passes the index to
 * LoginActivity, marks the row selected in the adapter and hands on the matching items entry.
 */
package app.core;

import android.content.DialogInterface;

import com.paypal.android.sdk.payments.LoginActivity;

final class SelectionListener 
implements android.content.DialogInterface.OnClickListener {
    private ProviderListener parent;

    SelectionListener(ProviderListener parentObj) {
     super();
     this.parent = parentObj;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
			LoginActivity.ˊ(this.parent.activity, which);
			this.parent.adapter.setSelectedPosition(which);
			// which is used directly as an index into items, so items must be as long as the
			// adapter and hold Strings.
			LoginActivity.ᐝ(this.parent.activity).ˌ.ˊ(
				(String) ((java.util.List) this.parent.items).get(which)
			);
	}
}
