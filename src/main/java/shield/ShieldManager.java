package shield;

import com.tencent.component.utils.LogUtil;
import com.tencent.tme.shield.TMEShieldBridge;

/**
 * The one TME shield of the process. init starts the shield's native side in the given mode, once;
 * where its native library is not loaded (UnsatisfiedLinkError) the shield stays off, the failure
 * is logged and a later init tries again.
 */
public final class ShieldManager {
    private static final String TAG = "ShieldManager";
    private static final ShieldManager INSTANCE = new ShieldManager();

    private boolean started = false;

    private ShieldManager() {
    }

    public static ShieldManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(int mode) {
        if (started) {
            return;
        }
        try {
            TMEShieldBridge.b(mode);
            started = true;
        } catch (Throwable t) {
            LogUtil.c(TAG, "init shield failed, mode=" + mode, t);
        }
    }
}
