package app.core;

/** The SDK messages in locale nb. */
final class RegisteredHandler11 extends LocaleTable {
    RegisteredHandler11() {
        super("nb",
                "Ingen nettverkstilkobling. Prøv igjen.",
                "Serveren svarte ikke i tide. Prøv igjen.",
                "Det oppstod en feil (%s).",
                "Forespørselen ble avvist som ugyldig.",
                "Fant ingen konto for denne påloggingen.",
                "Konto",
                "Ikke tilgjengelig",
                LINK,
                "Velg en leverandør");
    }
}
