package app.core;

import android.view.animation.Animation;

/**
 * Watches the fade of the ticket chosen for voiding: when it starts, the ticket's barcode is bought
 * (TicketSaver); the fragment stops the fade when the result arrives.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final TicketStorageFragment fragment;
    final TicketRecord ticket;

    FadeAnimationListener(TicketStorageFragment fragment, TicketRecord ticket) {
        this.fragment = fragment;
        this.ticket = ticket;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        new TicketSaver().saveTicket(ticket, fragment, fragment.getActivity());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
