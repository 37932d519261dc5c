package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an AccountRequest tells about the device: the SDK's device id (null until the service has
 * started), the OS and its version, and the model. toString is the JSON text.
 */
final class DeviceMetadata {
    private final JSONObject json = new JSONObject();

    private DeviceMetadata() {
    }

    static DeviceMetadata current() {
        DeviceMetadata metadata = new DeviceMetadata();
        try {
            metadata.json.put("device_id", DeviceInfo4.deviceId);
            metadata.json.put("os", DeviceInfo.osFamily);
            metadata.json.put("os_version", DeviceInfo.osVersion);
            metadata.json.put("model", DeviceInfo.deviceModel);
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
