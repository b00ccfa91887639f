/*
 * Stateless Function1 shared through instance. Its invoke casts the argument to UnwrappedType and
 * forwards it to TypeUtilsKt's lambda5 accessor.
 */
package types.adapters;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt;

public class TypeUtilsAccessor5 implements Function1 {
    public static final TypeUtilsAccessor5 instance = new TypeUtilsAccessor5();

    @Override
    public Object invoke(Object param) {
        return TypeUtilsKt.accessor$TypeUtilsKt$lambda5((UnwrappedType)param);
    }

}
