package app.core;

/** The SDK messages in locale zh_TW. */
final class RegisteredHandler23 extends LocaleTable {
    RegisteredHandler23() {
        super("zh_TW",
                "沒有網路連線。請再試一次。",
                "伺服器未及時回應。請再試一次。",
                "發生錯誤 (%s)。",
                "要求因無效遭拒。",
                "找不到此登入對應的帳戶。",
                "帳戶",
                "無法使用",
                LINK,
                "選擇供應商");
    }
}
