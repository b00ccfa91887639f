/*
 * Turns a mixed list of search results into rows. The decision for each row is made on the item's
 * type string: "album" rows use an album layout and "artist" rows use an artist layout.
 * getItemViewTypeIn picks the view type code, onCreateViewHolderIn inflates the matching holder,
 * and onBindViewHolderIn casts the holder and hands it the item and position. psrcInfo is given to
 * each holder when the holder is built, so setPsrcInfo has to be called before rows are created.
 */
package cn.zenrevik.tingshu.ui.fragment.search.viewadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.adapter.RecyclerViewMoreAdapter;
import lib.app.base.stat.psrc.PsrcInfo;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultAdapter extends RecyclerViewMoreAdapter {

    /**
     * These are the view type codes returned for album and artist items. Any other item, or any
     * other type string, gets the superclass's code instead.
     */
    private int VIEW_ALBUM = 1;
    private int VIEW_ARTIST = 2;

    private PsrcInfo psrcInfo;

    public SearchResultAdapter(List<?> list, RecyclerView recyclerView) {
        super(list, recyclerView);
    }

    @Override
    protected int getItemViewTypeIn(int position) {
        Object object = itemData.get(position);
        if (object instanceof SearchResultItem) {
            SearchResultItem item = (SearchResultItem) object;
            String type = item.getType();
            if ("album".equals(type))
                return VIEW_ALBUM;
            else if ("artist".equals(type))
                return VIEW_ARTIST;
        }
        // This covers objects that are not a SearchResultItem and types other than "album" or
        // "artist". The else branch in onCreateViewHolderIn inflates the artist layout for every
        // viewType except VIEW_ALBUM.
        return super.getItemViewTypeIn(position);
    }

    @Override
    protected void onBindViewHolderIn(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item rather than read from the holder. The cast
        // below matches what onCreateViewHolderIn built, as long as the item at this position has
        // not changed type. Positions with any other code are left unbound here.
        int itemType = getItemViewTypeIn(position);
        if (VIEW_ALBUM == itemType) {
            SearchResultAlbumHolder albumHolder = (SearchResultAlbumHolder) holder;
            albumHolder.bind((SearchResultItem) itemData.get(position), position);
        } else if (VIEW_ARTIST == itemType) {
            SearchResultArtistHolder artistHolder = (SearchResultArtistHolder) holder;
            artistHolder.bind((SearchResultItem) itemData.get(position), position);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderIn(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ALBUM) {
            // Each holder takes the psrcInfo reference in force at creation time. A later
            // setPsrcInfo call does not reach holders that already exist.
            return new SearchResultAlbumHolder(psrcInfo, LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_search_album_result, parent, false));
        } else {
            return new SearchResultArtistHolder(psrcInfo, LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_search_artist_result, parent, false));
        }
    }

    /**
     * Call this before the list first lays out rows, because holders capture the value in their
     * constructors.
     */
    public void setPsrcInfo(PsrcInfo psrcInfo) {
        this.psrcInfo = psrcInfo;
    }
}
