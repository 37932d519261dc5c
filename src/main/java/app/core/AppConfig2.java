package app.core;

import java.util.Locale;

/**
 * The SDK's settings as of its start: the device's country and the SDK version.
 */
public final class AppConfig2 {
    private static AppConfig2 instance;

    private final Settings settings;

    private AppConfig2() {
        settings = new Settings(Locale.getDefault().getCountry(), SdkVersionInfo.VERSION);
    }

    /** Takes the settings (again) from the device. */
    public static synchronized void init() {
        instance = new AppConfig2();
    }

    public static synchronized AppConfig2 getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public static final class Settings {
        private final String country;
        private final String version;

        Settings(String country, String version) {
            this.country = country;
            this.version = version;
        }

        public String getCountry() {
            return country;
        }

        public String getVersion() {
            return version;
        }
    }
}
