/*
 * Keeps a lock-guarded list of ResultCallback listeners, each wrapped in a ListenerHolder, and
 * hands events to them. addListener skips a callback that is already present by identity, and
 * clearListeners empties the list. dispatchEvent snapshots the list under the lock, then calls
 * each callback outside it.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReceiptContext {

	private final List listeners = new ArrayList();

	public final void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}

	}

	public final void addListener(ResultCallback listener) {
	
		synchronized (listeners) {
			
			ListenerHolder listenerholder;
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				listenerholder = (ListenerHolder) iterator.next();
				// The comparison is by identity, so an equal but distinct callback object is still
				// added.
				if (listenerholder.callback != listener) {
					continue;
				}

				new StringBuilder(decodeString(encodedData[5], encodedData[11], encodedData[25]).intern()).append(listener);
				return;
			}
			listeners.add(new ListenerHolder(this, listener));
		}
	}

	public final void dispatchEvent(Event event, long timeout) {
		List list = new ArrayList();
		new StringBuilder(decodeString(-encodedData[11], encodedData[25], encodedData[25] | 0x1d).intern()).append(event.describe());
		// Events with a negative id reach no listener.
		if (event.getId() < 0L) {
			new StringBuilder(decodeString(50, encodedData[25], encodedData[15]).intern()).append(event.describe());
			return;
		}
		
		synchronized (listeners) {
			
			ListenerHolder listenerholder;
			// Each holder is inserted at index 0, so the snapshot is reversed: listeners
			// registered as A, B, C are called as C, B, A.
			for (Iterator iterator = listeners.iterator(); iterator.hasNext(); list.add(0, listenerholder)) {
				listenerholder = (ListenerHolder) iterator.next();
			}

		}
		Iterator iterator;
		// Callbacks run outside the lock, so one may add or clear listeners; such changes affect
		// only later dispatches.
		for (iterator = list.iterator(); iterator.hasNext(); ((ListenerHolder) iterator.next()).callback.onResult(event))
			;

	}

	// Decodes a string from the encoded table
	private static String decodeString(int offset, int base, int size) {
		// Builds 41 minus size chars. The first char is 100 minus 27 times base, and each later
		// char adds the next table byte, starting at index offset plus 5.
		int index = offset + 4;
		int length = 41 - size;
		int pos = 0;
		byte data[] = encodedData;
		int value = 100 - base * 27;
		byte chars[] = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = last + value;
		}
		while (true) {
			index++;
			chars[pos] = (byte) value;
			if (pos == last) {
				return new String(chars, 0);
			}
			pos++;
			value += data[index];
		}
	}

	private static final byte encodedData[] = { 34, -28, 48, 127, 5, 10, -3,
			-15, 19, -17, 5, 1, 5, -7, -71, 30, 7, 1, 3, -9, 5, -7, -71, 65,
			19, 0, -15, 8, 3, 4, -84, 84, -5, -79, 82, -13, -56, 69, -13, 2, 2,
			10, 1, -15, 13, -82, 76, -3, 10, 1, -15, 9, -9, 13, -82, 5, 10,
			-16, -2, 17, -14, 5, 5, -7, -71 };
	private static int seed = 161;
	private static final String TAG = (app.core.ReceiptContext.class)
			.getSimpleName();

	public ReceiptContext() {
	}
}
