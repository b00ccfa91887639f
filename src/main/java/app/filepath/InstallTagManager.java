/*
 * Tracks first install by combining a boolean in the default shared preferences with a marker file
 * in the directory taken from FilePathResolver. isFirstInstall is true only when the flag is true
 * or unset and the marker file is absent. setFirstInstall writes the flag and creates the marker.
 */
package app.filepath;

import android.content.SharedPreferences;

import com.lordaren.modular.common.base.util.PreferenceHelper;

import java.io.File;

import app.core.AppContextHolder2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InstallTagManager {
    @NotNull
    public static final InstallTagManager INSTANCE = new InstallTagManager();

    @Nullable
    public static volatile String installTagDir = FilePathResolver.getFilePath();

    public final synchronized boolean isFirstInstall() {
        boolean isFirstInstallOrNewDevice = new PreferenceHelper(AppContextHolder2.getApplicationContext()).getDefaultPreferences().getBoolean("isFirstInstallOrNewDevice", true);
        // A missing preference reads as true, so a fresh install falls through to the file check.
        if (!isFirstInstallOrNewDevice) {
            return false;
        }
        return !new File(getInstallTagFilePath()).exists();
    }

    public final synchronized void setFirstInstall(boolean isFirstInstall) {
        SharedPreferences.Editor edit = new PreferenceHelper(AppContextHolder2.getApplicationContext()).getDefaultPreferences().edit();
        edit.putBoolean("isFirstInstallOrNewDevice", isFirstInstall);
        edit.apply();
        // The marker is created whatever the argument is, so once creation succeeds isFirstInstall
        // returns false; creation failures are ignored.
        try {
            File file = new File(getInstallTagFilePath());
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Throwable e) {
        }
    }

    @Nullable
    public final String getInstallTagDir() {
        String str = installTagDir;
        return str;
    }

    @Nullable
    public final String getInstallTagFilePath() {
        // For example, a dir of /data/files gives /data/files/installtag on Android.
        return getInstallTagDir() + File.separator + "installtag";
    }
}
