package app.core;

/** The SDK messages in locale cs. */
final class RegisteredHandler13 extends LocaleTable {
    RegisteredHandler13() {
        super("cs",
                "Žádné připojení k síti. Zkuste to znovu.",
                "Server neodpověděl včas. Zkuste to znovu.",
                "Došlo k chybě (%s).",
                "Požadavek byl odmítnut jako neplatný.",
                "K tomuto přihlášení nebyl nalezen žádný účet.",
                "Účet",
                "Nedostupné",
                LINK,
                "Vyberte poskytovatele");
    }
}
