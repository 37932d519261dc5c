package app.core;

/**
 * Base class holding a name.
 */
public abstract class NamedBase {
    /**
     * Public and non-final, so any code may assign it; getName returns it as stored.
     */
    public String name;
    public final String getName() {
        return this.name;
    }
}
