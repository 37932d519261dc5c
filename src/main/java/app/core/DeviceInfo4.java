package app.core;

/**
 * The device id the SDK keeps in its stored settings (Config), read once when the service starts.
 */
final class DeviceInfo4 {
    static String deviceId;

    private DeviceInfo4() {
    }

    static void fillDeviceInfo(Config config) {
        deviceId = config.getOrCreateId();
    }
}
