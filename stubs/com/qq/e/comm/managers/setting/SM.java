// Stand-in for the GDT ad SDK's settings (GDTADManager.getInstance().sm): the settings that the
// ad network's server sends. The stand-in reaches no server, so it holds none and each read gives
// the caller's default (null for a string).
package com.qq.e.comm.managers.setting;

public class SM {
    public String getString(String key) {
        return null;
    }

    public int getInteger(String key, int defaultValue) {
        return defaultValue;
    }
}
