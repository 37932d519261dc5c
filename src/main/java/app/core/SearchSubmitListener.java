package app.core;

import android.view.View;

/**
 * The redeem button of the ticket-kind tab: hands the entered code, as typed, to the hosting
 * activity.
 */
class SearchSubmitListener implements View.OnClickListener {
    final TicketSelectionFragment owner;

    SearchSubmitListener(TicketSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing.
        if (owner.codeListener != null) {
            owner.codeListener.onCodeSelected(owner.textField.getText().toString());
        }
    }
}
