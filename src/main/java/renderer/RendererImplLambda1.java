/*
 * Exposes a static DescriptorRendererImpl accessor taking a KotlinType as a one-argument Kotlin
 * function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public class RendererImplLambda1 implements Function1 {
    /**
     * Stateless, so this single shared instance can serve every caller.
     */
    public static final RendererImplLambda1 INSTANCE = new RendererImplLambda1();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return DescriptorRendererImpl.accessor$DescriptorRendererImpl$lambda1((KotlinType) obj);
    }
}
