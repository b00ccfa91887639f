// Stand-in for the Tencent ad SDK's shake-scroll widget (com.tencent.ams), written from this project's
// caller (app.quatenia.QuateNiaComponent); not the vendor's code. The ad SDK is not rebuilt: no
// sensor is read and no JS engine runs here.
package com.tencent.ams.mosaic.jsengine.component.clickslidescrollbanner;

import android.view.View;

import com.tencent.ams.music.widget.ShakeScrollState;

/**
 * The JS engine's click/slide/scroll banner component: the view it shows and the widget's scroll
 * callbacks, which a JS page would hear; with no JS engine here they go nowhere.
 */
public abstract class ClickSlideScrollComponentImpl {

    public abstract View getView();

    public abstract String tag();

    public void onInit(double angle) {
    }

    public void onDegreeChanged(double degree, double relativeDegree) {
    }

    public void onScrollDistance(int distance, int allDistance) {
    }

    public void onScrollComplete() {
    }

    public void onScrollStateChanged(ShakeScrollState state) {
    }

    public void jump(int jumpType) {
    }
}
