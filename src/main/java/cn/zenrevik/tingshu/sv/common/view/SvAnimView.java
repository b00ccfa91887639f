/*
 * Plain View subclass whose three constructors only forward to View, so it draws and behaves as an
 * ordinary View with no extra state.
 */
package cn.zenrevik.tingshu.sv.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SvAnimView extends View {
    public SvAnimView(Context context) {
        super(context);
    }

    public SvAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SvAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
