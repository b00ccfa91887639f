/*
 * Exposes a fixed app identity as an IAppService registered at an ARouter path: init does nothing,
 * and the getters always return the same key and channel strings.
 */
package app.appbusiness.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lordaren.modular.component.service.app.IAppService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/appbusiness/service")
public final class BusinessAppService implements IAppService {
    @Override
    public void init(@Nullable Context context) {

    }

    @NotNull
    @Override
    public String getAppKey() {
        return "DJ";
    }

    @NotNull
    @Override
    public String getAppChannel() {
        return "playlet";
    }
}
