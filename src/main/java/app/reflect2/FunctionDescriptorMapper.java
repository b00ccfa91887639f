/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to FunctionDescriptor and
 * passes it to KDeclarationContainerImpl.accessor$KDeclarationContainerImpl$lambda3.
 */
package app.reflect2;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public class FunctionDescriptorMapper implements Function1 {

    public static final FunctionDescriptorMapper INSTANCE = new FunctionDescriptorMapper();

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a FunctionDescriptor throws ClassCastException here, while null
        // passes the cast.
        return KDeclarationContainerImpl.accessor$KDeclarationContainerImpl$lambda3((FunctionDescriptor) o);
    }
}
