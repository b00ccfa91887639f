/*
 * Builds dialog classes with Javassist and runs ReplaceParentInjector over them to see which ones
 * get ReportDialog as their parent. The pool's system class path supplies android.app.Dialog and
 * AlertDialog, and injectClass returns true only where it changed the class.
 */
package com.tencent.qqlive.videoreport.plugin.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javassist.ClassPool;
import javassist.CtClass;

import org.junit.Test;

/** The build plugin gives a class whose parent has a report replacement that replacement as its parent. */
public class ReplaceParentInjectorTest {

    @Test
    public void aDialogGetsTheReportDialogAsItsParentUnlessItIsTheReplacementOrHasNone() throws Exception {
        ClassPool pool = new ClassPool(true);
        // ReportDialog is put in the pool before any injection, since it is the parent that the
        // injector swaps in.
        CtClass reportDialog = pool.makeClass("com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog",
                pool.get("android.app.Dialog"));
        CtClass dialog = pool.makeClass("app.SomeDialog", pool.get("android.app.Dialog"));
        CtClass alertDialog = pool.makeClass("app.SomeAlertDialog", pool.get("android.app.AlertDialog"));
        ReplaceParentInjector injector = new ReplaceParentInjector();

        assertTrue(injector.injectClass(pool, dialog));
        assertEquals(reportDialog.getName(), dialog.getSuperclass().getName());
        // The replacement itself is left alone and keeps Dialog as its parent.
        assertFalse(injector.injectClass(pool, reportDialog));
        assertEquals("android.app.Dialog", reportDialog.getSuperclass().getName());
        // No ReportAlertDialog in the pool: the class keeps its parent.
        assertFalse(injector.injectClass(pool, alertDialog));
        assertEquals("android.app.AlertDialog", alertDialog.getSuperclass().getName());
    }
}
