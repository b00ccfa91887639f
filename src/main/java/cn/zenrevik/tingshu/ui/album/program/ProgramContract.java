package cn.zenrevik.tingshu.ui.album.program;

import app.core.tingshu.album.detail.bean.UnlockInfo;

/** The programme list page and what its presenter tells it. */
public interface ProgramContract {

    interface View extends DownloadPresenter {
        boolean isViewAttached();

        /** The play-all button's text and state ({@code ProgramFragment.PLAY_STATE_*}). */
        void setPlayAllState(String text, int state);

        void showUnlockPayContentContainer(boolean show);

        void hideListHeader();

        void showUnlockConfirmDialog(UnlockInfo unlockInfo);

        void refreshRewordAdEntry();
    }

    /** Whether a page of chapters could be taken. */
    interface Callback {
        void onSuccess();

        void onFailure();
    }
}
