package app.core;

import java.util.List;

/**
 * Stores and returns entries per URL. {@link #DEFAULT} keeps nothing.
 */
public interface PaymentCache {
	/**
	 * This shared instance keeps nothing: getEntries always returns an empty list and setEntries
	 * drops its input.
	 */
	public static final PaymentCache DEFAULT = new EmptyPaymentCache();

	/**
	 * Get the list of entries stored for the given url.
	 * 
	 * @param feedUrl
	 *            url the entries belong to
	 * @return the stored entries
	 */
	public List<PaymentItem> getEntries(HttpUrl feedUrl);

	/**
	 * Store the entries for the given url.
	 * 
	 * @param feedUrl
	 *            url the entries belong to
	 * @param entries
	 *            entries to store
	 */
	public void setEntries(HttpUrl feedUrl, List<PaymentItem> entries);
}
