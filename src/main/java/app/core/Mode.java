package app.core;

/**
 * The three cases that EnumOrdinalMap numbers for switches.
 */
public enum Mode {
    FIRST, SECOND, THIRD
}
