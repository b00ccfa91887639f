/*
 * Marks a type with a required unique id and a metaInput flag, false unless set.
 */
package com.lordaren.initializer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

/**
 * Kept in class files, not readable by reflection.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Init {
    // 唯一ID
    @NotNull String id();

    // meta数据是否会被用到
    boolean metaInput() default false;
}
