/*
 * Supplies a SessionInfo filled from AppService values, plus a silent log listener, a
 * UrlFileLoader, a JsonConverter and a share hook that rewrites share URLs. Both methods first
 * test one bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as
 * supported, they return the proxy's result in place of their own logic.
 */
package social2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.sv.component.service.app.AppService;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.initializer.annotation.InitMeta;
import com.lordaren.modular.component.socialsdkcore.model.ShareObj;

import io.stream.LogCallbacks;

import provider.ConfigProvider;

import app.model.SessionInfo;
import app.download.UrlFileLoader;
import app.json.JsonConverter;

@InitMeta(id = "component-socialcore")
public class SocialConfigProvider implements ConfigProvider<SessionInfo> {

    // 规范化分享链接
    public static ShareObj processShareObj(Context context, int type, ShareObj shareObj) {
        // 补丁开关打开时交由SwordProxy处理
        byte[] switches1 = SwordSwitches.switches1;
        // Tests bit 1 of switches1[73]: a value of 2 gives (2 >> 1) & 1 = 1 and consults the
        // proxy. If the proxy does not support the call, the method falls through to the code
        // below.
        if (switches1 != null && (switches1[73] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, type, shareObj}, null, 586);
            if (result.isSupported) {
                return (ShareObj) result.result;
            }
        }
        if (!TextUtils.isEmpty(shareObj.getUrl())) {
            // Round-trips a non-empty URL through Uri parsing and rebuilding; the object passed in
            // is changed and returned.
            shareObj.setUrl(Uri.parse(shareObj.getUrl()).buildUpon().toString());
        }
        return shareObj;
    }

    @Override
    public SessionInfo get() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[71] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 570);
            if (result.isSupported) {
                return (SessionInfo) result.result;
            }
        }
        SessionInfo info = new SessionInfo();
        info.title = AppService.Companion.getAppService().getChannelName();
        info.subtitle = AppService.Companion.getAppService().getProcessName();
        info.summary = AppService.Companion.getAppService().getDeviceId();
        info.url = AppService.Companion.getAppService().getPackageName();
        info.status = R.drawable.app_ic_launcher;
        // Every logging callback is empty, so messages routed here are dropped.
        info.style = new LogCallbacks.Listener() {
            @Override
            public void debug(String tag, String message) {
            }

            @Override
            public void info(String tag, String message) {
            }

            @Override
            public void error(String tag, String message) {
            }

            @Override
            public void error(String tag, String message, Throwable err) {
            }
        };
        info.cover = new UrlFileLoader();
        info.payload = new JsonConverter();
        // Routes share handling through processShareObj, so the proxy check applies there too.
        info.owner = (context, type, shareObj) -> processShareObj(context, type, shareObj);
        return info;
    }
}
