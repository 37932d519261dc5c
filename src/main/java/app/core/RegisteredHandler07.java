package app.core;

/** The SDK messages in locale pt. */
final class RegisteredHandler07 extends LocaleTable {
    RegisteredHandler07() {
        super("pt",
                "Sem ligação à rede. Tente novamente.",
                "O servidor não respondeu a tempo. Tente novamente.",
                "Ocorreu um erro (%s).",
                "O pedido foi recusado por ser inválido.",
                "Não foi encontrada nenhuma conta para este início de sessão.",
                "Conta",
                "Indisponível",
                LINK,
                "Escolha um fornecedor");
    }
}
