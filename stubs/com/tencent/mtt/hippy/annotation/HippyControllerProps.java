// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a controller setter for one view property of the page. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HippyControllerProps {
    String NUMBER = "number";
    String BOOLEAN = "boolean";
    String STRING = "string";
    String MAP = "map";
    String ARRAY = "array";

    String name();

    String defaultType() default STRING;

    double defaultNumber() default 0;

    boolean defaultBoolean() default false;

    String defaultString() default "";
}
