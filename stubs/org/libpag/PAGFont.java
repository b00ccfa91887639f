// Stand-in for libpag's PAGFont: a registered font face, known by family and style. Registering
// checks that the font file or asset exists and loads as a typeface.
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;

public class PAGFont {
    public String fontFamily;
    public String fontStyle;

    public PAGFont() {
    }

    public PAGFont(String fontFamily, String fontStyle) {
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    /**
     * ttcIndex is ignored and the font is only test-loaded, never registered, unlike libpag, which
     * registers that face of the file for text layers to use.
     */
    public static PAGFont RegisterFont(String fontPath, int ttcIndex, String fontFamily, String fontStyle) {
        if (fontPath == null || !new File(fontPath).isFile()) {
            return null;
        }
        try {
            Typeface.createFromFile(fontPath);
        } catch (RuntimeException e) {
            return null;
        }
        return new PAGFont(fontFamily != null ? fontFamily : nameOf(fontPath), fontStyle != null ? fontStyle : "Regular");
    }

    public static PAGFont RegisterFont(AssetManager manager, String fileName) {
        return RegisterFont(manager, fileName, 0, null, null);
    }

    public static PAGFont RegisterFont(AssetManager manager, String fileName, int ttcIndex, String fontFamily, String fontStyle) {
        if (manager == null || fileName == null) {
            return null;
        }
        try {
            Typeface.createFromAsset(manager, fileName);
        } catch (RuntimeException e) {
            return null;
        }
        return new PAGFont(fontFamily != null ? fontFamily : nameOf(fileName), fontStyle != null ? fontStyle : "Regular");
    }

    private static String nameOf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
