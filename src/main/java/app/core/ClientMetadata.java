package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an AccountRequest tells about the client making it: the SDK's name and version. toString is
 * the JSON text.
 */
final class ClientMetadata {
    private final JSONObject json = new JSONObject();

    private ClientMetadata() {
    }

    static ClientMetadata current() {
        ClientMetadata metadata = new ClientMetadata();
        try {
            metadata.json.put("name", SdkVersionInfo.SDK_NAME);
            metadata.json.put("version", SdkVersionInfo.VERSION);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return metadata;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
