package app.core;

class ResponseRouter implements TermsResult.Callback {
	final ConditionalResultHandler delegateTarget;
	private final TermsResult.Callback fallback;

	ResponseRouter(ConditionalResultHandler delegateTarget, TermsResult.Callback fallback) {
		this.delegateTarget = delegateTarget;
		this.fallback = fallback;
	}

	@Override
	public void onResult(TermsResult result) {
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
