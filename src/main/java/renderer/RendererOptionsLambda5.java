/*
 * Presents a static DescriptorRenderer accessor on DescriptorRendererOptions as a one-argument
 * Kotlin function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;

public class RendererOptionsLambda5 implements Function1 {
    /**
     * Carries no fields, so one shared instance can be reused everywhere.
     */
    public static final RendererOptionsLambda5 INSTANCE = new RendererOptionsLambda5();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return DescriptorRenderer.accessor$DescriptorRenderer$lambda5((DescriptorRendererOptions) obj);
    }
}
