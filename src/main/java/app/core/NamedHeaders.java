/*
 * Immutable pairing of a name with a map; the map reference is stored as given, not copied.
 */
package app.core;

import java.util.Map;

public final class NamedHeaders {

    public final Map values;

    public final String name;

    public NamedHeaders(String name, Map values) {
        this.values = values;
        this.name = name;
    }

}
