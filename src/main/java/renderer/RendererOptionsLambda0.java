/*
 * Exposes a static DescriptorRenderer accessor on DescriptorRendererOptions as a one-argument
 * Kotlin function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;

public class RendererOptionsLambda0 implements Function1 {
    /**
     * Stateless, so this one shared instance can serve every caller.
     */
    public static final RendererOptionsLambda0 INSTANCE = new RendererOptionsLambda0();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return DescriptorRenderer.accessor$DescriptorRenderer$lambda0((DescriptorRendererOptions) obj);
    }
}
