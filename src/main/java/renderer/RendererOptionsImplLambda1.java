/*
 * Exposes a static DescriptorRendererOptionsImpl accessor on a ValueParameterDescriptor as a
 * one-argument Kotlin function, shared through one stateless instance.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl;

public class RendererOptionsImplLambda1 implements Function1 {
    public static final RendererOptionsImplLambda1 INSTANCE = new RendererOptionsImplLambda1();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // Other non-null argument types fail the cast with ClassCastException.
        return DescriptorRendererOptionsImpl.accessor$DescriptorRendererOptionsImpl$lambda1((ValueParameterDescriptor) obj);
    }
}
