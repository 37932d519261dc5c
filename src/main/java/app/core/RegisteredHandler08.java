package app.core;

/** The SDK messages in locale pl. */
final class RegisteredHandler08 extends LocaleTable {
    RegisteredHandler08() {
        super("pl",
                "Brak połączenia z siecią. Spróbuj ponownie.",
                "Serwer nie odpowiedział na czas. Spróbuj ponownie.",
                "Wystąpił błąd (%s).",
                "Żądanie odrzucono jako nieprawidłowe.",
                "Nie znaleziono konta dla tego logowania.",
                "Konto",
                "Niedostępne",
                LINK,
                "Wybierz dostawcę");
    }
}
