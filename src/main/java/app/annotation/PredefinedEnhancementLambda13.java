/*
 * Wraps two captured strings as a Function1: invoke passes key, then value, then the builder
 * argument, in that order, to a static accessor in PredefinedEnhancementInfoKt and returns its
 * result.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.PredefinedEnhancementInfoKt;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder;

public class PredefinedEnhancementLambda13 implements Function1 {
   public final String key;
   public final String value;

   public PredefinedEnhancementLambda13(String key, String value) {
      this.key = key;
      this.value = value;
   }

   @Override
   public Object invoke(Object builder) {
      // An argument that is not a FunctionEnhancementBuilder fails here with ClassCastException.
      return PredefinedEnhancementInfoKt.accessor$PredefinedEnhancementInfoKt$lambda13(this.key, this.value, (SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder)builder);
   }
}
