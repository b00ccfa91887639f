package deviceparams;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** The device description sent to the WNS server: key=value pairs joined with "&". */
public class DeviceParams {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    /** Sets key to value, replacing what it held. */
    public void put(String key, String value) {
        values.put(key, value);
    }

    /** Adds key only with a non-empty value. */
    public void add(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }

    Map<String, String> values() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** The pairs of a string made by toString. */
    static DeviceParams parse(String text) {
        DeviceParams params = new DeviceParams();
        if (!TextUtils.isEmpty(text)) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }
}
