/*
 * On a click, shows a dialog titled with a resolved string that lists the adapter's rows, and a
 * SelectionListener built around this object handles the chosen row. The fields stay
 * package-visible because SelectionListener reads them directly.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

import com.paypal.android.sdk.payments.LoginActivity;

import java.util.List;

public final class ProviderListener 
implements View.OnClickListener {
	final LoginActivity activity;

	final SelectableListAdapter adapter;

	/**
	 * Entries line up with the adapter's rows by position and are read as Strings.
	 */
	final List items;

	public ProviderListener(
		final LoginActivity activity,
		final SelectableListAdapter adapter,
		final List items
	) {
		this.activity = activity;
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public final void onClick(final View sender) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(sender.getContext());
		dialog.setTitle(ErrorMapper.resolveKey(ResourceIds.PROVIDER_SELECTION_TITLE));
		dialog.setAdapter(
			this.adapter,
			new SelectionListener(this)
		);
		dialog.create().show();
	}
}
