package com.tencent.qqlive.videoreport.plugin;

import java.nio.file.spi.FileSystemProvider;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Loads the JVM's file system providers before the first test, outside any Robolectric sandbox:
 * the Gradle API on the test class path (for {@link VideoReportPluginTest}) lists an SFTP provider
 * that cannot be made with a sandbox as the thread's class loader, and a first load that fails
 * leaves the JVM with no jar file systems (Robolectric's native runtime, Groovy).
 */
public class FileSystemProvidersListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        FileSystemProvider.installedProviders();
    }
}
