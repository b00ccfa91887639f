package cn.zenrevik.mod.weex.ass;

import java.io.File;

import cn.zenrevik.player.App;

/** Where the weex page bundles are kept: "wx" in the app's files, the unpacked bundle under it. */
public final class FileManager {
    private FileManager() {
    }

    public static File getWxDir() {
        File dir = new File(App.getInstance().getApplicationContext().getFilesDir(), "wx");
        dir.mkdirs();
        return dir;
    }

    public static File getBundleDir() {
        File dir = new File(getWxDir(), "bundle");
        dir.mkdirs();
        return dir;
    }
}
