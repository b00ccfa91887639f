/*
 * Function0 bound to one KTypeImpl; each invoke returns KTypeImpl.accessor$KTypeImpl$lambda0
 * applied to it.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KTypeImpl;

public class TypeLambda implements Function0 {


    public final KTypeImpl type;

    public TypeLambda(KTypeImpl type) {
        this.type = type;
    }

    @Override
    public Object invoke() {
        return KTypeImpl.accessor$KTypeImpl$lambda0(type);
    }
}
