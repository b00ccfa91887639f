/*
 * Function0 that captures a KFunctionImpl together with a String and hands both, in that order, to
 * KFunctionImpl.accessor$KFunctionImpl$lambda0 whenever invoked.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KFunctionImpl;

public class FunctionNameLambda implements Function0 {


    public final KFunctionImpl function;
    /**
     * Stored as given, so null or empty values reach the accessor unchanged.
     */
    public final String name;

    public FunctionNameLambda(KFunctionImpl function, String name) {
        this.function = function;
        this.name = name;
    }

    @Override
    public Object invoke() {
        return KFunctionImpl.accessor$KFunctionImpl$lambda0(function, name);
    }
}
