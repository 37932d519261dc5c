/*
 * Declares lookups for a locale name, named strings, and enum constants with a prefix.
 */
package app.core;

public interface ResourceLookup {
    String getLocaleName();
    String lookupString(String resourceName);
    String lookupEnum(Enum<?> enumVal, String prefix);
}
