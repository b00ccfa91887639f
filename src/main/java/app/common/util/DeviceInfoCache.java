/*
 * Caches the device manufacturer and model from PrivateInfoStatic, querying again only while the
 * stored value is still empty; the synchronized getters keep concurrent callers from querying at
 * the same time.
 */
package app.common.util;

import com.lordaren.modular.component.privacy.PrivateInfoStatic;

public class DeviceInfoCache {

    public static String manufacturer = "";
    public static String model = "";

    public static synchronized String getManufacturer() {
        if (manufacturer.isEmpty()) {
            manufacturer = PrivateInfoStatic.getManufacturer();
        }
        return manufacturer;
    }

    public static synchronized String getModel() {
        if (model.isEmpty()) {
            model = PrivateInfoStatic.getModel();
        }
        return model;
    }
}
