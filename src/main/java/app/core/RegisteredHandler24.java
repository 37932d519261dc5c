package app.core;

/** The SDK messages in locale he. */
final class RegisteredHandler24 extends LocaleTable {
    RegisteredHandler24() {
        super("he",
                "אין חיבור לרשת. נסו שוב.",
                "השרת לא ענה בזמן. נסו שוב.",
                "אירעה שגיאה (%s).",
                "הבקשה נדחתה כלא תקינה.",
                "לא נמצא חשבון עבור כניסה זו.",
                "חשבון",
                "לא זמין",
                LINK,
                "בחרו ספק");
    }
}
