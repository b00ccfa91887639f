/*
 * Captures an AbstractSignatureParts and one AbstractSignatureParts.a_2 value as a Function1:
 * invoke passes both, plus its argument as an uncast Object, to a static accessor.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts;

public class SignaturePartsLambda0 implements Function1 {
   public final AbstractSignatureParts parts;
   public final AbstractSignatureParts.a_2 part;

   public SignaturePartsLambda0(AbstractSignatureParts parts, AbstractSignatureParts.a_2 part) {
      this.parts = parts;
      this.part = part;
   }

   @Override
   public Object invoke(Object argument) {
      return AbstractSignatureParts.accessor$AbstractSignatureParts$lambda0(this.parts, this.part, argument);
   }
}
