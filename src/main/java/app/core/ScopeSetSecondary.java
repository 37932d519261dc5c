package app.core;

import java.util.Locale;
import java.util.Set;

/**
 * The further scopes (besides ConstantGroups) a profile-sharing request may ask for, each known by
 * its key.
 */
public enum ScopeSetSecondary {
    FIRST;

    /** The keys of all these scopes. */
    public static final Set<String> SCOPES = new ScopeSetSecondaryKeys();

    public String getKey() {
        return name().toLowerCase(Locale.US);
    }
}
