/*
 * Answers a permission interceptor's check from the activity's resumed state and ignores
 * permission results. Acting as its own ConfigProvider, it hands out new instances of itself, and
 * it is registered for initialization under the id common-permission.
 */
package app.permission;

import android.app.Activity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.initializer.annotation.InitMeta;
import com.lordaren.modular.component.framework.ui.BaseActivity;

import app.popup.PermissionInterceptor;
import provider.ConfigProvider;

@InitMeta(id = "common-permission")
public class CommonPermissionChecker implements PermissionInterceptor, ConfigProvider<PermissionInterceptor> {

    /**
     * Returns true for any activity that is not a BaseActivity, including null, because instanceof
     * is false for null. For a BaseActivity, the answer is its current isActivityResumed().
     */
    @Override
    public boolean intercept(Activity activity) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[75] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(activity, this, 604);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
        }
        return activity instanceof BaseActivity
                ? ((BaseActivity) activity).isActivityResumed()
                : true;
    }

    @Override
    public void onPermissionResult(int result) {

    }

    /**
     * Creates a new checker on every call instead of returning this instance.
     */
    @Override
    public PermissionInterceptor get() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null) {
            if (((bArr[76] >> 1) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 610);
                if (proxyOneArg.isSupported) {
                    return (PermissionInterceptor) proxyOneArg.result;
                }
            }
        }
        return new CommonPermissionChecker();
    }
}
