package app.core;

import java.util.Arrays;

/**
 * The settings one side of an HTTP/2 connection announces, by id (1..9); unset ids keep their
 * protocol default.
 */
public final class Settings2 {
	static final int DEFAULT_INITIAL_WINDOW_SIZE = 64 * 1024 - 1;
	static final int HEADER_TABLE_SIZE = 1;
	static final int MAX_CONCURRENT_STREAMS = 4;
	static final int INITIAL_WINDOW_SIZE = 7;
	static final int COUNT = 10;

	private int set;
	private final int[] values = new int[COUNT];

	public Settings2 set(int id, int value) {
		if (id < 0 || id >= values.length) return this;
		set |= 1 << id;
		values[id] = value;
		return this;
	}

	public boolean isSet(int id) {
		return ((1 << id) & set) != 0;
	}

	public int get(int id) {
		return values[id];
	}

	public int getInitialWindowSize(int defaultValue) {
		return isSet(INITIAL_WINDOW_SIZE) ? values[INITIAL_WINDOW_SIZE] : defaultValue;
	}

	/** Copies every setting that other holds into this one. */
	public void merge(Settings2 other) {
		for (int i = 0; i < COUNT; i++) {
			if (other.isSet(i)) set(i, other.get(i));
		}
	}

	public void clear() {
		set = 0;
		Arrays.fill(values, 0);
	}
}
