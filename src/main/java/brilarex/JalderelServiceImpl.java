/*
 * Registers JalderelService under the "/jalderel/service" route so ARouter can find it; init
 * ignores its context and does nothing.
 */
package brilarex;

import android.content.Context;

import cn.zenrevik.tingshu.sv.component.service.jalderel.JalderelService;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.jetbrains.annotations.Nullable;

@Route(path = "/jalderel/service")
public final class JalderelServiceImpl implements JalderelService {

    @Override
    public void init(@Nullable Context context) {
        
    }
}
