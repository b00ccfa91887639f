/*
 * Stores border radii per corner in a SparseArray that is created on the first write. Key 5 holds
 * the all-corners value, which any unset key falls back to. Reads made before any write return 0.
 */
package cn.zenrevik.ui.weex.utils;

import android.util.SparseArray;

import com.taobao.weex.base.FloatUtil;

public class BorderHelper {


    SparseArray<Float> mBorderRadiusHolder;
    private static final float DEFAULT_RADIUS = 0f;

    public float getRadius(int siteOrLogicPosition) {
        return KwBorderUtil.fetchFromSparseArray(mBorderRadiusHolder, siteOrLogicPosition, DEFAULT_RADIUS);
    }

    public void setBorderRadius(int siteOrLogicPosition, float distance) {
        if (mBorderRadiusHolder == null) {
            mBorderRadiusHolder = new SparseArray<>();
            // key 5 holds the value shared by all corners
            mBorderRadiusHolder.put(5, DEFAULT_RADIUS);
        }

        // Writes only on a change. For example, setting key 5 to 4f on a fresh holder replaces the
        // 0 stored at keys 5, 0, 1, 2 and 3.
        if (!FloatUtil.floatsEqual(
                KwBorderUtil.fetchFromSparseArray(mBorderRadiusHolder, siteOrLogicPosition, DEFAULT_RADIUS), distance)) {
            KwBorderUtil.updateSparseArray(mBorderRadiusHolder, siteOrLogicPosition, distance);
        }
    }
}
