/*
 * Runtime-retained, inherited type annotation holding a raw byte array as event data;
 * BeePropertyForSymbol nests it as its event attribute.
 */
package kk.design.bee.contract.annotation;

import androidx.annotation.Nullable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 描述类注解扩展信息
 */
@Documented//被javadoc工具文档化。
@Inherited//允许子类继承父类中的注解
@Retention(RetentionPolicy.RUNTIME)//编译器将把注解记录在class文件中。当运行java程序时，JVM会保留注解。程序可以通过反射获取该注解
@Target(ElementType.TYPE)//注解范围为类
public @interface BeeEvent {

    /**
     * Defaults to an empty array when unset.
     */
    @Nullable
    byte[] value() default {};

}
