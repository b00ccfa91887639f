/*
 * Wraps a JvmBuiltIns as a no-argument Function0. Each invoke passes the captured instance to
 * JvmBuiltIns.accessor$JvmBuiltIns$lambda2 and returns that result unchanged.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltIns;

public class BuiltInsCallable implements Function0 {
    public final JvmBuiltIns builtIns;

    public BuiltInsCallable(JvmBuiltIns builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public Object invoke() {
        return JvmBuiltIns.accessor$JvmBuiltIns$lambda2(builtIns);
    }
}
