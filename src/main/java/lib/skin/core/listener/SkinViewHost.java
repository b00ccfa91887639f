package lib.skin.core.listener;

import android.content.Context;
import android.view.View;

import lib.skin.core.model.SkinItem;

import java.util.List;

/** A screen that takes views created in code into its skin. */
public interface SkinViewHost {
    void dynamicAddView(View view, List<SkinItem> pDomList);

    void dynamicAddView(Context viewContext, View view, String attriName, int resid);
}
