/*
 * Stateless Function1 whose invoke casts its argument to ClassId and forwards it to the
 * FindClassInModuleKt accessor. Any other argument type throws ClassCastException, and one shared
 * instance serves all callers.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

public class FindClassInModuleAccessor implements Function1 {
    public static final FindClassInModuleAccessor instance = new FindClassInModuleAccessor();

    @Override
    public Object invoke(Object param) {
        return FindClassInModuleKt.accessor$FindClassInModuleKt$lambda0((ClassId)param);
    }

}
