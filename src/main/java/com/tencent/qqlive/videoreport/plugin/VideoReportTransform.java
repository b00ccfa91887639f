/*
 * Rewrites the build's classes for video reporting as a non-incremental transform over the full
 * project's class files. transform first fills one javassist ClassPool with the boot class path,
 * the extension's extra jars and every input. It then copies each folder file and jar entry to the
 * provider's output. editClass runs each class through the four injectors on that pool and returns
 * new bytes only when one of them reports a change.
 */
package com.tencent.qqlive.videoreport.plugin;

import com.android.build.api.transform.DirectoryInput;
import com.android.build.api.transform.Format;
import com.android.build.api.transform.JarInput;
import com.android.build.api.transform.QualifiedContent;
import com.android.build.api.transform.Transform;
import com.android.build.api.transform.TransformInput;
import com.android.build.api.transform.TransformInvocation;
import com.android.build.api.transform.TransformOutputProvider;
import com.android.build.gradle.AppExtension;
import com.android.build.gradle.internal.pipeline.TransformManager;
import com.tencent.qqlive.videoreport.plugin.context.GlobalContext;
import com.tencent.qqlive.videoreport.plugin.extension.ExtendJarPathExtension;
import com.tencent.qqlive.videoreport.plugin.extension.Extensions;
import com.tencent.qqlive.videoreport.plugin.inject.CodeInsertInjector;
import com.tencent.qqlive.videoreport.plugin.inject.IClassInjector;
import com.tencent.qqlive.videoreport.plugin.inject.LambdaHandleInjector;
import com.tencent.qqlive.videoreport.plugin.inject.ReplaceFieldInjector;
import com.tencent.qqlive.videoreport.plugin.inject.ReplaceParentInjector;
import com.tencent.qqlive.videoreport.plugin.util.Log;
import com.tencent.qqlive.videoreport.plugin.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

/**
 * The class walk of an app's build: every class of the app and its libraries is read into one
 * javassist pool (with the boot class path and the extra jars of {@code DTJarPathConfig}), run
 * through the injectors and written to the transform's output; a class that none of them changes
 * is copied as it was, and so are the classes {@code Util.needBypass}/{@code needSkipClass} name and
 * the jars and folders on its black list.
 */
public class VideoReportTransform extends Transform {
    private final GlobalContext globalContext;
    /**
     * Order matters: all four injectors change the same CtClass, so each sees what the ones before
     * it did.
     */
    private final IClassInjector[] injectors = {
            new ReplaceParentInjector(), new ReplaceFieldInjector(), new CodeInsertInjector(), new LambdaHandleInjector()
    };

    public VideoReportTransform(GlobalContext globalContext) {
        this.globalContext = globalContext;
    }

    @Override
    public String getName() {
        return "VideoReport";
    }

    @Override
    public Set<QualifiedContent.ContentType> getInputTypes() {
        return TransformManager.CONTENT_CLASS;
    }

    @Override
    public Set<? super QualifiedContent.Scope> getScopes() {
        return TransformManager.SCOPE_FULL_PROJECT;
    }

    /**
     * Every build gets all inputs again, and deleteAll below clears the last build's output before
     * everything is written anew.
     */
    @Override
    public boolean isIncremental() {
        return false;
    }

