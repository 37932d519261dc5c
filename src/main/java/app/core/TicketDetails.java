package app.core;

import org.json.JSONObject;

/**
 * The details object of a TicketRecord3, kept as the JSON it came in.
 */
public class TicketDetails {

    private final JSONObject json;

    public TicketDetails(JSONObject json) {
        this.json = json;
    }
}
