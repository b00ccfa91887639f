// Stand-in for libpag's PAGFile: a .pag file read from a path or the assets. The stand-in keeps the
// file's bytes but does not decode the PAG format, so a file has no layers, texts, images or audio
// and no duration.
package org.libpag;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PAGFile extends PAGComposition {
    private final String path;
    private final byte[] bytes;
    private final List<PAGText> texts = new ArrayList<>();

    private PAGFile(String path, byte[] bytes) {
        super(path);
        this.path = path;
        this.bytes = bytes;
    }

    /** Null when the file is missing, unreadable or empty. */
    public static PAGFile Load(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return of(path, in);
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        if (manager == null || fileName == null) {
            return null;
        }
        final String name = fileName.startsWith("assets://") ? fileName.substring("assets://".length()) : fileName;
        try (InputStream in = manager.open(name)) {
            return of("assets://" + name, in);
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(Context context, String fileName) {
        return context == null ? null : Load(context.getAssets(), fileName);
    }

    private static PAGFile of(String path, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.size() == 0 ? null : new PAGFile(path, out.toByteArray());
    }

    public String path() {
        return path;
    }

    public int numTexts() {
        return texts.size();
    }

    public int numImages() {
        return 0;
    }

    public int numVideos() {
        return 0;
    }

    /** A copy of the text data of text layer index. */
    public PAGText getTextData(int index) {
        final PAGText source = texts.get(index);
        final PAGText copy = new PAGText();
        copy.text = source.text;
        copy.fontFamily = source.fontFamily;
        copy.fontStyle = source.fontStyle;
        return copy;
    }

    public void replaceText(int index, PAGText text) {
        if (index >= 0 && index < texts.size() && text != null) {
            texts.set(index, text);
        }
    }

    /** The embedded audio track; empty, since the stand-in decodes none. */
    public ByteBuffer audioBytes() {
        return ByteBuffer.allocate(0);
    }

    public int byteCount() {
        return bytes.length;
    }
}