    @Override
    public void transform(TransformInvocation invocation) throws InterruptedException, IOException {
        TransformOutputProvider output = invocation.getOutputProvider();
        output.deleteAll();
        // true adds the JVM's own class path. Every input is added before any class is edited, so
        // an injector can resolve any app or library class while editing another. Entries are
        // appended, so the boot class path is searched before the extra jars and the inputs.
        ClassPool pool = new ClassPool(true);
        try {
            AppExtension android = globalContext.getProject().getExtensions().getByType(AppExtension.class);
            for (File file : android.getBootClasspath()) {
                pool.appendClassPath(file.getAbsolutePath());
            }
            ExtendJarPathExtension jarPaths = Extensions.getClassJarExtension();
            if (jarPaths != null) {
                for (String path : jarPaths.insertJarPath) {
                    pool.appendClassPath(path);
                }
            }
            for (TransformInput input : invocation.getInputs()) {
                for (JarInput jar : input.getJarInputs()) {
                    pool.appendClassPath(jar.getFile().getAbsolutePath());
                }
                for (DirectoryInput dir : input.getDirectoryInputs()) {
                    pool.appendClassPath(dir.getFile().getAbsolutePath());
                }
            }
        } catch (NotFoundException e) {
            // A class path entry that javassist cannot add fails the whole transform as an
            // IOException.
            throw new IOException(e);
        }
        for (TransformInput input : invocation.getInputs()) {
            for (DirectoryInput dir : input.getDirectoryInputs()) {
                File dest = output.getContentLocation(dir.getName(), dir.getContentTypes(), dir.getScopes(), Format.DIRECTORY);
                // The blacklist is checked per input folder, so every file of a listed folder is
                // copied byte for byte.
                boolean edit = !Util.inBlacklist(dir.getFile());
                String root = dir.getFile().getAbsolutePath();
                // Non-class files also go through editClass, which returns them unchanged.
                for (File file : Files.walk(dir.getFile().toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
                    // Path relative to the folder: root /x/classes and file
                    // /x/classes/com/a/B.class give com/a/B.class.
                    String path = file.getAbsolutePath().substring(root.length() + 1);
                    File target = new File(dest, path);
                    target.getParentFile().mkdirs();
                    try (InputStream in = new FileInputStream(file); FileOutputStream out = new FileOutputStream(target)) {
                        out.write(edit ? editClass(pool, path, Util.toByteArray(in)) : Util.toByteArray(in));
                    }
                }
            }
            for (JarInput jar : input.getJarInputs()) {
                File dest = output.getContentLocation(Util.getJarOutputName(jar), jar.getContentTypes(), jar.getScopes(), Format.JAR);
                boolean edit = !Util.inBlacklist(jar.getFile());
                dest.getParentFile().mkdirs();
                try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar.getFile()));
                     ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
                    // Each entry is written under a fresh ZipEntry that carries only its name, so
                    // sizes and checksums are computed again for the possibly changed bytes.
                    // Directory entries are never edited.
                    for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                        byte[] bytes = Util.toByteArray(in);
                        out.putNextEntry(new ZipEntry(entry.getName()));
                        out.write(edit && !entry.isDirectory() ? editClass(pool, entry.getName(), bytes) : bytes);
                        out.closeEntry();
                    }
                }
            }
        }
        // Runs once every input is written, on the pool that still holds each class made during
        // the walk.
        Util.verifyNotFoundClasses(pool);
    }

    /** The class file after the injectors; anything else, or a class they leave alone, as it was. */
    private byte[] editClass(ClassPool pool, String path, byte[] bytes) {
        if (!path.endsWith(".class")) {
            return bytes;
        }
        // Both separators are replaced, since folder paths may use backslashes while jar entry
        // names use slashes: com/a/B.class becomes com.a.B.
        String className = path.substring(0, path.length() - ".class".length()).replace('/', '.').replace('\\', '.');
        if (Util.needBypass(className)) {
            return bytes;
        }
        try {
            // makeClass puts this version into the shared pool, so the injectors of later classes
            // see it.
            CtClass ctClass = pool.makeClass(new ByteArrayInputStream(bytes));
            if (Util.needSkipClass(ctClass)) {
                return bytes;
            }
            boolean changed = false;
            for (IClassInjector injector : injectors) {
                // The non-short-circuit |= makes every injector run, even after an earlier one has
                // reported a change.
                changed |= injector.injectClass(pool, ctClass);
            }
            // An unchanged class keeps its exact input bytes instead of being rewritten by
            // javassist.
            byte[] result = changed ? ctClass.toBytecode() : bytes;
            // toBytecode freezes the class in javassist; defrost lets it be changed again later in
            // the walk.
            ctClass.defrost();
            return result;
        } catch (Exception e) {
            Log.i("VideoReportTransform: " + className + " left as it was, " + e);
            return bytes;
        }
    }
}
