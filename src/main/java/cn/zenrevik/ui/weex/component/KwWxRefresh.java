/*
 * Weex pull-to-refresh component whose host is a WXRefreshLayout holding an inflated LoadingView
 * pinned to the bottom centre. Pulling down starts the spinner and may enlarge the host height,
 * and setting display to "hide" under a list, template list or scroller stops it. The refreshStyle
 * prop sets the spinner line colour and the host background from a JSON string. loadingView is set
 * only in initComponentHostView, so the other methods depend on the host view being built first.
 */
package cn.zenrevik.ui.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.LoadingView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.component.list.template.WXRecyclerTemplateList;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;

import org.json.JSONObject;

public class KwWxRefresh extends WXRefresh {
    /**
     * Stays null until the host view is inflated, which is why the pull and display handlers check
     * it.
     */
    private LoadingView loadingView;

    public KwWxRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public KwWxRefresh(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    @Override
    protected WXFrameLayout initComponentHostView(@NonNull Context context) {
        WXFrameLayout host = new WXRefreshLayout(context);
        // Inflated without a parent, so addView supplies default FrameLayout params; the cast that
        // sets gravity must therefore come after addView.
        View view = View.inflate(context, R.layout.wx_loading_view, null);
        loadingView = (LoadingView) view.findViewById(R.id.lv_refresh);
        host.addView(view);
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return host;
    }

    @Override
    public void onPullingDown(float dy, int refreshHeight, float maxPullingDistance) {
        // For example, refreshHeight 200 with maxPullingDistance 150 sets the host height to 200,
        // while 100 leaves it as is.
        if (refreshHeight > maxPullingDistance) {
            getHostView().getLayoutParams().height = refreshHeight;
        }
        // The isLoading check stops repeated pull events from restarting the animation on every
        // call.
        if (loadingView != null && !loadingView.isLoading()){
            loadingView.startLoading();
        }
    }

    @Override
    public void setDisplay(String display) {
        super.setDisplay(display);
        // isEmpty also covers null, so equals is never called on a null display.
        if (!TextUtils.isEmpty(display)) {
            if (display.equals("hide")) {
                // The spinner is stopped only for these parent types, and under any other parent
                // it keeps running.
                if (getParent() instanceof WXRecyclerTemplateList||
                        getParent() instanceof WXListComponent ||
                        getParent() instanceof WXScroller) {
                    if (loadingView != null) {
                        loadingView.stopLoading();
                    }
                }
            }
        }
    }

    @WXComponentProp(name = "refreshStyle")
    public void setRefreshStyle(String refreshStyle) {
        // Expects JSON such as {"loadingBgColor":"#FF0000","refreshBgColor":"#FFFFFF"}. Malformed
        // JSON, missing keys or unparsable colours throw and are swallowed, and the line colour
        // may already be applied when the background fails.
        try {
            JSONObject object = new JSONObject(refreshStyle);
            String lineColor = object.optString("loadingBgColor");
            String bgColor = object.optString("refreshBgColor");
            loadingView.setLineColor(Color.parseColor(lineColor));
            getHostView().setBackgroundColor(Color.parseColor(bgColor));
        }catch (Exception e) {

        }

    }
}
