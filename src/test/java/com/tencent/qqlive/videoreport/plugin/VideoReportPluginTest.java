/*
 * Applies VideoReportPlugin to a throwaway Gradle project, declares one insert rule in its
 * dtAOPConfig extension, and runs CodeInsertInjector over two classes built with Javassist. The
 * edited class is then loaded into its own class loader and called, so the test sees the inserted
 * statement run.
 */
package com.tencent.qqlive.videoreport.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.videoreport.plugin.extension.ClassEditExtension;
import com.tencent.qqlive.videoreport.plugin.inject.CodeInsertInjector;
import com.tencent.qqlive.videoreport.plugin.util.MethodInfo;

import java.nio.file.Files;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewMethod;

import org.gradle.api.Project;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.Test;

/** A build that applies the plugin edits a class by the insert rules its script declares. */
public class VideoReportPluginTest {

    @Test
    public void aScriptsInsertRuleAddsItsStatementToTheNamedMethod() throws Exception {
        Project project = ProjectBuilder.builder().withProjectDir(Files.createTempDirectory("app").toFile()).build();
        project.getPluginManager().apply(VideoReportPlugin.class);
        ClassEditExtension extension = (ClassEditExtension) project.getExtensions().getByName("dtAOPConfig");
        extension.insertRules(rules -> rules.create("countGreetings", rule -> {
            MethodInfo method = new MethodInfo();
            method.setClassName("app.Greeter");
            method.setMethodName("greet");
            rule.setMethodInfo(method);
            rule.setInsertStatement("calls++;");
        }));

        // true adds the system class path, which the pool needs to resolve types such as String in
        // the method bodies made below.
        ClassPool pool = new ClassPool(true);
        CtClass greeter = pool.makeClass("app.Greeter");
        greeter.addField(CtField.make("public static int calls;", greeter));
        greeter.addMethod(CtNewMethod.make("public static String greet() { return \"hi\"; }", greeter));
        CtClass other = pool.makeClass("app.Other");
        other.addMethod(CtNewMethod.make("public static String greet() { return \"hi\"; }", other));

        // Only app.Greeter matches the rule's class name, so the identical method in app.Other is
        // left as it is and the injector returns false.
        assertTrue(new CodeInsertInjector().injectClass(pool, greeter));
        assertFalse(new CodeInsertInjector().injectClass(pool, other));
        byte[] bytes = greeter.toBytecode();
        // A new loader whose parent is the test's loader defines app.Greeter from the edited
        // bytes; defineClass is protected, hence the anonymous subclass.
        Class<?> edited = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() {
                return defineClass("app.Greeter", bytes, 0, bytes.length);
            }
        }.define();
        assertEquals("hi", edited.getMethod("greet").invoke(null));
        assertEquals("hi", edited.getMethod("greet").invoke(null));
        // Two calls give 2, so the inserted statement runs once for each call.
        assertEquals(2, edited.getField("calls").getInt(null));
    }
}
