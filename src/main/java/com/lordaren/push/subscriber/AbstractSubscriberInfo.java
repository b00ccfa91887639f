/*
 * Base for SubscriberInfo implementations, holding the subscriber class, an optional
 * SubscriberInfo class for its superclass and a flag telling whether superclasses should be
 * checked. createSuperSubscriberInfo instantiates that superclass info class reflectively, and the
 * findSubscriberMethod overloads resolve a declared method by name and event type into an EventBus
 * SubscriberMethod, filling in defaults for thread mode, priority and stickiness.
 */
package com.lordaren.push.subscriber;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

//  订阅者信息的基类
public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    public final Class subscriberClass;    //  订阅者类
    //  父类的订阅者信息类
    public final Class<? extends SubscriberInfo> superSubscriberInfoClass;
    //  是否检查父类
    public final boolean checkSuperclass;

    //  构造函数
    public AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> superSubscriberInfoClass,
                                  boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superSubscriberInfoClass = superSubscriberInfoClass;
        this.checkSuperclass = checkSuperclass;
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    //  创建父类订阅信息
    @Override
    public SubscriberInfo createSuperSubscriberInfo() {
        if (superSubscriberInfoClass == null) { //  未指定父类订阅信息类
            return null;
        }

        try {
            // Needs an accessible no-argument constructor; instantiation and access failures are
            // rethrown as unchecked RuntimeException.
            return superSubscriberInfoClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    //  寻找订阅方法
    public SubscriberMethod findSubscriberMethod(String methodName, Class<?> eventType) {
        // Defaults to ThreadMode.POSTING, priority 0 and not sticky.
        return findSubscriberMethod(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    //  查找订阅者方法
    //  方法名 事件类型 线程模式
    public SubscriberMethod findSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode) {
        return findSubscriberMethod(methodName, eventType, threadMode, 0, false);
    }

    public SubscriberMethod findSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode,
                                                 int priority, boolean sticky) {
        try {
            // getDeclaredMethod finds only methods declared on subscriberClass itself, not
            // inherited ones, and the method must take exactly one parameter of type eventType.
            Method method = subscriberClass.getDeclaredMethod(methodName,eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            // A missing method becomes an unchecked EventBusException that keeps the original
            // cause.
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }

    @Override
    public boolean getCheckSuperclass() {
        return checkSuperclass;
    }
}
