/*
 * Wraps a raw Map in a public final field, storing the reference it is given.
 */
package app.core;

import java.util.Map;

public final class MapHolder {
	public final Map map;

	public MapHolder(Map m) {
		map = m;
	}
}
