/*
 * Wraps a JvmBuiltInsCustomizer as a no-argument Function0. Each invoke hands it to
 * JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda1 and returns the result.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;

public class CustomizerCallable implements Function0 {
    public final JvmBuiltInsCustomizer customizer;

    public CustomizerCallable(JvmBuiltInsCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public Object invoke() {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda1(customizer);
    }
}
