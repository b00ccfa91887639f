package cn.zenrevik.tingshu.utils;

/** The user's chosen interest (the main page tab that opens first). */
public class InterestUtils {
    /** Told the interest's tab page id, -1 when not known. */
    public interface Callback {
        void onResult(int result);
    }
}
