/*
 * Routes a TicketAgreement result by its ticket. A ticket with no checked time goes to
 * delegateTarget.setFallbackCallback, any other ticket goes to the fallback callback, and a result
 * with a null ticket is dropped.
 */
package app.core;

class ResponseRouter implements TicketAgreement.Callback {
	final ConditionalResultHandler delegateTarget;
	private final TicketAgreement.Callback fallback;

	ResponseRouter(ConditionalResultHandler delegateTarget, TicketAgreement.Callback fallback) {
		this.delegateTarget = delegateTarget;
		this.fallback = fallback;
	}

	@Override
	public void onResult(TicketAgreement result) {
		TermsRecord ticket = result.getTicket();
		if (ticket != null) {
			if (ticket.getCheckedTime() == null) {
				this.delegateTarget.setFallbackCallback(result);
			} else {
				this.fallback.onResult(result);
			}
		}
	}
}
