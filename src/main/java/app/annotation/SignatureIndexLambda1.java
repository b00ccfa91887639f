/*
 * Captures enhancement info and a qualifiers array as a Function1 over an index: invoke unboxes
 * the index and passes info, qualifiers and that int to a static accessor on
 * AbstractSignatureParts.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo;

public class SignatureIndexLambda1 implements Function1 {
   public final TypeEnhancementInfo info;
   public final JavaTypeQualifiers[] qualifiers;

   public SignatureIndexLambda1(TypeEnhancementInfo info, JavaTypeQualifiers[] qualifiers) {
      this.info = info;
      // Only the array reference is stored, so later writes by the caller to its elements are seen
      // by every call to invoke.
      this.qualifiers = qualifiers;
   }

   @Override
   public Object invoke(Object index) {
      // Any Number is accepted and narrowed by intValue, so a Long or Double index is truncated
      // rather than rejected.
      return AbstractSignatureParts.accessor$AbstractSignatureParts$lambda1(this.info, this.qualifiers, ((Number)index).intValue());
   }
}
