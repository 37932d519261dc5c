package app.core;

/** The SDK messages in locale ar. */
final class RegisteredHandler25 extends LocaleTable {
    RegisteredHandler25() {
        super("ar",
                "لا يوجد اتصال بالشبكة. يرجى المحاولة مرة أخرى.",
                "لم يستجب الخادم في الوقت المحدد. يرجى المحاولة مرة أخرى.",
                "حدث خطأ (%s).",
                "تم رفض الطلب لأنه غير صالح.",
                "لم يتم العثور على حساب لتسجيل الدخول هذا.",
                "الحساب",
                "غير متاح",
                LINK,
                "اختر مزودًا");
    }
}
