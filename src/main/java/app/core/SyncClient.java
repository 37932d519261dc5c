/*
 * A singleton client that sends request objects as JSON to server endpoints and wraps each reply
 * in a typed response. decodeString rebuilds each endpoint path and log text from the keyData
 * table at call time. Every request goes through the inherited postForJson or post, with a null
 * second argument and the stored application context. Several methods check a status, code or
 * token in the reply. When it signals failure, they log an error holding both the reply and the
 * request JSON, yet still return the result.
 */
package app.core;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncClient extends ServerClient {

    /**
     * The source table for decodeString; every string this class uses comes from it. The key
     * arguments come from its own entries, from seed5 and from literals.
     */
    private final static short[] keyData = new short[] { 65, 39, 113, -74, -41, -4, -11, 10, -1, 13, 13, 76, -2, 15, -27, -39, 0, 3, 14,
            3, 4, 90, -74, 4, 3, 22, 5, 7, 21, -9, -7, 5, 16, 0, 7, 58, 32, 8, -9, 57, 0, 11, -43, -28, -2, 3, 5, -2,
            17, 13, 7, 3, 8, 75, -64, -144, 144, 88, -46, -15, 12, -2, 12, -9, 49, -21, 74, -41, -4, -11, 10, -1, 13,
            13, 76, -2, 15, -27, -39, 0, 3, 14, 3, 4, 90, -65, 8, -3, 15, -7, 23, -13, 21, 23, -15, 12, -2, 12, -9, 49,
            -21, 48, 32, 3, 14, 4, 1, -41, -4, -11, 10, -1, 13, 13, 76, -2, 15, -27, -39, 0, 3, 14, 3, 4, 90, -61, -6,
            17, 5, 38, -30, 1, 8, 3, 16, -8, 20, -3, 58, 32, 27, -5, 9, 11, 9, -13, 21, 21, 42, -9, 19, 10, -13, 21, 2,
            11, 20, 42, -3, 0, 3, 24, -7, 4, 5, 13, 13, -8, 7, 7, 22, 1, 9, 2, 1, 8, -9, 6, 25, -11, 15, 9, 3, 1, 14,
            -3, 2, 19, 4, 4, -4, 5, 21, -7, 0, 17, 17, 1, -4, 9, 7, 11, -11, 27, 23, -15, 12, -2, 12, -9, 7, -41, -4,
            -11, 10, -1, 13, 13, 76, -2, 15, -27, -39, 0, 3, 14, 3, 4, 90, -80, 27, -5, 9, 11, 9, -13, 21, 27, -11, -18,
            18, 14, -3, 0, 64, 32, -41, -4, -11, 10, -1, 13, 13, 76, -2, 15, -27, -39, 0, 3, 14, 3, 4, 90, -63, -3, 0,
            3, 24, -7, 4, 21, 23, -15, 12, -2, 12, -9, 64, 32, -64, 7, 3, 2, 11, 8, -8, 22, 1, 2, 17, 0, 8, -3, 70, 20,
            -32, -25, 3, 2, 13, -7, 62, 32, 23, -7, 5, 16, 0, 7, 1, 22, 1, 9, 8, -2, 17, 12, -2, 12, -9, 57, -28, -2, 3,
            -72, 19, 4, 1, 78, -27, -39, 14, -6, 23, 0, 8, 75 };

    /**
     * Used only masked or offset as a key argument to decodeString, so changing it changes the
     * strings that the endpoints and messages resolve to.
     */
    private static int seed5=222;

    /**
     * Static, so it is shared by every request and kept for the life of the process once the first
     * instance sets it.
     */
    private static Context appContext;

    private static SyncClient instance;

    private SyncClient(Context appContext) {
        // Stores the application context, not the one passed in, so an Activity given to
        // getInstance is not held by the static field.
        SyncClient.appContext = appContext.getApplicationContext();
    }

    /**
     * Lazy and synchronized: only the first call's context is used. Later calls ignore their
     * argument and return the same instance.
     */
    public static synchronized SyncClient getInstance(Context context) {
        if (instance == null)
            instance = new SyncClient(context);
        return instance;
    }


    /**
     * Wraps the reply without checking any status; IOException and JSONException reach the caller.
     */
    public LoginResponse createPayment(LoginCredentials payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[36],seed5,keyData[11]),null,payload.getJson().toString(),appContext);
        LoginResponse response = new LoginResponse(jDocument);
        return response;
    }


    public UserProfileResponse getAccount(UserProfile2 payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(29,seed5&0x3ab,seed5&0x173),null,payload.getJson().toString(),appContext);
        UserProfileResponse response = new UserProfileResponse(jDocument);
        return response;
    }

    /**
     * Returns only the token string. An empty token is logged as an error with the reply and
     * request JSON but is still returned, so callers must check for empty.
     */
    public String getAuthToken(TransferRequest payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[140],176,67),null,payload.getJson().toString(),appContext);
        TransferResponse response = new TransferResponse(jDocument);
        if (response.getToken().isEmpty()) {
            Notifier.logEvent(appContext,
                    new StringBuilder(decodeString(keyData[16],keyData[16]|0x102,keyData[37])).append(jDocument.toString()).append(decodeString(keyData[90],keyData[16],keyData[16])).append(payload.getJson().toString()).toString(),
                    MessageLevel.ERROR);
        }
        return response.getToken();
    }

    public SyncAction refreshStatus(TicketDto payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[140],185,seed5&0x177),null,payload.getJson().toString(),appContext);
        StatusResponse2 response = new StatusResponse2(jDocument);
        // A nonzero status is logged, not thrown. The status is then mapped to a SyncAction, which
        // leaves the reaction to the caller.
        if (response.getStatus() != 0) {
            Notifier.logEvent(appContext,
                    new StringBuilder(decodeString(keyData[106],keyData[2]+1,keyData[37])).append(jDocument.toString()).append(decodeString(keyData[90],keyData[16],keyData[16])).append(payload.getJson().toString()).toString(),
                    MessageLevel.ERROR);
        }
        return SyncAction.fromStatus(response.getStatus());
    }

    public TicketBarcode getBalance(TicketRequest payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[140],167,keyData[294]-1),null,payload.getJson().toString(),appContext);
        TicketBarcode response = new TicketBarcode(jDocument);
        // The same pattern, keyed on getCode(): a nonzero code is logged, and the wrapped reply is
        // returned either way.
        if (response.getCode() != 0) {
            Notifier.logEvent(appContext,
                    new StringBuilder(decodeString(keyData[154],keyData[154]|0x4d,keyData[37])).append(jDocument.toString()).append(decodeString(keyData[90],keyData[16],keyData[16])).append(payload.getJson().toString()).toString(),
                    MessageLevel.ERROR);
        }
        return response;
    }

    public StatusResponse submitOrder(VersionRequest payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[161],keyData[28],seed5&0x177),null,payload.getJson().toString(),appContext);
        StatusResponse response = new StatusResponse(jDocument);
        if (response.getStatus() != 0) {
            Notifier.logEvent(appContext,
                    new StringBuilder(decodeString(keyData[17],16+305,keyData[37])).append(jDocument.toString()).append(decodeString(keyData[90],keyData[16],keyData[16])).append(payload.getJson().toString()).toString(),
                    MessageLevel.ERROR);
        }
        return response;
    }

    /**
     * No status check here; the reply is wrapped and returned as is.
     */
    public TariffList fetchDetails(ClientSession payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[161],seed5&0x3b7,keyData[294]+1),null,payload.getJson().toString(),appContext);
        TariffList response = new TariffList(jDocument);
        return response;
    }

    public TicketInfo checkout(AppInfo payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(0-keyData[43],0x82|(0-keyData[43]),keyData[294]+1),null,payload.getJson().toString(),appContext);
        TicketInfo response = new TicketInfo(jDocument);
        if (response.getStatus() != 0) {
            Notifier.logEvent(appContext,
                    new StringBuilder(decodeString(keyData[17],seed5-4,keyData[37])).append(jDocument.toString()).append(decodeString(keyData[90],keyData[16],keyData[16])).append(payload.getJson().toString()).toString(),
                    MessageLevel.ERROR);
        }
        return response;
    }

    public AgbDocument getConfig(AgbVersionData payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(0-keyData[130],256|32,keyData[294]+1),null,payload.getJson().toString(),appContext);
        AgbDocument response = new AgbDocument(jDocument);
        return response;
    }

    
    /**
     * Unlike the other methods, this uses post, which yields a status code, and reports true only
     * if SUCCESS_CODES contains that code.
     */
    public boolean isWhitelisted(TicketData payload) {
        boolean result = false;
        try {
            Integer response = post(decodeString(keyData[140],keyData[142],seed5&0x175),null,payload.getJson().toString(),appContext);
            result = SUCCESS_CODES.contains(response);
        }
        catch (IOException e) {
            Notifier.logEvent(appContext,
                    new StringBuilder(decodeString(keyData[60],270+keyData[60],keyData[36]+1)).append(payload.getTicketId()).append(decodeString(keyData[60],keyData[60]|0x21,keyData[16])).append(e.getMessage()).toString(),
                    MessageLevel.WARNING);
        }
        return result;
    }

    public SyncResponse getCapabilities(SyncRequest payload) throws IOException, JSONException {
        JSONObject jDocument = postForJson(decodeString(keyData[150],131,83),null,payload.getJson().toString(),appContext);
        SyncResponse response = new SyncResponse(jDocument);
        return response;
    }


    // Decodes an obfuscated string stored in keyData.
    private static String decodeString(int lengthKey, int indexKey, int valueKey) {
        // The output length is 37 minus lengthKey, and the first character is valueKey plus 32.
        // Each later character is the previous value minus the next table entry plus 6. A
        // lengthKey of 37 fails when writing out[0], and a larger one fails when allocating the
        // array.
        int length = 37 - lengthKey;
        int index = 324 - indexKey;
        int value = valueKey + 32;
        short[] data = keyData;
        int pos = 0;
        byte[] out = new byte[length];
        if (data == null) {
            value = index + -length + 6;
        }
        while (true) {
            // The index is increased before each read, so the first entry used is keyData[325 -
            // indexKey].
            index++;
            out[pos++] = (byte) value;
            if (pos == length)
                return new String(out, 0).intern();
            value = value + -data[index] + 6;
        }
    }

}
