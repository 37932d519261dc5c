/*
 * Maps each Mode constant's ordinal to a fixed case number 1 to 3 for switch use; a constant
 * missing at runtime is skipped and its slot stays 0.
 */
package app.core;

public final class EnumOrdinalMap {
    public static final int[] $SwitchMap$app$core$Mode = new int[Mode.values().length];

    static {
        try {
            $SwitchMap$app$core$Mode[Mode.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$Mode[Mode.SECOND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$Mode[Mode.THIRD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
