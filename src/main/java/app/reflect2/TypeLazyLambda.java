/*
 * Function0 that pairs a KTypeImpl with another Function0 and passes both to
 * KTypeImpl.accessor$KTypeImpl$lambda1 when invoked.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KTypeImpl;

public class TypeLazyLambda implements Function0 {


    public final KTypeImpl type;
    /**
     * Never invoked in this class, only handed to the accessor.
     */
    public final Function0 computeFunction;

    public TypeLazyLambda(KTypeImpl type, Function0 computeFunction) {
        this.type = type;
        this.computeFunction = computeFunction;
    }

    @Override
    public Object invoke() {
        return KTypeImpl.accessor$KTypeImpl$lambda1(type, computeFunction);
    }
}
