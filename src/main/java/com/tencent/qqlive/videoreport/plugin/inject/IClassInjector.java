package com.tencent.qqlive.videoreport.plugin.inject;

import javassist.ClassPool;
import javassist.CtClass;

/** One kind of change to a class being built; true when it changed the class. */
public interface IClassInjector {
    boolean injectClass(ClassPool classPool, CtClass cc);
}
