package kk.design.contact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a size given in design units (see Text$KKComplexDimensionUnit).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Ds {
}
