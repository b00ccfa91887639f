/*
 * Function0 bound to one KFunctionImpl; each invoke passes it to
 * KFunctionImpl.accessor$KFunctionImpl$lambda1 and returns that result without caching it.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KFunctionImpl;

public class FunctionLambdaOne implements Function0 {


    public final KFunctionImpl function;

    public FunctionLambdaOne(KFunctionImpl function) {
        this.function = function;
    }

    @Override
    public Object invoke() {
        return KFunctionImpl.accessor$KFunctionImpl$lambda1(function);
    }
}
