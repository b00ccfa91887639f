/*
 * Stores a list of jar path strings supplied by build configuration.
 */
package com.tencent.qqlive.videoreport.plugin.extension;

import java.util.ArrayList;
import java.util.List;

public class ExtendJarPathExtension {

    public ExtendJarPathExtension() {
    }

    /**
     * The cast means callers must pass an ArrayList, and that same list object is kept and
     * returned.
     */
    public Object insertJarPath(List<String> list) {
        this.insertJarPath = (ArrayList<String>) list;
        return insertJarPath;
    }

    public ExtendJarPathExtension(List<String> list) {
        this.insertJarPath = (ArrayList<String>) list;
    }

    public ArrayList<String> insertJarPath = new ArrayList<>();
}
