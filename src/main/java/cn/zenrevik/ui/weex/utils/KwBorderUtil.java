/*
 * Static helpers for a SparseArray in which key 5 is a shared value: reads fall back to it, and
 * writing it also overwrites keys 0 to 3.
 */
package cn.zenrevik.ui.weex.utils;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KwBorderUtil {

    public static <T> T fetchFromSparseArray(@Nullable SparseArray<T> array, int key, T defaultValue) {
        // A null array gives defaultValue; otherwise a missing key yields the entry at 5, which is
        // null if 5 was never set.
        return array != null ? array.get(key, array.get(5)) : defaultValue;
    }

    public static <T> void updateSparseArray(@NonNull SparseArray<T> array, int key, T defaultValue) {
        // key 5 stands for all corners and overwrites each single one
        if (key == 5) {
            array.put(5, defaultValue);
            array.put(0, defaultValue);
            array.put(1, defaultValue);
            array.put(3, defaultValue);
            array.put(2, defaultValue);
        } else {
            // Any other key changes only itself, so a later write to 5 replaces it again.
            array.put(key, defaultValue);
        }
    }
}
