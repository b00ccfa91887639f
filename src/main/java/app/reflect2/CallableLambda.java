/*
 * Function0 that keeps one KCallableImpl and, on each invoke, hands it to
 * KCallableImpl.accessor$KCallableImpl$lambda9 and returns what that yields.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KCallableImpl;

public class CallableLambda implements Function0 {


    public final KCallableImpl callable;

    public CallableLambda(KCallableImpl callable) {
        this.callable = callable;
    }

    @Override
    public Object invoke() {
        return KCallableImpl.accessor$KCallableImpl$lambda9(callable);
    }
}
