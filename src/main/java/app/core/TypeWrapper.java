/*
 * Adapts each ApiConfig constant to RequestKey, using the constant's name as the title and
 * delegating category and icon name to it. wrapAll returns one wrapper per constant, in
 * declaration order.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * RequestKey implementation that uses ApiConfig as its internal representation.
 */
public class TypeWrapper implements RequestKey {
    final ApiConfig type;

    public TypeWrapper(final ApiConfig type) {
        this.type = type;
    }

    public static List wrapAll() {
        final List result = new ArrayList();
        for (ApiConfig rk : ApiConfig.values()) {
            result.add(new TypeWrapper(rk));
        }
        return result;
    }

    @Override
    public String getTitle() {
        return type.name();
    }

    @Override
    public EventType getCategory() {
        return type.getCategory();
    }

    @Override
    public String getIconName() {
        return type.getIconName();
    }
}
