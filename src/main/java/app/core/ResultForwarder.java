/*
 * Bridges a ticket load to a TicketAgreement. The TermsRecord is stored in the owner's ticket
 * field before the callback receives the owner, so the callback already sees the loaded record.
 */
package app.core;

class ResultForwarder implements TicketLoadTask.OnTicketLoadedListener {
   private final TicketAgreement.Callback callback;
   final TicketAgreement owner;

   ResultForwarder(TicketAgreement verifier, TicketAgreement.Callback callback) {
      this.owner = verifier;
      this.callback = callback;
   }

   @Override
   public void onTicketLoaded(TermsRecord record) {
      this.owner.ticket = record;
      this.callback.onResult(this.owner);
   }
}
