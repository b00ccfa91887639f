/*
 * Wraps one captured string as a Function1: invoke hands the stored key and the builder argument
 * to a static accessor in PredefinedEnhancementInfoKt and returns its result unchanged.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.PredefinedEnhancementInfoKt;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder;

public class PredefinedEnhancementLambda4 implements Function1 {
   public final String key;

   public PredefinedEnhancementLambda4(String key) {
      this.key = key;
   }

   @Override
   public Object invoke(Object builder) {
      // An argument that is not a FunctionEnhancementBuilder fails here with ClassCastException.
      return PredefinedEnhancementInfoKt.accessor$PredefinedEnhancementInfoKt$lambda4(this.key, (SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder)builder);
   }
}
