/*
 * A Function1 bound to one JvmBuiltInsCustomizer. invoke casts its argument to kotlin.Pair and
 * forwards both to accessor$JvmBuiltInsCustomizer$lambda2, returning the result unchanged.
 */
package kotlin.reflect.lambdas;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;

public class CustomizerPairFunction implements Function1 {
    public final JvmBuiltInsCustomizer customizer;

    public CustomizerPairFunction(JvmBuiltInsCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public Object invoke(Object key) {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda2(customizer, (Pair) key);
    }
}
