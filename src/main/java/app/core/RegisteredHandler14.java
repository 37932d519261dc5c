package app.core;

/** The SDK messages in locale sk. */
final class RegisteredHandler14 extends LocaleTable {
    RegisteredHandler14() {
        super("sk",
                "Žiadne pripojenie k sieti. Skúste to znova.",
                "Server neodpovedal včas. Skúste to znova.",
                "Vyskytla sa chyba (%s).",
                "Požiadavka bola odmietnutá ako neplatná.",
                "K tomuto prihláseniu sa nenašiel žiadny účet.",
                "Účet",
                "Nedostupné",
                LINK,
                "Vyberte poskytovateľa");
    }
}
