package app.refcount;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import app.reference.Reference;

/**
 * RefCountedPool implements this with acquire, retain, release and an empty onIdle, and leaves
 * getTimeout and isExpired to its subclasses.
 */
public interface ReferenceCounter {

    /**
     * 获取一个引用
     *
     * @param key 引用的 key
     * @return 引用
     */
    Reference acquire(String key);

    /**
     * 获取一个引用的超时时间
     *
     * @param reference 引用
     * @param unit      时间单位
     * @return 超时时间
     */
    long getTimeout(Reference reference, @NonNull TimeUnit unit);

    /**
     * 引用是否已过期
     *
     * @param reference 引用
     */
    boolean isExpired(Reference reference);

    /**
     * 当引用空闲时处理的逻辑
     *
     * @param reference 引用
     */
    void onIdle(Reference reference);

    /**
     * 释放一个引用
     *
     * @param reference 引用
     */
    void release(Reference reference);

    /**
     * 增加一个引用
     *
     * @param reference 引用
     */
    void retain(Reference reference);
}
