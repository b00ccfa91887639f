/*
 * Runtime-retained, inherited type annotation configuring a picker. It says whether an anchor and
 * a target locker are required, and which target-annotation scope to use. BeePropertyForSymbol
 * nests it as its picker attribute.
 */
package kk.design.bee.contract.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented//被javadoc工具文档化。
@Inherited//允许子类继承父类中的注解
@Retention(RetentionPolicy.RUNTIME)//编译器将把注解记录在class文件中。当运行java程序时，JVM会保留注解。程序可以通过反射获取该注解
@Target(ElementType.TYPE)//注解范围为类
public @interface BeePicker {

    boolean requireAnchor() default false;

    boolean requireTargetLocker() default false;

    /**
     * 声明要使用的目标注解
     */
    @TargetAnnotations int requireTargetAnnotation() default TARGET_ANNOTATION_NONE;

    /**
     * Has source retention only, so lint limits requireTargetAnnotation to the four constants
     * below at compile time.
     */
    @IntDef(value = {
        TARGET_ANNOTATION_NONE,
        TARGET_ANNOTATION_CURRENT,
        TARGET_ANNOTATION_CHILD,
        TARGET_ANNOTATION_ALL,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TargetAnnotations {}

    int TARGET_ANNOTATION_NONE = 0;
    int TARGET_ANNOTATION_CURRENT = 1;
    int TARGET_ANNOTATION_CHILD = 2;
    int TARGET_ANNOTATION_ALL = 3;
}
