package app.core;

/** The SDK messages in locale ko. */
final class RegisteredHandler21 extends LocaleTable {
    RegisteredHandler21() {
        super("ko",
                "네트워크에 연결되어 있지 않습니다. 다시 시도하세요.",
                "서버가 제때 응답하지 않았습니다. 다시 시도하세요.",
                "오류가 발생했습니다 (%s).",
                "요청이 잘못된 것으로 거부되었습니다.",
                "이 로그인에 해당하는 계정이 없습니다.",
                "계정",
                "사용할 수 없음",
                LINK,
                "제공업체 선택");
    }
}
