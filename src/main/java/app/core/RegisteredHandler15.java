package app.core;

/** The SDK messages in locale hu. */
final class RegisteredHandler15 extends LocaleTable {
    RegisteredHandler15() {
        super("hu",
                "Nincs hálózati kapcsolat. Próbálja újra.",
                "A szerver nem válaszolt időben. Próbálja újra.",
                "Hiba történt (%s).",
                "A kérést érvénytelenként elutasították.",
                "Ehhez a bejelentkezéshez nem található fiók.",
                "Fiók",
                "Nem elérhető",
                LINK,
                "Válasszon szolgáltatót");
    }
}
