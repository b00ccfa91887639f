package kk.design.bee.contract.annotation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
@Documented//被javadoc工具文档化。
@Inherited//允许子类继承父类中的注解
@Retention(RetentionPolicy.RUNTIME)//编译器将把注解记录在class文件中。当运行java程序时，JVM会保留注解。程序可以通过反射获取该注解
@Target(ElementType.TYPE)//注解范围为类
public @interface BeePropertyForSymbol {

    /**
     * 用于记录此模块的唯一身份标识。
     */
    @NonNull
    String id() default "";

    /**
     * 此模块的图标。默认值是一个占位的 viewhost，以表示该字段不存在
     */
    @Nullable
    Class<? extends ViewHostBase> icon() default ViewHostBase.ViewHostDefault.class;

    /**
     * 制定模块兼容 Android 版本
     */
    BeeSupportVersion supportVersion() default @BeeSupportVersion;

    /**
     * 模块的分类
     */
    int category() default MODULE_CATEGORY_TESTER;

    /**
     * 声明时激活
     */
    boolean preActivated() default false;

    /**
     * 启动器的配置项
     */
    BeePicker picker() default @BeePicker;

    /**
     * 该模块的事件注解信息
     */
    BeeEvent event() default @BeeEvent;

    /** 模块分类：测试 */
    public final static int MODULE_CATEGORY_TESTER = 3;
    /** 模块分类：开发 */
    public final static int MODULE_CATEGORY_DEVELOPER = 2;
    /** 模块分类：设计 */
    public final static int MODULE_CATEGORY_DESIGNER = 1;
}
