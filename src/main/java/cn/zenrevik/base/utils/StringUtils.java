package cn.zenrevik.base.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import cn.zenrevik.base.config.ConfigStore;

/** Text checks and conversions, and the daily time counters kept per user. */
public final class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    private static final String COUNTERS = "time_count";

    private StringUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** Null becomes "", other text is trimmed. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    /** URL-encodes the text in the charset; "" when either is missing or unknown. */
    public static String encode(String s, String charset) {
        if (s == null || charset == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Splits at each separator, keeping empty fields; null gives no fields. */
    public static String[] split(String s, char separator) {
        if (s == null) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    /** Stores the video watch time counted for the user on that day. */
    public static void saveTimeCount(String date, int uid, int total) {
        ConfigStore.setInt(COUNTERS, "video_" + date + "_" + uid, total, false);
    }

    /** The video watch time counted for the user on that day (0 when none). */
    public static int getTimeCount(String date, int uid) {
        return ConfigStore.getInt(COUNTERS, "video_" + date + "_" + uid, 0);
    }

    /** The listening time counted for the user on that day (0 when none). */
    public static int formatPlayTime(String date, int uid) {
        return ConfigStore.getInt(COUNTERS, "play_" + date + "_" + uid, 0);
    }
}
