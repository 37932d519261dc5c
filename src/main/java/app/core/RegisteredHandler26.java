package app.core;

/** The SDK messages in locale th. */
final class RegisteredHandler26 extends LocaleTable {
    RegisteredHandler26() {
        super("th",
                "ไม่มีการเชื่อมต่อเครือข่าย โปรดลองอีกครั้ง",
                "เซิร์ฟเวอร์ไม่ตอบกลับทันเวลา โปรดลองอีกครั้ง",
                "เกิดข้อผิดพลาด (%s)",
                "คำขอถูกปฏิเสธเนื่องจากไม่ถูกต้อง",
                "ไม่พบบัญชีสำหรับการเข้าสู่ระบบนี้",
                "บัญชี",
                "ไม่พร้อมใช้งาน",
                LINK,
                "เลือกผู้ให้บริการ");
    }
}
