package app.core;

/**
 * One locale's texts of the SDK messages (ResourceIds), the base of the locale tables that
 * HandlerRegistry lists. The texts are given in the order of ResourceIds.
 */
abstract class LocaleTable implements ResourceLookup {
    /** The link markup of ResourceIds.HTML_TEMPLATE: address, then link text. */
    static final String LINK = "<a href=\"%1$s\">%2$s</a>";

    private final String localeName;
    private final String[] texts;

    LocaleTable(String localeName, String... texts) {
        if (texts.length != ResourceIds.values().length) {
            throw new IllegalArgumentException(localeName + ": " + texts.length + " texts");
        }
        this.localeName = localeName;
        this.texts = texts;
    }

    @Override
    public final String getLocaleName() {
        return localeName;
    }

    /** The tables hold no texts by name; callers fall back to the enum texts. */
    @Override
    public final String lookupString(String resourceName) {
        return null;
    }

    /** The same text for every country of the language. */
    @Override
    public final String lookupEnum(Enum<?> key, String country) {
        return key instanceof ResourceIds ? texts[key.ordinal()] : null;
    }
}
