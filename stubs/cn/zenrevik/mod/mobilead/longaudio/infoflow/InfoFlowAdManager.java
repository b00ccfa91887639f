// Stand-in for the play page's information-flow ads (cn.zenrevik.mod.mobilead.longaudio.infoflow.
// InfoFlowAdManager, over an ad SDK), written from this project's callers. No ad SDK is in this tree:
// a load answers an ad entity of the chapter and puts nothing in the container, which stays hidden.
package cn.zenrevik.mod.mobilead.longaudio.infoflow;

import android.view.View;
import android.widget.FrameLayout;

public final class InfoFlowAdManager {
    private static final InfoFlowAdManager INSTANCE = new InfoFlowAdManager();

    /** Told of the ad's clicks and close (no ad loads here, so never). */
    public interface AdListener {
    }

    public static InfoFlowAdManager getInstance() {
        return INSTANCE;
    }

    public AsmInfoAdEntity loadAd(String shownAdId, long bookId, long chapterId, FrameLayout container, AdListener listener) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        return new AsmInfoAdEntity(bookId, chapterId);
    }

    public void release(AsmInfoAdEntity entity) {
    }
}
