/*
 * Contract for one social platform's login and share handling: a check that the platform is
 * installed, login and share requests, a share-state listener, and hooks for the callback intent,
 * raw platform responses and activity results delivered to a BaseActionActivity.
 */
package social.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordaren.modular.component.socialsdkcore.model.ShareObj;
import com.lordaren.modular.component.socialsdkcore.uikit.BaseActionActivity;

import platform.BasePlatform;
import platform.LoginListener;
import sharestate.ShareStateListener;
import social.EmptySocialResult;

/**
 * 分享/登录处理模块
 */
public interface SharePlatform extends BasePlatform {

    /**
     * 是否安装对应平台
     */
    boolean isInstall(Context context);

    /**
     * 请求登录
     */
    void login(Activity activity, int platform, EmptySocialResult params, LoginListener listener);

    /**
     * 请求分享
     */
    void share(Activity activity, int platform, ShareObj object);

    /**
     * 初始化分享监听
     */
    void initOnShareListener(ShareStateListener callback);

    /**
     * 处理回调 intent
     */
    boolean handleIntent(Activity activity);

    // 处理平台返回的响应
    void onResponse(Object resp);

    Class getUIKitClazz();

    /**
     * Receives the result arriving at the given BaseActionActivity with the standard request code,
     * result code and data intent.
     */
    void onActivityResult(BaseActionActivity activity, int requestCode, int resultCode, Intent data);
}
