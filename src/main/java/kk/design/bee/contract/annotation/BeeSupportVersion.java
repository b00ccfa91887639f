package kk.design.bee.contract.annotation;

/**
 * @desc 描述模块支持的 Android API 版本
 */
public @interface BeeSupportVersion {
    /**
     * The defaults span API levels 1 through 35, so an unset range covers all of them.
     */
    int minAndroid() default 1;
    int maxAndroid() default 35;
}
