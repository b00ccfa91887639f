/*
 * Captures a ModuleDescriptor and a boolean so that a later no-argument invoke can call
 * JvmBuiltIns.accessor$JvmBuiltIns$lambda1 with both. The values are fixed at construction, so
 * every invoke passes the same pair.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public class BuiltInsFlagCallable implements Function0 {
    public final ModuleDescriptor module;
    public final boolean enabled;

    public BuiltInsFlagCallable(ModuleDescriptor module, boolean enabled) {
        this.module = module;
        this.enabled = enabled;
    }

    @Override
    public Object invoke() {
        return JvmBuiltIns.accessor$JvmBuiltIns$lambda1(module, enabled);
    }
}
