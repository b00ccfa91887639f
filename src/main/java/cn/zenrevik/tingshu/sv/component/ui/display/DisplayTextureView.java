/*
 * Shows video in a transparent TextureView and fits it by a transform matrix rather than by
 * resizing the view. setVideoSize and onMeasure both lead to updateVideoDisplay, which treats the
 * measured view size as the layout, asks VideoDisplayInputParameter for display and layout sizes,
 * and turns them into a matrix placed by clipDirection. Nothing is applied while the video size or
 * the measured size is not positive, or when the output equals the last applied one.
 */
package cn.zenrevik.tingshu.sv.component.ui.display;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

/**
 * 支持自定义视频显示效果的TextureView
 */
public class DisplayTextureView extends TextureView {

    /**
     * Both stay 0 until setVideoSize, which stores at least 1, so no transform is applied before a
     * size arrives.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * Null until the first transform, so the first comparison never matches.
     */
    public VideoDisplayInputParameter.VideoDisplayOutputParameter lastOutputParameter;

    public final void updateVideoDisplay() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[754] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6040).isSupported) {
            return;
        }
        //更新视频显示
        int videoWidth = this.videoWidth;
        int videoHeight = this.videoHeight;
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        LogUtil.g("DisplayTextureView", "adjustVideoDisplayEffect: videoWidth=" + videoWidth + ", videoHeight=" + videoHeight + ", viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // The view width is passed as both minimum and maximum width, and likewise the height,
        // pinning the layout to the view: a 1920x1080 video in a 1080x1920 view gives display
        // 1080x607 inside layout 1080x1920.
        VideoDisplayInputParameter adapter = new VideoDisplayInputParameter(videoWidth, videoHeight, viewWidth, viewWidth, viewHeight, viewHeight);
        LogUtil.g("DisplayTextureView", "adjustVideoDisplayEffect: adapter=" + adapter);
        VideoDisplayInputParameter.VideoDisplayOutputParameter result = adapter.computeOutput();
        LogUtil.g("DisplayTextureView", "adjustVideoDisplayEffect: result=" + result);
        if (result.isSameOutput(lastOutputParameter)) {
            LogUtil.g("DisplayTextureView", "adjustVideoDisplayEffect is same!");
            return;
        }
        lastOutputParameter = result;
        //updateTransformMatrix
        Matrix matrix = result.buildMatrix(clipDirection);
        setTransform(matrix);
        LogUtil.g("DisplayTextureView", "adjustVideoDisplayEffect:" + matrix);
        //applyTransformMatrix
        try {
            // Reflection calls TextureView's non-public applyTransformMatrix; if lookup or call
            // throws, only a log line results and the transform from setTransform stays.
            Method update = TextureView.class.getDeclaredMethod("applyTransformMatrix");
            update.setAccessible(true);
            update.invoke(this);
        } catch (Exception e) {
            LogUtil.g("DisplayTextureView", "adjustVideoDisplayEffect applyTransformMatrix error");
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[753] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{videoWidth, videoHeight}, this, 6026).isSupported) {
            return;
        }
        // Clamping to 1 keeps later divisions by width and height finite: setVideoSize(0, 720)
        // stores 1x720.
        if (videoWidth < 1) {
            videoWidth = 1;
        }

        if (videoHeight < 1) {
            videoHeight = 1;
        }

        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
            return;
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        updateVideoDisplay();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[754] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 6036).isSupported) {
            return;
        }
        // super.onMeasure must run first so the measured size read by updateVideoDisplay is this
        // pass's.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateVideoDisplay();
    }

    public DisplayTextureView(Context context) {
        super(context);
        initView();
    }

    public DisplayTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DisplayTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[752] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6024).isSupported) {
            return;
        }
        setOpaque(false);
    }

    /**
     * 30 is 0x18 | 0x06; setClipDirection only stores the value, and since isSameOutput compares
     * sizes only, it takes effect at the next update whose output differs.
     */
    public int clipDirection = 30;

    /**
     * 设置视频裁剪策略（位标志）：
     * 水平方向：0x18 居中，0x08 靠右，否则靠左；
     * 竖直方向：0x06 居中，0x02 靠下，否则靠上。
     * 默认值 30 为水平、竖直均居中。
     *
     * @param clipDirection 裁剪策略
     */
    public void setClipDirection(int clipDirection) {
        this.clipDirection = clipDirection;
    }

}
