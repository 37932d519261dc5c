/*
 * Forwards each click to the fragment's codeListener.onRedeemRequested, reading the field at click
 * time and doing nothing while it is null.
 */
package app.core;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final TicketSelectionFragment owner;

    OwnerClickListener(TicketSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if ( owner.codeListener!= null) {
            owner.codeListener.onRedeemRequested();
        }
    }
}
