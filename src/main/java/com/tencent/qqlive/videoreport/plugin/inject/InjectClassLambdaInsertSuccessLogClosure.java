package com.tencent.qqlive.videoreport.plugin.inject;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import javassist.CtMethod;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public final class InjectClassLambdaInsertSuccessLogClosure extends Closure implements GeneratedClosure {
public InjectClassLambdaInsertSuccessLogClosure(Object _thisObject, Object _owner, Reference method) {
super(_thisObject, _owner);
$getCallSiteArray();
this.method = method ;
}

public Object doCall(Object it) throws Throwable {
CallSite[] sites = $getCallSiteArray();
return sites[0].call(sites[1].call(sites[2].call("threadId = ", sites[3].call(sites[4].call(Thread.class))), ",insert success! lambda method:"), sites[5].call(this.method.get()));
}

private static SoftReference $callSiteArray;
private static ClassInfo $staticClassInfo;
public static transient boolean __$stMC;
private Reference method;

@Generated
public Object doCall() throws Throwable {
      $getCallSiteArray();
      return doCall(null);
   }

private static CallSiteArray $createCallSiteArray() {
      String[] names = new String[6];
      $createCallSiteArray_1(names);
      return new CallSiteArray(InjectClassLambdaInsertSuccessLogClosure.class, names);
   }
private static void $createCallSiteArray_1(String[] names) {
      names[0] = "plus";
      names[1] = "plus";
      names[2] = "plus";
      names[3] = "getId";
      names[4] = "currentThread";
      names[5] = "getLongName";
   }
private static CallSite[] $getCallSiteArray() {
      SoftReference reference = $callSiteArray;
      CallSiteArray array;
      if (reference == null || (array = (CallSiteArray) reference.get()) == null) {
         array = $createCallSiteArray();
         $callSiteArray = new SoftReference(array);
      }
      return array.array;
   }
protected MetaClass $getStaticMetaClass() {
      if (this.getClass() != InjectClassLambdaInsertSuccessLogClosure.class) {
         return ScriptBytecodeAdapter.initMetaClass(this);
      }
      ClassInfo info = $staticClassInfo;
      if (info == null) {
         $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
      }
      return info.getMetaClass();
   }


@Generated
public CtMethod getMethod() throws Throwable {
      $getCallSiteArray();
      return (CtMethod)ScriptBytecodeAdapter.castToType(this.method.get(), CtMethod.class);
   }
}
