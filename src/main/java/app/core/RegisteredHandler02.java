package app.core;

/** The SDK messages in locale de. */
final class RegisteredHandler02 extends LocaleTable {
    RegisteredHandler02() {
        super("de",
                "Keine Netzwerkverbindung. Bitte erneut versuchen.",
                "Der Server hat nicht rechtzeitig geantwortet. Bitte erneut versuchen.",
                "Es ist ein Fehler aufgetreten (%s).",
                "Die Anfrage wurde als ungültig abgelehnt.",
                "Zu dieser Anmeldung wurde kein Konto gefunden.",
                "Konto",
                "Nicht verfügbar",
                LINK,
                "Anbieter wählen");
    }
}
