package app.core;

import java.util.Map;

/**
 * A payment made with the signed-in account (FundingSourceItem is the card and invoice kind).
 * Whether its flag is set (isLive) decides if the sign-in is kept for later payments. The service
 * makes the concrete requests.
 */
public abstract class CloseEvent extends PaymentRequest2 {
    protected CloseEvent(ApiConfig apiConfig, ResultHandler handler, TextLabels labels, String methodName,
            String clientServerKey, String clientToken, com.paypal.android.sdk.ev money, Map extraParams,
            LineItem[] items, String description, boolean live, String ppid, String sic, String intent) {
        super(apiConfig, handler, labels, methodName, clientServerKey, clientToken, money, extraParams, items,
                description, live, ppid, sic, intent);
    }
}
