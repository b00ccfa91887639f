/*
 * Captures a LazyJavaClassDescriptor and a ClassDescriptor as a Function0 that forwards both to
 * JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda5. Nothing runs at construction. The
 * accessor is reached only when invoke is called, and again on every call, because no result is
 * cached here.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor;

public class ClassDescriptorSupplier implements Function0 {
    public final LazyJavaClassDescriptor descriptor;
    public final ClassDescriptor classDescriptor;

    public ClassDescriptorSupplier(LazyJavaClassDescriptor descriptor, ClassDescriptor classDescriptor) {
        this.descriptor = descriptor;
        this.classDescriptor = classDescriptor;
    }

    @Override
    public Object invoke() {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda5(descriptor, classDescriptor);
    }
}
