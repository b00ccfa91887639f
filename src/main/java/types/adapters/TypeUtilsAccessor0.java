/*
 * Stateless Function1 shared through instance. Its invoke casts the argument to UnwrappedType and
 * forwards it to TypeUtilsKt's lambda0 accessor.
 */
package types.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;

public class TypeUtilsAccessor0 implements Function1 {
    public static final TypeUtilsAccessor0 instance = new TypeUtilsAccessor0();

    @Override
    public Object invoke(Object param) {
        return TypeUtilsKt.accessor$TypeUtilsKt$lambda0((UnwrappedType)param);
    }

}
