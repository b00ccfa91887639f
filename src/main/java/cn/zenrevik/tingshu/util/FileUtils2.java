package cn.zenrevik.tingshu.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text files of the app's storage, read and written whole. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The file's text; null when it can't be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as the file name in dir (made when missing); false when it can't be written. */
    public static boolean writeFile(String dir, String name, String content) {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
