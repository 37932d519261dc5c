/*
 * PaymentCache that keeps nothing: every lookup returns an immutable empty list and every store is
 * discarded.
 */
package app.core;

import java.util.Collections;
import java.util.List;

final class EmptyPaymentCache implements PaymentCache {
	@Override
	public List<PaymentItem> getEntries(HttpUrl feedUrl) {
		return Collections.emptyList();
	}

	@Override
	public void setEntries(HttpUrl feedUrl, List<PaymentItem> entries) {
	}
}
