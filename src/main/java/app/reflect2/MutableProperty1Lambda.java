/*
 * Function0 holding a KMutableProperty1Impl; invoke forwards it to
 * KMutableProperty1Impl.accessor$KMutableProperty1Impl$lambda0 and returns the result, recomputed
 * on every call.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KMutableProperty1Impl;

public class MutableProperty1Lambda implements Function0 {


    public final KMutableProperty1Impl property;

    public MutableProperty1Lambda(KMutableProperty1Impl property) {
        this.property = property;
    }

    @Override
    public Object invoke() {
        return KMutableProperty1Impl.accessor$KMutableProperty1Impl$lambda0(property);
    }
}
