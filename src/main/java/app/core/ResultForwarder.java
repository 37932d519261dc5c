package app.core;

class ResultForwarder implements TicketLoader.OnTicketLoadedListener {
   private final TicketVerifier.Callback callback;
   final TicketVerifier owner;

   ResultForwarder(TicketVerifier verifier, TicketVerifier.Callback callback) {
      this.owner = verifier;
      this.callback = callback;
   }

   @Override
   public void onTicketLoaded(TermsRecord record) {
      // Stored before the callback runs, so the callback sees the loaded record.
      this.owner.ticket = record;
      this.callback.onResult(this.owner);
   }
}
