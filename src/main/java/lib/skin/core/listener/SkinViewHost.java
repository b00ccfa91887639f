package lib.skin.core.listener;

import android.content.Context;
import android.view.View;

import java.util.List;

import lib.skin.core.model.SkinItem;

/** A screen that takes views created in code into the theme. */
public interface SkinViewHost {
    void dynamicAddView(View view, List<SkinItem> items);

    void dynamicAddView(Context context, View view, String attrName, int resId);
}
