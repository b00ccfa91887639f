/*
 * Function1 that captures one FqName at construction. On each invoke it passes that name, together
 * with the argument cast to FqName, to the PackageFragmentProviderImpl accessor.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderImpl;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public class PackageFragmentFqNameAccessor implements Function1 {
    public final FqName fqName;

    public PackageFragmentFqNameAccessor(FqName fqName) {
        this.fqName = fqName;
    }

    @Override
    public Object invoke(Object param) {
        return PackageFragmentProviderImpl.accessor$PackageFragmentProviderImpl$lambda1(fqName,(FqName)param);
    }

}
