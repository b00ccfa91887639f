/*
 * Wraps the Gradle project so the plugin can find its own working directory inside the build
 * directory, a log directory within that, and configuration values. Values are read from project
 * properties first and then from JVM system properties.
 */
package com.tencent.qqlive.videoreport.plugin.context;

import java.io.File;

import org.gradle.api.Project;

public class GlobalContext {

    public GlobalContext(Project project) {
        this.project = project;
    }

    public File getBuildDir() {

        return new File(project.getBuildDir(), "datong");
    }

    public File getLogDir() {
        return new File(getBuildDir(), "log");
    }

    public Project getProject() {
        return project;
    }

    /**
     * Returns the project property if one is set, otherwise the system property of the same name.
     * It returns null when neither is set, or when the lookup throws, in which case the error is
     * logged.
     */
    public Object getProperty(String property) {
        try {
            Object value = project.findProperty(property);
            if (value != null) {
                return value;
            }

            value = System.getProperty(property);
            if (value != null) {
                return value;
            }
        }  catch(Exception e) {
            // The failure is reported through the project's Gradle logger
            project.getLogger().error(
                    "GlobalContext.getProperty(" + property + ") failure, e = " + e.getLocalizedMessage());
        }
        return null;
    }

    public boolean isDebug() {
        // parseBoolean gives true only for the text true in any letter case, so a missing property
        // (null) means debug is off.
        return Boolean.parseBoolean((String)getProperty("VideoReportDebugLog"));
    }

    private Project project;
}
