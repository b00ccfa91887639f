/*
 * Stateless Kotlin one-argument function: invoke casts its argument to UnwrappedType and returns
 * the result of a static CapturedTypeApproximationKt accessor.
 */
package app.types.approx;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.typesApproximation.CapturedTypeApproximationKt;

public class CapturedTypeLambda implements Function1 {
    /**
     * No captured state, so callers can share this single instance.
     */
    public static final CapturedTypeLambda INSTANCE = new CapturedTypeLambda();

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        return CapturedTypeApproximationKt.accessor$CapturedTypeApproximationKt$lambda1((UnwrappedType) obj);
    }
}
