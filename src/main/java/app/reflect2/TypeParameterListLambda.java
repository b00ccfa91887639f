/*
 * Function0 capturing a KTypeImpl, an int and a Lazy, and passing all three in that order to
 * KTypeImpl.accessor$KTypeImpl$lambda3 on invoke.
 */
package app.reflect2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KTypeImpl;

public class TypeParameterListLambda implements Function0 {


    public final KTypeImpl type;
    public final int index;
    /**
     * Not read or forced in this class; its value is first touched, if at all, by the accessor.
     */
    public final Lazy arguments;

    public TypeParameterListLambda(KTypeImpl type, int index, Lazy arguments) {
        this.type = type;
        this.index = index;
        this.arguments = arguments;
    }

    @Override
    public Object invoke() {
        return KTypeImpl.accessor$KTypeImpl$lambda3(type, index, arguments);
    }
}
