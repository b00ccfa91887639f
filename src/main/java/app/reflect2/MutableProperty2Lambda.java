/*
 * Function0 holding a KMutableProperty2Impl; invoke forwards it to
 * KMutableProperty2Impl.accessor$KMutableProperty2Impl$lambda0 and returns the result, recomputed
 * on every call.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KMutableProperty2Impl;

public class MutableProperty2Lambda implements Function0 {


    public final KMutableProperty2Impl property;

    public MutableProperty2Lambda(KMutableProperty2Impl property) {
        this.property = property;
    }

    @Override
    public Object invoke() {
        return KMutableProperty2Impl.accessor$KMutableProperty2Impl$lambda0(property);
    }
}
