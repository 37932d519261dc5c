package app.core;

/** The SDK messages in locale sv. */
final class RegisteredHandler09 extends LocaleTable {
    RegisteredHandler09() {
        super("sv",
                "Ingen nätverksanslutning. Försök igen.",
                "Servern svarade inte i tid. Försök igen.",
                "Ett fel uppstod (%s).",
                "Begäran avvisades som ogiltig.",
                "Inget konto hittades för den här inloggningen.",
                "Konto",
                "Inte tillgängligt",
                LINK,
                "Välj en leverantör");
    }
}
