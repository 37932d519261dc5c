package app.core;

/**
 * The user attributes a profile-sharing request can cover; ConstantMapping gives the scope
 * (ConstantGroups) each belongs to.
 */
public enum ConstantKeys {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH, NINTH, TENTH, ELEVENTH, TWELFTH,
    THIRTEENTH, FOURTEENTH, FIFTEENTH, SIXTEENTH, SEVENTEENTH, EIGHTEENTH, NINETEENTH
}
