/*
 * Runnable that rewrites a text view of the owning thread's activity: it joins the activity's
 * description, a fixed string from decodeString and the current time, formatted with the default
 * locale's date-time style.
 */
package app.core;

import com.cyviria.luxht.lib.ActOverlayBarcode;

import java.text.SimpleDateFormat;

class DateTimeTextUpdater implements Runnable {
    private static final byte[] lookupBytes = {89, -43, 116, -53};
    private static int lookupOffset = 184;
    final BarcodeRefreshThread owner;

    /**
     * Builds a string of 1 - 3*stackOffset bytes whose first byte is 10 - 2*offsetCopy; each next
     * byte adds lookupBytes from index 4 + 2*counter onward, and each char is one byte with a zero
     * high byte.
     */
    private static String decodeString(int stackOffset, int offsetCopy, int counter) {
        byte[] bArr = lookupBytes;
        int add = 4 + (counter * 2);
        int add2 = 1 - (stackOffset * 3);
        int counter2 = 10 - (offsetCopy * 2);
        int counter3 = -1;
        byte[] copy = new byte[add2];
        int sub = copy.length - 1;
        if (bArr == null) {
            counter2 += add;
            add++;
        }
        while (true) {
            counter3++;
            copy[counter3] = (byte) counter2;
            if (counter3 == sub) {
                return new String(copy, 0);
            }
            counter2 += bArr[add];
            add++;
        }
    }

    DateTimeTextUpdater(BarcodeRefreshThread barcodeRefreshThread) {
        this.owner = barcodeRefreshThread;
    }

    @Override
    public void run() {
        // The whole text is rebuilt on every run, so each post replaces the previous timestamp
        // rather than appending to it.
        ActOverlayBarcode.getBezText(this.owner.activity).setText(new StringBuilder(String.valueOf(ActOverlayBarcode.getDescription(this.owner.activity))).append(decodeString(0, 0, 0).intern()).append(SimpleDateFormat.getDateTimeInstance().format(Long.valueOf(System.currentTimeMillis()))).toString());
    }
}
