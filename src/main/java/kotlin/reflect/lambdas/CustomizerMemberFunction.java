/*
 * A Function1 bound to one JvmBuiltInsCustomizer. invoke casts its argument to
 * CallableMemberDescriptor and forwards both to accessor$JvmBuiltInsCustomizer$lambda7. An
 * argument of another type throws ClassCastException before the accessor runs.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public class CustomizerMemberFunction implements Function1 {
    public final JvmBuiltInsCustomizer customizer;

    public CustomizerMemberFunction(JvmBuiltInsCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public Object invoke(Object candidate) {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda7(customizer, (CallableMemberDescriptor) candidate);
    }
}
