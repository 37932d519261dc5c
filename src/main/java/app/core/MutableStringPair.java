package app.core;

/**
 * simple mutable pair class with String type params.
 */
public final class MutableStringPair {
	
	private String first;
	private String second;

	/**
	 *
	 * getter/setter region
	 *
	 ***/
	public final String getFirst() {
		return first;
	}

	public final void setFirst(String v) {
		first = v;
	}

	public final String getSecond() {
		return second;
	}

	public final void setSecond(String v) {
		second = v;
	}
}
