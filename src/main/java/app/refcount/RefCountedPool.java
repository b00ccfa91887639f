package app.refcount;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.reference.Reference;

/**
 * 引用计数池抽象基类。
 *
 * <h3>引用计数模型</h3>
 * <pre>
 * sessions: Map&lt;key, Entry(AtomicInteger count)&gt;   // 全局共享池
 *
 * acquire(key):
 *   1. synchronized(sessions) 查找是否已存在同 key 的 Entry
 *   2. 不存在则新建 Entry(count=0)、放入 sessions
 *   3. 返回包装了该 Entry 的 Reference 句柄
 *
 * retain(ref):
 *   在 sessions 锁内自增 entry.count，Entry 已被移除时重新放回 sessions
 *
 * release(ref):
 *   1. CAS 自减 entry.count
 *   2. 若 count ≤ 0 → 从全局 sessions 移除 Entry
 *      这样下一次 acquire(key) 会重新创建新的 Entry（count=0）
 *
 * onIdle(ref): 默认空实现
 * </pre>
 *
 * <h3>线程安全边界</h3>
 * sessions 的查写操作需要加锁保证复合操作（if not exists → put）的原子性；
 * entry 内部的 count 通过 CAS 修改；retain 另在 sessions 锁内进行，以便放回已被移除的 Entry。
 *
 * getTimeout(ref) 与 isExpired(ref) 由子类实现。
 */
public abstract class RefCountedPool implements ReferenceCounter {

    // 全局引用池：key → Reference.Entry(含 AtomicInteger count)
    // 所有 RefCountedPool 子类共享这一个静态 Map；
    // 但每个 Entry 独立持有自己的 count（相当于每个 key 有一把独立的计数器）。
    public static final HashMap<String, Reference.Entry> sessions = new HashMap<>();

    /** 默认空实现 */
    @Override
    public void onIdle(Reference reference) {
    }

    /** 释放一个引用；若归零则从 sessions 移除该 Entry */
    @Override
    public void release(Reference reference) {
        // After the decrement, a count at or below zero drops the key from sessions, so the next
        // acquire for that key builds a fresh Entry starting at 0.
        decrement(reference.entry.count);
        if (reference.entry.count.intValue() <= 0) {
            synchronized (sessions) {
                if (reference.entry.count.intValue() <= 0 && sessions.get(reference.key()) == reference.entry) {
                    sessions.remove(reference.key());
                }
            }
        }
    }

    /**
     * 获取指定 key 的引用句柄（工厂方法）。
     * 若之前无人用过该 key，则自动创建一个新的 Entry（count=0）；
     * 否则复用已有的 Entry。
     */
    @Override
    public Reference acquire(String key) {
        Reference.Entry entry;
        // synchronized 保证"查找是否存在 + 不存在则创建 + 放入 Map"这组复合操作的原子性
        // （否则两个线程同时 acquire 同一个 key 会创建两个 Entry）
        synchronized (sessions) {
            entry = sessions.get(key);
            if (entry == null) {
                entry = new Reference.Entry(key, new AtomicInteger());
                sessions.put(key, entry);
            }
        }
        // Every call returns a new Reference, but all References for one key share the same Entry,
        // and acquire itself leaves the count unchanged.
        return new Reference(entry);
    }

    /** CAS 原子自减（无锁 + 自旋重试） */
    public final void decrement(AtomicInteger atomic) {
        int old;
        // Acts like decrementAndGet: it retries until no other thread changed the value between
        // read and write, and nothing stops the count going below zero.
        do {
            old = atomic.get();
        } while (!atomic.compareAndSet(old, old - 1));
    }

    /** 增加一个引用 */
    @Override
    public void retain(Reference reference) {
        synchronized (sessions) {
            increment(reference.entry.count);
            sessions.putIfAbsent(reference.key(), reference.entry);
        }
    }

    /** CAS 原子自增 */
    public final void increment(AtomicInteger atomic) {
        int old;
        // This uses the same retry loop as decrement, with no upper bound, so Integer.MAX_VALUE
        // would wrap to Integer.MIN_VALUE.
        do {
            old = atomic.get();
        } while (!atomic.compareAndSet(old, old + 1));
    }
}
