package app.core;

/** The SDK messages in locale nl. */
final class RegisteredHandler06 extends LocaleTable {
    RegisteredHandler06() {
        super("nl",
                "Geen netwerkverbinding. Probeer het opnieuw.",
                "De server heeft niet op tijd geantwoord. Probeer het opnieuw.",
                "Er is een fout opgetreden (%s).",
                "Het verzoek is als ongeldig geweigerd.",
                "Er is geen rekening gevonden voor deze aanmelding.",
                "Rekening",
                "Niet beschikbaar",
                LINK,
                "Kies een aanbieder");
    }
}
