/*
 * Gradle plugin entry point that registers two build-script extensions and, for Android
 * application or dynamic-feature modules, builds a shared GlobalContext, sets the debug
 * environment and registers a VideoReportTransform. The project is kept in a static weak reference
 * that other code reads through getProject.
 */
package com.tencent.qqlive.videoreport.plugin;

import com.android.build.gradle.AppExtension;
import com.android.build.gradle.AppPlugin;
import com.android.build.gradle.DynamicFeaturePlugin;
import com.tencent.qqlive.videoreport.plugin.context.GlobalContext;
import com.tencent.qqlive.videoreport.plugin.extension.ClassEditExtension;
import com.tencent.qqlive.videoreport.plugin.extension.ExtendJarPathExtension;
import com.tencent.qqlive.videoreport.plugin.extension.Extensions;
import com.tencent.qqlive.videoreport.plugin.util.AppConstant;
import com.tencent.qqlive.videoreport.plugin.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import javassist.CtClass;

import javax.annotation.Nullable;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

/**
 * Compile-time plugin that transforms classes.
 * <p>
 * For application and dynamic feature modules it registers {@link VideoReportTransform}.
 */
public class VideoReportPlugin implements Plugin<Project> {

	
	/**
	 * Static, so the project from the most recent apply call replaces any earlier one.
	 */
	private static WeakReference weakProject ;
	
	public void apply(final Project project) {
		Log.i(AppConstant.TAG + " Welcome to videoreport world ! ");
		weakProject = new WeakReference(project);
		createExtension(project);
		// These checks see only plugins applied before this one, so the Android plugin must come
		// first in the build script, or no transform is registered.
		boolean hasApp = project.getPlugins().hasPlugin(AppPlugin.class);
		boolean hasDynamicFeature = project.getPlugins().hasPlugin(DynamicFeaturePlugin.class);
		if (hasApp || hasDynamicFeature) {
			final AppExtension android = project.getExtensions().getByType(AppExtension.class);
			Log.i(">>> APP_PACKAGE " + android.getDefaultConfig().getApplicationId());
			Log.i(">>> VERSION_NAME " + android.getDefaultConfig().getVersionName());
			Log.i(">>> MIN_SDK " + android.getDefaultConfig().getMinSdkVersion());
			Log.i(">>> JAVASSIST_VERSION " + CtClass.version);
			final GlobalContext globalContext = new GlobalContext(project);
			// Runs before the transform is built, so the log level and dump path are already set
			// when classes are processed.
			initEnv(globalContext);
			final VideoReportTransform transform = new VideoReportTransform(globalContext);
			android.registerTransform(transform);
		}
	}

	private void createExtension(Project project) {
		// Created for every module, even one without an Android plugin.
		project.getExtensions().create(Extensions.ClassEditExtension,
		ClassEditExtension.class, project) ;
		project.getExtensions().create(Extensions.ClassJarExtension
		, ExtendJarPathExtension.class) ;
	}

	@Nullable
	public static Project getProject() {
		// Returns null once the project has been garbage-collected.
		return (Project) weakProject.get() ;
	}

	private void initEnv(GlobalContext context) {
		// In debug builds, Javassist dumps classes under the build directory's dump folder.
		if (context.isDebug()) {
			Log.setLevel(  Log.Level.DEBUG);
			File f = new File(context.getBuildDir(), "dump") ;
			CtClass.debugDump = f.getAbsolutePath();
		}
	}

}
