/*
 * Resolves the engine mode for a business path. resolveEngineMode ignores bizPath, null included,
 * and always returns the normal engine mode; it never reads the name, mode string or version
 * fields.
 */
package app.evvivo.adapter;

import app.evvivo.EngineModeResolver;

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KaraEngineModeAdapter implements EngineModeResolver {

    @NotNull
    public final String adapterName = "KaraEvvivoEngineModeAdapter";
    @NotNull
    public final String engineMode = "singleEngine";

    public final int version = 1;

    @NotNull
    @Override
    public ZenroDorBundleInfo.EngineMode resolveEngineMode(@Nullable String bizPath) {
        return ZenroDorBundleInfo.EngineMode.TAG_NORMAL_ENGINE_MODE;
    }
}
