/*
 * Marks a type with one required id string, kept in class files but not at runtime.
 */
package com.lordaren.initializer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface InitMeta {
    // 名称
    @NotNull String id();
}
