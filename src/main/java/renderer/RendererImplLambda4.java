/*
 * Binds a DescriptorRendererImpl to a one-argument Kotlin function that passes it, with a
 * KotlinType argument, to a static DescriptorRendererImpl accessor.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public class RendererImplLambda4 implements Function1 {
    public final DescriptorRendererImpl renderer;

    public RendererImplLambda4(DescriptorRendererImpl renderer) {
        this.renderer = renderer;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // The final field means every call uses the renderer given at construction.
        return DescriptorRendererImpl.accessor$DescriptorRendererImpl$lambda4(renderer, (KotlinType) obj);
    }
}
