package app.core;

/** The SDK messages in locale da. */
final class RegisteredHandler10 extends LocaleTable {
    RegisteredHandler10() {
        super("da",
                "Ingen netværksforbindelse. Prøv igen.",
                "Serveren svarede ikke i tide. Prøv igen.",
                "Der opstod en fejl (%s).",
                "Anmodningen blev afvist som ugyldig.",
                "Der blev ikke fundet nogen konto til dette login.",
                "Konto",
                "Ikke tilgængelig",
                LINK,
                "Vælg en udbyder");
    }
}
