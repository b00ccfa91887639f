/*
 * Stateless Function1 used through one shared instance. Its invoke casts the argument to
 * DeclarationDescriptor and returns the result of TypeParameterUtilsKt's lambda0 accessor; a
 * non-descriptor argument throws ClassCastException.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterUtilsKt;

public class TypeParameterAccessor0 implements Function1 {
    public static final TypeParameterAccessor0 instance = new TypeParameterAccessor0();

    @Override
    public Object invoke(Object param) {
        return TypeParameterUtilsKt.accessor$TypeParameterUtilsKt$lambda0((DeclarationDescriptor)param);
    }

}
