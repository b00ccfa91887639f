/*
 * Looks up the plugin's two build-script extensions by name on the project held by
 * VideoReportPlugin. Each lookup returns null when no project is available or when the object
 * found is of another type.
 */
package com.tencent.qqlive.videoreport.plugin.extension;

import com.tencent.qqlive.videoreport.plugin.VideoReportPlugin;

import javax.annotation.Nullable;

import org.gradle.api.Project;

public class Extensions {

    @Nullable
    public static ClassEditExtension getClassEditExtension() {
        Project project = VideoReportPlugin.getProject();
        if (project == null) {
            return null;
        }
        // getByName throws when no extension has this name, so null is returned only for a missing
        // project or a wrong type.
        Object extension = project.getExtensions().getByName(ClassEditExtension);
        return extension instanceof ClassEditExtension ? (ClassEditExtension) extension : null;
    }

    @Nullable
    public static ExtendJarPathExtension getClassJarExtension() {
        Project project = VideoReportPlugin.getProject();
        if (project == null) {
            return null;
        }
        Object extension = project.getExtensions().getByName(ClassJarExtension);
        return extension instanceof ExtendJarPathExtension ? (ExtendJarPathExtension) extension : null;
    }

    /**
     * An extension must be registered under exactly these strings to be found here.
     */
    public static String ClassJarExtension = "DTJarPathConfig";
    public static String ClassEditExtension = "dtAOPConfig";
}
