package app.core;

/** The SDK messages in locale ro. */
final class RegisteredHandler16 extends LocaleTable {
    RegisteredHandler16() {
        super("ro",
                "Nu există conexiune la rețea. Încercați din nou.",
                "Serverul nu a răspuns la timp. Încercați din nou.",
                "A apărut o eroare (%s).",
                "Cererea a fost respinsă ca nevalidă.",
                "Nu a fost găsit niciun cont pentru această autentificare.",
                "Cont",
                "Indisponibil",
                LINK,
                "Alegeți un furnizor");
    }
}
