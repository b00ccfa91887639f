/*
 * Image view for a Weex image component, built on Fresco's SimpleDraweeView. Touches go to the
 * normal view handling and then to a Weex gesture listener if one is registered. The owning
 * component is held weakly, so the view does not keep it alive.
 */
package cn.zenrevik.ui.weex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.zenrevik.ui.weex.component.KwWxImage;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.weex.ui.view.IRenderResult;
import com.taobao.weex.ui.view.IRenderStatus;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class KwWxImageView extends SimpleDraweeView implements WXGestureObservable, IRenderStatus<KwWxImage>, IRenderResult<KwWxImage> {
    public interface ICallBack {
        void getSendParams(Map<String, Object> params);
    }

    public ICallBack icb;
    private WXGesture wxGesture;
    public int blur = 0;
    /**
     * Weak, so getComponent returns null before holdComponent is called or after the component is
     * collected.
     */
    private WeakReference<KwWxImage> mWeakReference;

    public KwWxImageView(Context context) {
        super(context);
    }

    public KwWxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwWxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (wxGesture != null) {
            // The compound OR still runs the gesture listener when super already returned true,
            // and it reports the event as consumed if either handler consumed it.
            result |= wxGesture.onTouch(this, event);
        }
        return result;
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {
        // Replaces any earlier listener; only one is kept.
        this.wxGesture = wxGesture;
    }

    @Override
    public WXGesture getGestureListener() {
        return null;
    }

    @Override
    public KwWxImage getComponent() {
        if (null != mWeakReference) {
            return mWeakReference.get();
        }
        return null;
    }

    @Override
    public void holdComponent(KwWxImage component) {
        mWeakReference = new WeakReference<>(component);
    }
}
