package app.core;

/** The SDK messages in locale it. */
final class RegisteredHandler04 extends LocaleTable {
    RegisteredHandler04() {
        super("it",
                "Nessuna connessione di rete. Riprova.",
                "Il server non ha risposto in tempo. Riprova.",
                "Si è verificato un errore (%s).",
                "La richiesta è stata rifiutata perché non valida.",
                "Nessun conto trovato per questo accesso.",
                "Conto",
                "Non disponibile",
                LINK,
                "Scegli un fornitore");
    }
}
