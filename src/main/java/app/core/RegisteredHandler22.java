package app.core;

/** The SDK messages in locale zh_CN. */
final class RegisteredHandler22 extends LocaleTable {
    RegisteredHandler22() {
        super("zh_CN",
                "没有网络连接。请重试。",
                "服务器未及时响应。请重试。",
                "发生错误 (%s)。",
                "请求因无效被拒绝。",
                "未找到此登录对应的账户。",
                "账户",
                "不可用",
                LINK,
                "选择提供商");
    }
}
