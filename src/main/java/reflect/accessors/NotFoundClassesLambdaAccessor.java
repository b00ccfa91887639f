/*
 * Function1 bound to one NotFoundClasses instance. It casts each argument to NotFoundClasses.a_2
 * and forwards both to the static accessor; any other argument type throws ClassCastException.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;

public class NotFoundClassesLambdaAccessor implements Function1 {
    public final NotFoundClasses notFoundClasses;

    public NotFoundClassesLambdaAccessor(NotFoundClasses notFoundClasses) {
        this.notFoundClasses = notFoundClasses;
    }

    @Override
    public Object invoke(Object param) {
        return NotFoundClasses.accessor$NotFoundClasses$lambda1(notFoundClasses,(NotFoundClasses.a_2)param);
    }

}
