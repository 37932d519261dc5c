package app.core;

/** The SDK messages in locale en. */
final class RegisteredHandler01 extends LocaleTable {
    RegisteredHandler01() {
        super("en",
                "No network connection. Please try again.",
                "The server did not answer in time. Please try again.",
                "An error occurred (%s).",
                "The request was refused as invalid.",
                "No account was found for this login.",
                "Account",
                "Not available",
                LINK,
                "Choose a provider");
    }
}
