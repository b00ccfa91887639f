/*
 * Stateless Function1 shared through its single instance. Its invoke casts the argument to
 * PackageFragmentDescriptor and returns whatever the PackageFragmentProviderImpl accessor returns
 * for it.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderImpl;

public class PackageFragmentAccessor implements Function1 {
    public static final PackageFragmentAccessor instance = new PackageFragmentAccessor();

    @Override
    public Object invoke(Object param) {
        return PackageFragmentProviderImpl.accessor$PackageFragmentProviderImpl$lambda0((PackageFragmentDescriptor)param);
    }

}
