/*
 * Presents a static DescriptorRenderer accessor on DescriptorRendererOptions as a one-argument
 * Kotlin function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptions;

public class RendererOptionsLambda9 implements Function1 {
    /**
     * Carries no fields, so one shared instance can be reused everywhere.
     */
    public static final RendererOptionsLambda9 INSTANCE = new RendererOptionsLambda9();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return DescriptorRenderer.accessor$DescriptorRenderer$lambda9((DescriptorRendererOptions) obj);
    }
}
