/*
 * A switchable function item that builds its overlay module by reflection the first time it is
 * enabled, then passes every change of state on to that module. Before creation, and after a
 * failed reflection, getModule returns a shared empty module instead of null.
 */
package app.view.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bee.DrawableRes2;

import lantedor.DrawLog;

/**
 * 懒加载的动态模块开关
 *
 */
public final class LazyViewModule extends FunctionItem {
    /**
     * The shared no-op module; its hooks are the base class defaults.
     */
    public static final OverlayModule EMPTY_MODULE = new OverlayModule() {
    };

    public Class<? extends OverlayModule> moduleClass;
    @Nullable
    public OverlayModule module;
    public boolean enabled;
    public int typeId;

    @Override
    public int getIconRes() {
        int res = super.getIconRes();
        return res == 0 ? DrawableRes2.bee_icon_module_unknown : res;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A call with the current state is ignored, so the module only hears of real changes.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            OverlayModule module = this.module;
            //需要且使用状态为空的开启，创建模块
            if (enabled && module == null) {
                this.createModule();
            }
            // 回调状态改变
            this.getModule().onVisibilityChanged(enabled);
        }
    }

    /**
     * 创建模块
     */
    public final void createModule() {
        try {
            // A class that is not an OverlayModule subtype is skipped. That leaves module null, so
            // the finally block assigns the empty module.
            if (OverlayModule.class.isAssignableFrom(this.moduleClass)) {
                this.module = (OverlayModule) reflect.ReflectHelper.on(this.moduleClass).create().get();
            }
        } catch (Throwable e) {
            DrawLog.logMainError("generateModule error", e);
        } finally {
            if (this.module == null) {
                this.module = EMPTY_MODULE;
            }
        }
    }

    @NonNull
    public OverlayModule getModule() {
        OverlayModule module = this.module;
        return module == null ? EMPTY_MODULE : module;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public int getTypeId() {
        return typeId;
    }
}
