/*
 * Adapts a stored KotlinBuiltIns into a Kotlin one-argument function whose invoke passes that
 * value and the argument to a static AnnotationUtilKt accessor.
 */
package app.descriptor.annotations;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationUtilKt;

public class AnnotationUtilLambda implements Function1 {
    public final KotlinBuiltIns builtIns;

    public AnnotationUtilLambda(KotlinBuiltIns kotlinBuiltIns) {
        builtIns = kotlinBuiltIns;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The argument must be a ModuleDescriptor or null, or the cast throws ClassCastException;
        // the accessor's result is returned unchanged.
        return AnnotationUtilKt.accessor$AnnotationUtilKt$lambda0(builtIns, (ModuleDescriptor) obj);
    }
}
