// Stand-in for the image viewer library's callback (mojito.MojitoViewCallback), written from this
// project's callers: a drag of the viewer, its release, its opening and its end.
package mojito;

import com.tencent.widget.mojitoview.MojitoView;

public interface MojitoViewCallback {
    void onMojitoViewDrag(MojitoView view, float xVelocity, float yVelocity);

    void onRelease(boolean isToMax, boolean isToMin);

    void onShowFinish(MojitoView view);

    void onMojitoViewFinish();
}
