/*
 * Adapts a stored BuiltInAnnotationDescriptor into a Kotlin no-argument function; each invoke
 * passes that same descriptor to a static accessor and returns its result.
 */
package app.descriptor.annotations;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor;

public class BuiltInAnnotationLambda implements Function0 {
    public final BuiltInAnnotationDescriptor descriptor;

    public BuiltInAnnotationLambda(BuiltInAnnotationDescriptor builtInAnnotationDescriptor) {
        descriptor = builtInAnnotationDescriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return BuiltInAnnotationDescriptor.accessor$BuiltInAnnotationDescriptor$lambda0(descriptor);
    }
}
