/*
 * Process-wide static switch for bridge reporting and platform lookup: report and getPlatform
 * forward to the ConfigApi held in impl, and setImpl replaces it for all later calls.
 */
package app.webbridge2;

import java.util.Map;

public class WebBridgeConfig {

    /**
     * Starts as DefaultConfig, which drops every report and answers platform 0 until setImpl
     * installs another implementation.
     */
    public static ConfigApi impl = new DefaultConfig();

    public interface ConfigApi {
        void report(String key, Map<String, String> map);
        int getPlatform();
    }

    public static class DefaultConfig implements ConfigApi {
        @Override
        public void report(String key, Map<String, String> map) {

        }

        @Override
        public int getPlatform() {
            return 0;
        }
    }

    public static void setImpl(ConfigApi api) {
        impl = api;
    }

    public static int getPlatform() {
        return impl.getPlatform();
    }

    public static void report(String key, Map<String, String> map) {
        impl.report(key, map);
    }
}
