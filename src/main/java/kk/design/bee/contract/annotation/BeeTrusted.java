package kk.design.bee.contract.annotation;

/**
 * @desc 描述受信任描述的注解
 */
public @interface BeeTrusted {

}
