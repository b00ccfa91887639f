/*
 * Stateless Kotlin one-argument function that casts its argument to Annotations and returns what a
 * static CompositeAnnotations accessor gives for it.
 */
package app.descriptor.annotations;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations;

public class CompositeAnnotationsUnitLambda implements Function1 {
    /**
     * It holds no state, so callers can share this one instance.
     */
    public static final CompositeAnnotationsUnitLambda INSTANCE = new CompositeAnnotationsUnitLambda();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return CompositeAnnotations.accessor$CompositeAnnotations$lambda1((Annotations) obj);
    }
}
