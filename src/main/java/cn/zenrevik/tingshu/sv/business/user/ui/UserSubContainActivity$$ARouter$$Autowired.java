/*
 * Fills the routed field of UserSubContainActivity from its launch intent: inject copies the
 * boolean extra "checkAsync" into the activity's checkAsync field, and it also looks up a
 * SerializationService from the router and keeps it in a field.
 */
package cn.zenrevik.tingshu.sv.business.user.ui;

import android.content.Intent;
import android.os.Bundle;

import router.Router;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.jetbrains.annotations.Nullable;

public final class UserSubContainActivity$$ARouter$$Autowired implements ISyringe {
    @Nullable
    private SerializationService serializationService;

    @Override
    public void inject(@Nullable Object obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 3 of switches1[155] is set and the SwordProxy call reports isSupported, the
        // whole injection is skipped, including the service lookup.
        if (switches1 != null && (switches1[155] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(obj, this, 1244).isSupported) {
            return;
        }
        SerializationService serializationService = Router.getInstance().navigation(SerializationService.class);
        this.serializationService = serializationService;
        // Anything that is not a UserSubContainActivity, null included, falls through to the
        // exception below.
        UserSubContainActivity userSubContainActivity = obj instanceof UserSubContainActivity ? (UserSubContainActivity) obj : null;
        if (userSubContainActivity != null) {
            Intent intent = userSubContainActivity.getIntent();
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle != null) {
                // The field's current value is the default, so a missing extra leaves checkAsync
                // unchanged. With no intent or no extras, nothing is written.
                userSubContainActivity.checkAsync = bundle.getBoolean("checkAsync", userSubContainActivity.checkAsync);
                return;
            }
            return;
        }
        throw new IllegalStateException("The target that needs to be injected must be UserSubContainActivity, please check your code!");
    }
}
