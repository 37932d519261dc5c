package app.core;

import java.util.Locale;
import java.util.Set;

/**
 * The scopes a profile-sharing request may ask for (ProfileSharingValidator accepts only these and
 * ScopeSetSecondary's), each known by its type name. isValueType marks the scopes that stand for
 * user attributes; FIRST, to which no attribute maps (ConstantMapping), does not.
 */
public enum ConstantGroups {
    FIRST(false), SECOND(true), THIRD(true), FOURTH(true), FIFTH(true), SIXTH(true), SEVENTH(true);

    /** The type names of all scopes. */
    public static final Set SCOPES = new ValueTypeNames();

    public final boolean isValueType;

    ConstantGroups(boolean isValueType) {
        this.isValueType = isValueType;
    }

    public String getTypeName() {
        return name().toLowerCase(Locale.US);
    }
}
