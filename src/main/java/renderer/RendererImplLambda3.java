/*
 * Exposes a static DescriptorRendererImpl accessor on a ValueParameterDescriptor as a one-argument
 * Kotlin function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl;

public class RendererImplLambda3 implements Function1 {
    public static final RendererImplLambda3 INSTANCE = new RendererImplLambda3();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // A non-null argument of another type throws ClassCastException before the accessor runs.
        return DescriptorRendererImpl.accessor$DescriptorRendererImpl$lambda3((ValueParameterDescriptor) obj);
    }
}
