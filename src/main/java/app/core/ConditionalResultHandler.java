/*
 * Wraps a callback so that a result whose TermsRecord has a checked time goes straight to the
 * delegate. A record without one makes the ticket check its agreement again, with the response
 * routed through ResponseRouter to the same delegate. A null record triggers no callback.
 */
package app.core;

import java.util.Date;

class ConditionalResultHandler implements TicketAgreement.Callback {
   private final TicketAgreement.Callback delegate;

   ConditionalResultHandler(TicketAgreement.Callback delegate) {
      this.delegate = delegate;
   }

   public void onResult(TicketAgreement ticket) {
      TermsRecord games = ticket.getTicket();
      if(games != null) {
         Date registerTicket = games.getCheckedTime();
         if(registerTicket == null) {
            this.setFallbackCallback(ticket);
         } else {
            this.delegate.onResult(ticket);
         }

      }
   }

   final void setFallbackCallback(TicketAgreement ticket) {
      ticket.checkAgreement(new ResponseRouter(this, this.delegate));
   }
}
