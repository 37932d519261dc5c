package app.core;

/** The SDK messages in locale fi. */
final class RegisteredHandler12 extends LocaleTable {
    RegisteredHandler12() {
        super("fi",
                "Ei verkkoyhteyttä. Yritä uudelleen.",
                "Palvelin ei vastannut ajoissa. Yritä uudelleen.",
                "Tapahtui virhe (%s).",
                "Pyyntö hylättiin virheellisenä.",
                "Tällä kirjautumisella ei löytynyt tiliä.",
                "Tili",
                "Ei saatavilla",
                LINK,
                "Valitse palveluntarjoaja");
    }
}
