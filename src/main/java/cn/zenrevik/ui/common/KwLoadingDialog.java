/*
 * A full-screen loading dialog: after the parent's onCreate, it turns the background dim off and
 * inflates dialog_loading. It then sets the CommonLoadingView's color, an 11dp text size and a
 * fixed loading message.
 */
package cn.zenrevik.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;

/**
 * 全屏加载中对话框
 */

public class KwLoadingDialog extends KwFullScreenDialog {

    public KwLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // A dim amount of 0 leaves the content behind the dialog undarkened. The null check skips
        // this step when no window is attached.
        if (window != null)
            window.setDimAmount(0);

        setContentView(R.layout.dialog_loading);
        CommonLoadingView commonLoadingView = (CommonLoadingView) findViewById(R.id.loading_view);
        commonLoadingView.setTextColor(App.getInstance().getResources().getColor(R.color.kw_common_cl_black_99));

        commonLoadingView.setTextSize(DensityUtil.dp(11));
        commonLoadingView.setTextMessage("加载中...");

    }

}
