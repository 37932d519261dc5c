/*
 * Keeps the user's token in a DeviceInfo, loaded from the context when the store is built and
 * saved after each change. Storing a token also starts a TicketSyncTask that refreshes tickets.
 * Clearing removes the token and deletes ticket content-provider rows selected with the current
 * AppSettings id. hasTicket and getTicket read the in-memory value only.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.cyviria.luxht.lib.database.TicketContentProvider;

public class TicketStore {
    /**
     * Difference table that decodeString steps through to build the selection text used by
     * clearTicket.
     */
    private static final byte[] ENCODED_BYTES = {4, 15, -23, -121, 4, 24, -14, 4, 7, 59, 3, 36, -28, -8, 15, 41, -60, -8, -7, 56, -41, 21, -2, -3, 16, 7, 46, 19};
    private static int SEED = 80;

    private final Context context;
    private final DeviceInfo prefs;

    public TicketStore(Context context) {

        this.context = context;
        this.prefs = new DeviceInfo();
        prefs.load(context);
    }

    public void storeTicket(String token) {

        prefs.setUserToken(token);
        prefs.save(context);
        // The cast throws ClassCastException if the context given to the constructor is not a
        // TicketLoader.
        new TicketSyncTask(context, (TicketLoader) context, null, true).execute();
    }


    public void clearTicket() {

        prefs.setUserToken((String) null);
        prefs.save(context);
        // The selection text comes from decodeString, and its single argument is
        // AppSettings.instance.id as a decimal string.
        context.getContentResolver().delete(TicketContentProvider.TICKET_URI, decodeString(0, 0, 0).intern(), new String[]{Integer.valueOf(AppSettings.instance.id).toString()});
    }

    public boolean hasTicket() {
        // A null token and an empty token both count as no ticket.
        return !TextUtils.isEmpty(prefs.getUserToken());
    }


    public String getTicket() {
        return prefs.getUserToken();
    }

    /**
     * The first byte is 115 - 3*start, and each next byte is the previous one minus a table entry
     * plus 5. Reading starts at index 4 - 3*decryVal1. The result has 4*decryVal2 + 25 bytes, so
     * (0,0,0) reads entries 4 to 27. Each byte becomes a char with a zero high byte.
     */
    private static String decodeString(int decryVal1, int decryVal2, int start) {
        int offset = 115 - start*3;
        int index = 0;
        byte[] table = ENCODED_BYTES;
        int swap = decryVal2*4 + 25;     //array size
        int tableIndex = 3 - decryVal1*3;   //table index before the first read
        byte[] decrypted = new byte[swap];
        swap--;
        if(table == null) {
            offset = offset + (-1 * tableIndex) + 5;
        }
        while (true) {
            tableIndex = tableIndex + 1;
            decrypted[index] = (byte)offset;
            if(index == swap) {
                break;
            }
            offset = offset + (-1 * table[tableIndex]) + 5;
            index = index + 1;
        }
        return new String(decrypted, 0);
    }
}
