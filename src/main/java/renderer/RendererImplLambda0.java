/*
 * Wraps a DescriptorRendererImpl as a no-argument Kotlin function whose invoke returns the result
 * of a static DescriptorRendererImpl accessor.
 */
package renderer;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl;

public class RendererImplLambda0 implements Function0 {
    public final DescriptorRendererImpl renderer;

    public RendererImplLambda0(DescriptorRendererImpl renderer) {
        this.renderer = renderer;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Passes the renderer given at construction; the field is final, so it never changes.
        return DescriptorRendererImpl.accessor$DescriptorRendererImpl$lambda0(renderer);
    }
}
