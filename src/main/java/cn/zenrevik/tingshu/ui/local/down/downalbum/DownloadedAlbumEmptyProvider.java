/*
 * Binds a placeholder row with a fixed text for the downloaded albums' list.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.d.a;

/** The row in place of the albums while none is downloaded. */
class DownloadedAlbumEmptyProvider extends a<DirBean, BaseViewHolder> {

    @Override
    public int b() {
        return R.layout.item_local_list_empty;
    }

    @Override
    public int e() {
        return DownloadedAlbumListAdapter.TYPE_EMPTY;
    }

    /**
     * The row's album and position are ignored; the text is always the no-record string.
     */
    @Override
    public void a(BaseViewHolder helper, DirBean data, int position) {
        helper.setText(R.id.empty_tv, R.string.download_no_record);
    }
}
