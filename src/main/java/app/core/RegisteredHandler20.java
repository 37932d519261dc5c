package app.core;

/** The SDK messages in locale ja. */
final class RegisteredHandler20 extends LocaleTable {
    RegisteredHandler20() {
        super("ja",
                "ネットワークに接続されていません。もう一度お試しください。",
                "サーバーが時間内に応答しませんでした。もう一度お試しください。",
                "エラーが発生しました (%s)。",
                "リクエストは無効として拒否されました。",
                "このログインに該当するアカウントが見つかりません。",
                "アカウント",
                "利用できません",
                LINK,
                "プロバイダーを選択");
    }
}
