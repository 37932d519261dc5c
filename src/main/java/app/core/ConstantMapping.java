/*
 * A fixed lookup table, filled once in the constructor, that assigns every listed ConstantKeys
 * value to a ConstantGroups value. Several keys share a group: SECOND through SEVENTH go to
 * SECOND, EIGHTH through ELEVENTH to THIRD, and THIRTEENTH through EIGHTEENTH to SIXTH. No key
 * maps to group FIRST. The map is a raw HashMap, so callers get plain Objects back from get and
 * must cast them.
 */
package app.core;

import java.util.HashMap;

/**
 * Maps each ConstantKeys value to its ConstantGroups value.
 */
final class ConstantMapping extends HashMap {

    /**
     * Stores nineteen entries, one per listed key; each key is put once, so no entry overwrites
     * another.
     */
    ConstantMapping()
    {
        super();
        put(ConstantKeys.FIRST, ConstantGroups.FOURTH);
        put(ConstantKeys.SECOND, ConstantGroups.SECOND);
        put(ConstantKeys.THIRD, ConstantGroups.SECOND);
        put(ConstantKeys.FOURTH, ConstantGroups.SECOND);
        put(ConstantKeys.FIFTH, ConstantGroups.SECOND);
        put(ConstantKeys.SIXTH, ConstantGroups.SECOND);
        put(ConstantKeys.SEVENTH, ConstantGroups.SECOND);
        put(ConstantKeys.EIGHTH, ConstantGroups.THIRD);
        put(ConstantKeys.NINTH, ConstantGroups.THIRD);
        put(ConstantKeys.TENTH, ConstantGroups.THIRD);
        put(ConstantKeys.ELEVENTH, ConstantGroups.THIRD);
        put(ConstantKeys.TWELFTH, ConstantGroups.FIFTH);
        put(ConstantKeys.THIRTEENTH, ConstantGroups.SIXTH);
        put(ConstantKeys.FOURTEENTH, ConstantGroups.SIXTH);
        put(ConstantKeys.FIFTEENTH, ConstantGroups.SIXTH);
        put(ConstantKeys.SIXTEENTH, ConstantGroups.SIXTH);
        put(ConstantKeys.SEVENTEENTH, ConstantGroups.SIXTH);
        put(ConstantKeys.EIGHTEENTH, ConstantGroups.SIXTH);        
        put(ConstantKeys.NINETEENTH, ConstantGroups.SEVENTH);
    }
}
