package cn.zenrevik.tingshu.ui.cmgame;

/** What the game page hears from {@link MiniGameManager}. */
public interface DownloadContract {

    interface CmGameObserver {
        /** A landmark's reward was taken: its marks are to be drawn again. */
        void onAdapterReady();

        /** The play time counted so far, in seconds. */
        void onTimeUpdate(int out);
    }
}
