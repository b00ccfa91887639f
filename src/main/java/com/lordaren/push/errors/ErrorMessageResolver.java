/*
 * Maps exception types to message resource IDs for error display, holding a title resource, a
 * default message resource and display settings such as the title text, error class and enabled
 * flag. addMapping fills an ExceptionToResourceMapping, resolveMessageResId looks a throwable up
 * there and falls back to defaultMessageResId when nothing matches, and getConfig picks the
 * EventBus to dispatch through.
 */
package com.lordaren.push.errors;

import android.content.res.Resources;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.util.ExceptionToResourceMapping;

/**
 * 错误内容解析者
 */
public class ErrorMessageResolver {
    /**
     * 错误功能是否开启
     */
    public boolean enabled = true;
    /**
     * 当前的资源信息
     */
    public final Resources resources;
    /**
     * 错误标题
     */
    public String errorTitle;
    /**
     * 标题资源ID
     */
    public final int titleResId;
    /**
     * 异常消息映射
     */
    public final ExceptionToResourceMapping exceptionMapping;
    /**
     * 用于分发事件的实例
     */
    public EventBus config;
    /**
     * 默认错误消息ID
     */
    public final int defaultMessageResId;
    /**
     * 消息资源ID
     */
    public int messageResId;
    /**
     * 错误类
     */
    public Class<?> errorClass;

    //  错误解析构造函数
    public ErrorMessageResolver(Resources resources, int titleResId, int defaultMessageResId) {
        this.resources = resources;
        this.titleResId = titleResId;
        this.defaultMessageResId = defaultMessageResId;
        // The mapping starts empty, so until addMapping is called every throwable resolves to
        // defaultMessageResId.
        exceptionMapping = new ExceptionToResourceMapping();
    }

    /**
     * 添加异常匹配错误信息
     * @param type 异常类型
     * @param messageResId 错误消息资源ID
     * @return 返回自身，便于链式调用
     */
    public ErrorMessageResolver addMapping(Class<? extends Throwable> type, int messageResId) {
        exceptionMapping.addMapping(type, messageResId);
        // Returning this allows chains such as addMapping(IOException.class,
        // idA).addMapping(SocketException.class, idB).
        return this;
    }

    /**
     * 解析错误消息资源ID
     * @param throwable 当前异常
     * @return 返回异常资源ID
     */
    public int resolveMessageResId(Throwable throwable) {
        Integer messageId = exceptionMapping.mapThrowable(throwable);
        if (messageId != null) {
            return messageId.intValue();
        }
        // A lookup miss is logged under EventBus.TAG before the default ID is returned.
        Log.d(EventBus.TAG, "No specific message ressource ID found for " + throwable);
        return defaultMessageResId;
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
    }

    public void setErrorClass(Class<?> errorClass) {
        this.errorClass = errorClass;
    }

    /**
     * 关闭异常通知
     */
    public void disable() {
        enabled = false;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setConfig(EventBus config) {
        this.config = config;
    }

    //  返回当前的config，未设置时返回默认实例
    public EventBus getConfig() {
        // A null field yields EventBus.getDefault() without storing it, so a later setConfig still
        // takes effect.
        return config == null ? EventBus.getDefault() : config;
    }
}
