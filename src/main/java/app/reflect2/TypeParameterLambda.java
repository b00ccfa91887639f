/*
 * Function0 holding a KTypeParameterImpl; invoke forwards it to
 * KTypeParameterImpl.accessor$KTypeParameterImpl$lambda0 and returns the result, recomputed on
 * every call.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KTypeParameterImpl;

public class TypeParameterLambda implements Function0 {

    public final KTypeParameterImpl typeParameter;

    public TypeParameterLambda(KTypeParameterImpl typeParameter) {
        this.typeParameter = typeParameter;
    }

    @Override
    public Object invoke() {
        return KTypeParameterImpl.accessor$KTypeParameterImpl$lambda0(typeParameter);
    }
}
