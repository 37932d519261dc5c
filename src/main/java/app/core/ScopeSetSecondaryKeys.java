/*
 * Builds, at construction, the set of keys of every ScopeSetSecondary constant, with duplicate
 * keys kept only once.
 */
package app.core;

import java.util.HashSet;

final class ScopeSetSecondaryKeys extends HashSet<String> {
    ScopeSetSecondaryKeys() {
        for (ScopeSetSecondary scopeSetSecondary : ScopeSetSecondary.values()) {
            add(scopeSetSecondary.getKey());
        }
    }
}
