/*
 * Binds a DescriptorRendererImpl to a one-argument Kotlin function that hands it, with a
 * TypeProjection argument, to a static DescriptorRendererImpl accessor.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;

public class RendererImplLambda2 implements Function1 {
    public final DescriptorRendererImpl renderer;

    public RendererImplLambda2(DescriptorRendererImpl renderer) {
        this.renderer = renderer;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // Non-null arguments that are not TypeProjection throw ClassCastException here.
        return DescriptorRendererImpl.accessor$DescriptorRendererImpl$lambda2(renderer, (TypeProjection) obj);
    }
}
