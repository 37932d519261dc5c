package app.core;

/** The SDK messages in locale es. */
final class RegisteredHandler05 extends LocaleTable {
    RegisteredHandler05() {
        super("es",
                "No hay conexión de red. Inténtalo de nuevo.",
                "El servidor no respondió a tiempo. Inténtalo de nuevo.",
                "Se ha producido un error (%s).",
                "La solicitud se rechazó por no ser válida.",
                "No se encontró ninguna cuenta para este inicio de sesión.",
                "Cuenta",
                "No disponible",
                LINK,
                "Elige un proveedor");
    }
}
