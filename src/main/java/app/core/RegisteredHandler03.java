package app.core;

/** The SDK messages in locale fr. */
final class RegisteredHandler03 extends LocaleTable {
    RegisteredHandler03() {
        super("fr",
                "Aucune connexion réseau. Veuillez réessayer.",
                "Le serveur n'a pas répondu à temps. Veuillez réessayer.",
                "Une erreur est survenue (%s).",
                "La demande a été refusée comme non valide.",
                "Aucun compte n'a été trouvé pour cet identifiant.",
                "Compte",
                "Non disponible",
                LINK,
                "Choisir un fournisseur");
    }
}
