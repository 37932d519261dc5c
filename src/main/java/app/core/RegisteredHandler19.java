package app.core;

/** The SDK messages in locale el. */
final class RegisteredHandler19 extends LocaleTable {
    RegisteredHandler19() {
        super("el",
                "Δεν υπάρχει σύνδεση δικτύου. Δοκιμάστε ξανά.",
                "Ο διακομιστής δεν απάντησε εγκαίρως. Δοκιμάστε ξανά.",
                "Παρουσιάστηκε σφάλμα (%s).",
                "Το αίτημα απορρίφθηκε ως μη έγκυρο.",
                "Δεν βρέθηκε λογαριασμός για αυτή τη σύνδεση.",
                "Λογαριασμός",
                "Μη διαθέσιμο",
                LINK,
                "Επιλέξτε πάροχο");
    }
}
