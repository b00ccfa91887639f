/*
 * Writes a temporary log, compresses it into a zip in the cache, and reads the archive back to
 * check the entry's name and contents. It then shows that null arguments, an unreadable source and
 * an empty cache name each yield null. The application context is set before any ArchiveFiles
 * call.
 */
package app.archive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class ArchiveFilesTest {

    @Test
    public void compressesALogIntoTheCacheAndRefusesWhatItCannotZip() throws Exception {
        AppContextHolder.setApplicationContext(RuntimeEnvironment.getApplication());
        // A real temp file gives compressFile a readable source with a known name, and the zip
        // entry must carry that name.
        File log = File.createTempFile("app", ".log");
        Files.write(log.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));

        File zip = ArchiveFiles.compressFile(log, ArchiveFiles.cacheFile("test_app.zip"));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Only the first entry is read, because the archive is expected to hold the single
            // file under its plain name.
            ZipEntry entry = in.getNextEntry();
            assertEquals(log.getName(), entry.getName());
            assertEquals("line one\nline two\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Null source and destination give null rather than throwing.
        assertNull(ArchiveFiles.compressFile(null, null));
        // a source that cannot be read leaves no partial archive behind
        File dest = ArchiveFiles.cacheFile("missing.zip");
        // The source is named inside the temp directory but never created, so reading it fails.
        assertNull(ArchiveFiles.compressFile(new File(log.getParent(), "no-such.log"), dest));
        assertFalse(dest.exists());
        assertNull(ArchiveFiles.cacheFile(""));
    }
}
