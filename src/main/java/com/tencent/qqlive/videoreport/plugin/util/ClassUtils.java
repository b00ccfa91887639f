package com.tencent.qqlive.videoreport.plugin.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

/** Class look-ups in a pool; a name that was not found is remembered and not looked up again. */
public class ClassUtils {
    public static final Set<String> classesNotFound = ConcurrentHashMap.newKeySet();

    /** The class of [name] in [pool], or null when the pool has none. */
    public static CtClass getClassWithFailCache(ClassPool pool, String name) {
        if (classesNotFound.contains(name)) {
            return null;
        }
        try {
            return pool.get(name);
        } catch (NotFoundException e) {
            classesNotFound.add(name);
            return null;
        }
    }
}
