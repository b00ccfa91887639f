/*
 * Derives a device id by reading the unique ID, vendor, version and description from MediaDrm for
 * one or two scheme UUIDs, storing them as a JSON array, appending manufacturer and model, and
 * hashing that text with md5. A scheme that fails to open or read is simply left out, so the hash
 * comes from whatever was gathered.
 */
package app.device2;

import android.media.MediaDrm;
import android.os.Build;
import android.util.Base64;

import com.lordaren.modular.component.privacy.PrivateInfoStatic;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 以 MediaDrm 的数据为基础，导出 deviceId
 */
public class DeviceFingerprint {

    /**
     * 计算 md5 的 hash 值
     */
    public static String md5(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] digestData = messageDigest.digest(data);
            // The digest is read as a positive number and printed in base 16, so leading zero
            // nibbles drop and the result can be shorter than 32 characters; any exception yields
            // the empty string.
            BigInteger bigInteger = new BigInteger(1, digestData);
            return bigInteger.toString(16);
        } catch (Exception e) {
            return "";
        }
    }


    public static String getDeviceId() {

        JSONArray jsonArray = new JSONArray();

        // 任何异常都会终止采集，但仍以已采集的数据计算结果
        try {
            UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
            UUID WIDEVINE_UUID_2 = new UUID(4422091961135677928L, -5169044695670406100L);
            final UUID[] WIDEVINE_UUID_LIST;

            // Locale.ROOT keeps the upper-casing independent of the device locale; only this
            // manufacturer queries the second UUID as well.
            if (PrivateInfoStatic.getManufacturer().toUpperCase(Locale.ROOT).equals("HUAWEI")) {
                WIDEVINE_UUID_LIST = new UUID[]{WIDEVINE_UUID, WIDEVINE_UUID_2};
            } else {
                WIDEVINE_UUID_LIST = new UUID[]{WIDEVINE_UUID};
            }
            for (int index = 0; index < WIDEVINE_UUID_LIST.length; index++) {
                MediaDrm mediaDrm = null;
                // Each scheme has its own try, so one that cannot be opened or lacks a property is
                // skipped and the loop moves on to the next index.
                try {
                    mediaDrm = new MediaDrm(WIDEVINE_UUID_LIST[index]);
                    JSONObject jsonObject = new JSONObject();

                    String deviceUniqueId = Base64.encodeToString(
                            mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.NO_WRAP);
                    String vendor = mediaDrm.getPropertyString(MediaDrm.PROPERTY_VENDOR);
                    String version = mediaDrm.getPropertyString(MediaDrm.PROPERTY_VERSION);
                    String description = mediaDrm.getPropertyString(MediaDrm.PROPERTY_DESCRIPTION);
                    jsonObject.put(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID, deviceUniqueId);
                    jsonObject.put(MediaDrm.PROPERTY_VENDOR, vendor);
                    jsonObject.put(MediaDrm.PROPERTY_VERSION, version);
                    jsonObject.put(MediaDrm.PROPERTY_DESCRIPTION, description);

                    // Records which UUID produced the entry, so success on only the second scheme
                    // hashes differently from success on only the first.
                    jsonObject.put("index", index);
                    jsonArray.put(jsonObject);
                } catch (Throwable exception) {
                } finally {
                    if (mediaDrm != null) {
                        // The instance is freed whether or not reading succeeded: close() from API
                        // 28 on, release() before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            mediaDrm.close();
                        } else {
                            mediaDrm.release();
                        }
                    }
                }

            }
        } catch (Throwable ignored) {
        }
        String manufacturer = PrivateInfoStatic.getManufacturer();
        String model = PrivateInfoStatic.getModel();
        // The parts are joined with no separator, and getBytes() uses the default charset, so
        // changing keys, field order or encoding changes every derived id.
        String text = jsonArray.toString() + manufacturer + model;
        return md5(text.getBytes());
    }
}
