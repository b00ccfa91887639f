/*
 * Function0 bound to one KClassImpl; each invoke passes it to
 * KClassImpl.Data.accessor$KClassImpl$Data$lambda13 and returns that result without caching it.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KClassImpl;

public class ClassDataLambdaThirteen implements Function0 {


    public final KClassImpl klass;

    public ClassDataLambdaThirteen(KClassImpl klass) {
        this.klass = klass;
    }

    @Override
    public Object invoke() {
        return KClassImpl.Data.accessor$KClassImpl$Data$lambda13(klass);
    }
}
