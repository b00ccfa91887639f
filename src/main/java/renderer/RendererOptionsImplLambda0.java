/*
 * Exposes a static DescriptorRendererOptionsImpl accessor on a KotlinType as a one-argument Kotlin
 * function.
 */
package renderer;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public class RendererOptionsImplLambda0 implements Function1 {
    public static final RendererOptionsImplLambda0 INSTANCE = new RendererOptionsImplLambda0();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // A non-null argument that is not a KotlinType throws ClassCastException.
        return DescriptorRendererOptionsImpl.accessor$DescriptorRendererOptionsImpl$lambda0((KotlinType) obj);
    }
}
