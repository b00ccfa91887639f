/*
 * Annotated with id common-storage, this provides a new DeviceInfo unless the SwordProxy check
 * below supplies a result.
 */
package storage;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.initializer.annotation.InitMeta;

import app.storage2.StorageInfoProvider;
import provider.ConfigProvider;

import org.jetbrains.annotations.NotNull;

@InitMeta(id = "common-storage")
public final class CommonStorageInitializer implements ConfigProvider<StorageInfoProvider> {

    @NotNull
    @Override
    public StorageInfoProvider get() {
        byte[] switches1 = SwordSwitches.switches1;
        // When switches1 exists and bit 1 of byte 24 is set, the proxy is asked with id 194, and
        // its result is used only if isSupported.
        if (switches1 != null && (switches1[24] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 194);
            if (proxyOneArg.isSupported) {
                return (StorageInfoProvider) proxyOneArg.result;
            }
        }
        return new DeviceInfo();
    }
}
