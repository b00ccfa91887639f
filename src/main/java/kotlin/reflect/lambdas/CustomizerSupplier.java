/*
 * Wraps a JvmBuiltInsCustomizer as a no-argument Function0. Each invoke passes it to
 * JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda3 and returns that result.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;

public class CustomizerSupplier implements Function0 {
    public final JvmBuiltInsCustomizer customizer;

    public CustomizerSupplier(JvmBuiltInsCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public Object invoke() {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda3(customizer);
    }
}
