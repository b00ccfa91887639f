/*
 * Declares an empty annotation that is not recorded in class files.
 */
package kk.design.contact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Text$ThemeTextScaleMode {
}
