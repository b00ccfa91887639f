/*
 * A stateless Function1 shared through INSTANCE. invoke casts its argument to ModuleDescriptor and
 * returns the result of
 * JvmBuiltInClassDescriptorFactory.accessor$JvmBuiltInClassDescriptorFactory$lambda1 for it.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public class ModuleDescriptorFunction implements Function1 {
    public static final ModuleDescriptorFunction INSTANCE = new ModuleDescriptorFunction();

    @Override
    public Object invoke(Object module) {
        return JvmBuiltInClassDescriptorFactory.accessor$JvmBuiltInClassDescriptorFactory$lambda1((ModuleDescriptor) module);
    }
}
