/*
 * Captures an AbstractSignatureParts and a TypeSystemContext as a Function1: invoke casts its
 * argument to AbstractSignatureParts.a_2 and passes the parts, the context and that value to a
 * static accessor.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts;
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext;

public class SignatureLambda2 implements Function1 {
   public final AbstractSignatureParts parts;
   public final TypeSystemContext context;

   public SignatureLambda2(AbstractSignatureParts parts, TypeSystemContext context) {
      this.parts = parts;
      this.context = context;
   }

   @Override
   public Object invoke(Object part) {
      // An argument of any other type fails here with ClassCastException.
      return AbstractSignatureParts.accessor$AbstractSignatureParts$lambda2(this.parts, this.context, (AbstractSignatureParts.a_2)part);
   }
}
