/*
 * Function1 bound to one NotFoundClasses instance. Each invoke casts its argument to FqName and
 * passes it, together with the stored instance, to the static accessor, so a non-FqName argument
 * throws ClassCastException.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public class NotFoundClassesFqNameAccessor implements Function1 {
    public final NotFoundClasses notFoundClasses;

    public NotFoundClassesFqNameAccessor(NotFoundClasses notFoundClasses) {
        this.notFoundClasses = notFoundClasses;
    }

    @Override
    public Object invoke(Object param) {
        return NotFoundClasses.accessor$NotFoundClasses$lambda0(notFoundClasses,(FqName)param);
    }

}
