package cn.zenrevik.tingshu.ui.anchordetail;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;

import java.util.List;

/** What the anchor page shows as its presenter loads the anchor and their albums. */
public interface AnchorDetailContract {

    interface AnchorDetailView {
        void showLoadingView();

        void hideLoadingView();

        void showEmptyView();

        void showErrorView();

        void showOnlyWifiView();

        /** The anchor, once known (from a book of theirs too). */
        void onArtistInfoLoaded(ArtistInfo artistInfo);

        /** The anchor's head: avatar (detail title), name and description (background url). */
        void onHeadInfoLoaded(ArtistInfo artistInfo);

        /** The first page of albums: cover (detail title), name, description (background url), plays, favourites and chapters. */
        void onAlbumListLoaded(List<AlbumInfo> albumInfos);

        void onLoadMoreSuccess(List<AlbumInfo> albumInfos);

        void onLoadMoreFailed();

        void onLoadMoreEnd();
    }
}
