package app.core;

/**
 * One cookie kept by a PaymentCache for the URLs it was set for: a name and a value.
 */
public final class PaymentItem {
	private final String name;
	private final String value;

	public PaymentItem(String name, String value) {
		if (name == null) throw new NullPointerException("name == null");
		if (value == null) throw new NullPointerException("value == null");
		this.name = name;
		this.value = value;
	}

	/** The cookie as it goes into a request's Cookie header. */
	@Override
	public String toString() {
		return name + '=' + value;
	}
}
