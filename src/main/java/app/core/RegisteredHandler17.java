package app.core;

/** The SDK messages in locale ru. */
final class RegisteredHandler17 extends LocaleTable {
    RegisteredHandler17() {
        super("ru",
                "Нет подключения к сети. Повторите попытку.",
                "Сервер не ответил вовремя. Повторите попытку.",
                "Произошла ошибка (%s).",
                "Запрос отклонён как недействительный.",
                "Для этого входа не найден счёт.",
                "Счёт",
                "Недоступно",
                LINK,
                "Выберите поставщика");
    }
}
