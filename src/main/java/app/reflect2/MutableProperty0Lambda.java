/*
 * Function0 holding a KMutableProperty0Impl; invoke forwards it to
 * KMutableProperty0Impl.accessor$KMutableProperty0Impl$lambda0 and returns the result, recomputed
 * on every call.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KMutableProperty0Impl;

public class MutableProperty0Lambda implements Function0 {


    public final KMutableProperty0Impl property;

    public MutableProperty0Lambda(KMutableProperty0Impl property) {
        this.property = property;
    }

    @Override
    public Object invoke() {
        return KMutableProperty0Impl.accessor$KMutableProperty0Impl$lambda0(property);
    }
}
