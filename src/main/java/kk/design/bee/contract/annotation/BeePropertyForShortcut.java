package kk.design.bee.contract.annotation;

import androidx.annotation.NonNull;

import view.host.ViewHostBase;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 描述类注解扩展信息
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BeePropertyForShortcut {


    /**
     * 用于记录此模块的唯一身份标识。
     */
    @NonNull
    String id() default "";

    /**
     * 此模块生成快捷方式时拥有的图标
     */
    @NonNull
    Class<? extends ViewHostBase> icon();

    /**
     * 制定模块兼容 Android 版本
     */
    BeeSupportVersion supportVersion() default @BeeSupportVersion;

}
