/*
 * Stateless Function1 shared through instance. Its invoke casts the argument to UnwrappedType and
 * forwards it to TypeUtilsKt's lambda2 accessor.
 */
package types.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;

public class TypeUtilsAccessor2 implements Function1 {
    public static final TypeUtilsAccessor2 instance = new TypeUtilsAccessor2();

    @Override
    public Object invoke(Object param) {
        return TypeUtilsKt.accessor$TypeUtilsKt$lambda2((UnwrappedType)param);
    }

}
