/*
 * Captures a JvmBuiltInClassDescriptorFactory and a StorageManager so that a later no-argument
 * invoke can call
 * JvmBuiltInClassDescriptorFactory.accessor$JvmBuiltInClassDescriptorFactory$lambda0 with both.
 * Nothing is computed until invoke is called.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public class FactoryInvoker implements Function0 {
    public final JvmBuiltInClassDescriptorFactory factory;
    public final StorageManager storage;

    public FactoryInvoker(JvmBuiltInClassDescriptorFactory factory, StorageManager storage) {
        this.factory = factory;
        this.storage = storage;
    }

    @Override
    public Object invoke() {
        return JvmBuiltInClassDescriptorFactory.accessor$JvmBuiltInClassDescriptorFactory$lambda0(factory, storage);
    }
}
