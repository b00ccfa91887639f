/*
 * Rewrites a class's direct superclass during bytecode injection: when a class extends one of the
 * framework or library types keyed in the rule map, its parent becomes the mapped reporting
 * subclass. injectClass checks the class against the static rule map, resolves the replacement
 * through the caller's ClassPool and changes the CtClass in place. It returns true only when the
 * superclass was replaced; every skip or lookup failure returns false.
 */
package com.tencent.qqlive.videoreport.plugin.inject;

import com.tencent.qqlive.videoreport.plugin.util.ClassUtils;
import com.tencent.qqlive.videoreport.plugin.util.Log;

import groovy.lang.Closure;

import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;

import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;

// 替换父类Injector
public class ReplaceParentInjector implements IClassInjector {
    // 可替换的父类规则
    // key，原始父类名；value，替换为的新父类名
    private static Map replaceParentRules = ScriptBytecodeAdapter.createMap(new Object[]{
            "android.app.Fragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportFragment",
            "android.app.ListFragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportListFragment",
            "android.app.DialogFragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportDialogFragment",
            "android.preference.PreferenceFragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportPreferenceFragment",
            "android.support.v4.app.Fragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportV4Fragment",
            "androidx.fragment.app.Fragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXFragment",
            "androidx.fragment.app.DialogFragment", "com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXDialogFragment",
            "android.app.Dialog", "com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog",
            "android.app.AlertDialog", "com.tencent.qqlive.module.videoreport.inject.dialog.ReportAlertDialog",
            "android.app.ProgressDialog", "com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog",
            "android.media.AudioTrack", "com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack",
            "android.media.MediaPlayer", "com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportMediaPlayer",
            "android.webkit.WebView", "com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtWebView",
            "com.tencent.smtt.sdk.WebView", "com.tencent.qqlive.module.videoreport.inject.webview.dtwebview.DtX5WebView"});

    /**
     * Only the immediate superclass is matched: a class extending android.app.DialogFragment gets
     * ReportDialogFragment, but a class extending a user subclass of DialogFragment finds no rule
     * and is left alone.
     */
    @Override
    public boolean injectClass(ClassPool classPool, CtClass cc) {
        // 该class是父类，需要被保留，不应该被替换父类
        if (replaceParentRules.keySet().contains(cc.getName())) {
            Log.d(new Closure(this, this) {
                public Object doCall(Object it) {
                    return "    threadId = " + Thread.currentThread().getId() + ", 跳过，父亲类";
                }
            });
            return false;
        }
        // 该class是子类，需要保留，不需要替换父类
        else if (replaceParentRules.values().contains(cc.getName())) {
            Log.d(new Closure(this, this) {
                public Object doCall(Object it) {
                    return "    threadId = " + Thread.currentThread().getId() + ", 跳过，保留类";
                }
            });
            // Without these two checks, a replacement class whose parent is a key would have its
            // superclass rewritten to itself or a sibling replacement.
            return false;
        }
        CtClass superclass;
        try {
            // 检测父类是否需要替换
            superclass = cc.getSuperclass();
        } catch (Exception e) {
            // A superclass Javassist cannot resolve counts as no match, so the transform continues
            // instead of failing.
            return false;
        }
        // Javassist returns null for java.lang.Object, which has no parent.
        if (superclass == null) {
            return false;
        }
        String targetSuperClsName = (String) replaceParentRules.get(superclass.getName());
        if (targetSuperClsName == null) {
            return false;
        }
        // The message is built lazily inside a Groovy Closure, which captures cc, superclass and
        // targetSuperClsName, so those locals must stay effectively final.
        Log.d(new Closure(this, this) {
            public Object doCall(Object it) {
                return "    threadId = " + Thread.currentThread().getId() + ", " + cc.getName() + " 的父类 "
                        + superclass.getName() + " 需要替换为 " + targetSuperClsName;
            }
        });
        // 获取新的父类
        CtClass newSuperClass = ClassUtils.getClassWithFailCache(classPool, targetSuperClsName);
        // If the replacement class cannot be loaded from the pool, the class keeps its original
        // parent.
        if (newSuperClass == null) {
            return false;
        }
        // 替换父类
        if (cc.isFrozen()) {
            // A frozen CtClass rejects modification, so it must be defrosted before setSuperclass.
            cc.defrost();
        }
        try {
            cc.setSuperclass(newSuperClass);
        } catch (CannotCompileException e) {
            // A compile failure is rethrown unchecked, stopping the transform rather than
            // returning false.
            throw new RuntimeException(e);
        }

        return true;
    }
}
