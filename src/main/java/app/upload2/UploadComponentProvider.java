/*
 * Supplies a fixed file-provider authority string for uploads. It also acts as the factory that
 * the initializer calls to get that provider.
 */
package app.upload2;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.initializer.annotation.InitMeta;

import app.upload.AuthorityProvider;

import provider.ConfigProvider;

@InitMeta(id = "component-upload")
public class UploadComponentProvider implements AuthorityProvider, ConfigProvider<AuthorityProvider> {

    @NonNull
    @Override
    public String getAuthority() {
        return "cn.zenrevik.tingshu.lite.fileprovider";
    }

    @Override
    public AuthorityProvider get() {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy marks the call as supported, the proxy's
        // result is returned. Otherwise a new provider is built.
        if (switches1 != null && (switches1[75] >> 2 & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyOneArg(null, this, 603);
            if (sr.isSupported) return (AuthorityProvider) sr.result;
        }
        return new UploadComponentProvider();
    }
}
