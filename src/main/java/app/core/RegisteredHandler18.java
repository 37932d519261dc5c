package app.core;

/** The SDK messages in locale tr. */
final class RegisteredHandler18 extends LocaleTable {
    RegisteredHandler18() {
        super("tr",
                "Ağ bağlantısı yok. Lütfen tekrar deneyin.",
                "Sunucu zamanında yanıt vermedi. Lütfen tekrar deneyin.",
                "Bir hata oluştu (%s).",
                "İstek geçersiz olarak reddedildi.",
                "Bu giriş için hesap bulunamadı.",
                "Hesap",
                "Kullanılamıyor",
                LINK,
                "Bir sağlayıcı seçin");
    }
}
