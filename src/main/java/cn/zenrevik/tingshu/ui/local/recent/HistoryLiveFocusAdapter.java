/*
 * Binds each live-focus entry to one row of the layout given to the constructor. The row shows the
 * entry's nickname and loads its avatar into a Drawee view through ImageUtils, with 24 as the
 * extra argument.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;
import cn.zenrevik.tingshuweb.bean.LiveFocusBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class HistoryLiveFocusAdapter extends BaseQuickAdapter<LiveFocusBean, BaseViewHolder> {

    public HistoryLiveFocusAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveFocusBean item) {
        helper.setText(R.id.nickname, item.nickname);
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.avatar);
        ImageUtils.loadImage(item.avatar, simpleDraweeView, 24);
    }
}
