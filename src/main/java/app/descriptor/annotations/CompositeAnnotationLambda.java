/*
 * Adapts a stored FqName into a Kotlin one-argument function: invoke casts its argument to
 * Annotations and forwards both to a static CompositeAnnotations accessor, returning that result.
 */
package app.descriptor.annotations;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public class CompositeAnnotationLambda implements Function1 {
    public final FqName fqName;

    public CompositeAnnotationLambda(FqName fqName) {
        this.fqName = fqName;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return CompositeAnnotations.accessor$CompositeAnnotations$lambda0(fqName, (Annotations) obj);
    }
}
