package cn.zenrevik.tingshu.util;

import android.app.Activity;

import app.privacy.PrivacyDialogWrapper;
import kotlin.Unit;

/**
 * The other version's privacy consent, handed on to the program's own
 * ({@link PrivacyDialogWrapper}: asked once, on the first install).
 */
public class TsSettingsUtil {

    public interface PrivacyCallback {
        void onAccept();

        void onReject();
    }

    /** Asks for the consent if it was never given; the callback hears the answer (accepted at once when it was given before). */
    public static void checkPrivacy(Activity activity, final PrivacyCallback callback) {
        boolean asked = PrivacyDialogWrapper.INSTANCE.showPrivacyDialog(activity, accepted -> {
            if (accepted) {
                callback.onAccept();
            } else {
                callback.onReject();
            }
            return Unit.INSTANCE;
        });
        if (!asked) {
            callback.onAccept();
        }
    }

    /** Whether the privacy consent was shown and passed. */
    public static boolean isProtocolShowed() {
        return !PrivacyDialogWrapper.INSTANCE.isFirstInstall();
    }

    /** Whether pages may show their own dialogs: only once the privacy consent is passed. */
    public static boolean isAllowShowDialog() {
        return isProtocolShowed();
    }
}
