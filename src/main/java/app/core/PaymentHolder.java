package app.core;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

import java.util.List;

/**
 * What the confirm screen's choice dialog works on (PaymentChoiceListener): the screen, the offered
 * options and the selection that takes the user's pick.
 */
final class PaymentHolder {
    final PaymentConfirmActivity context;
    final List options;
    final Selection selection;

    PaymentHolder(PaymentConfirmActivity context, List options, Selection selection) {
        this.context = context;
        this.options = options;
        this.selection = selection;
    }

    /** Takes the index of the picked option. */
    interface Selection {
        void select(int index);
    }
}
