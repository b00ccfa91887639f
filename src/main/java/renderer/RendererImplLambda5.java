/*
 * Exposes a static DescriptorRendererImpl accessor on DescriptorRendererOptions as a one-argument
 * Kotlin function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;

public class RendererImplLambda5 implements Function1 {
    /**
     * Holds no state, so this one shared instance can serve every caller.
     */
    public static final RendererImplLambda5 INSTANCE = new RendererImplLambda5();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return DescriptorRendererImpl.accessor$DescriptorRendererImpl$lambda5((DescriptorRendererOptions) obj);
    }
}
