/*
 * Edit screen for recently played items, driven by the shared HistoryPresenter singleton through
 * the edit-list base. Each row shows the cover, title, note, played position as a time, and a
 * progress percentage. The source-path info arrives through newInstance, and onCreate extends it
 * with one more segment.
 */
package cn.zenrevik.tingshuweb.ui.fragment.editlist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.tingshu.mvp.contract.HistoryContract;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import lib.app.tingshu.mvp.presenter.HistoryPresenter;

public class TsHistoryEditFrg  extends BaseEditListFrg<HistoryContract.Presenter, RecentBean> {

    private PsrcInfo psrcInfo;

    public static TsHistoryEditFrg newInstance(PsrcInfo psrcInfo) {
        TsHistoryEditFrg fragment = new TsHistoryEditFrg();
        fragment.setArguments(new Bundle());
        // Kept in a field rather than in the arguments bundle.
        fragment.psrcInfo = psrcInfo;
        return fragment;
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        // Returns the singleton, so all history edit screens share one presenter.
        return HistoryPresenter.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per creation, so the stored info gains exactly one appended segment.
        this.psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tingshuweb_item_booklist;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentBean item) {
        // The per-row delete button is hidden because deletion goes through selection and the
        // bottom button.
        helper.setGone(R.id.item_delete, false);
        SimpleDraweeView img = helper.getView(R.id.item_cover_iv);
        ImageUtils.loadImage(item.mImgUrl, img);
        helper.setText(R.id.item_title_tv, item.mTitle);
        helper.setText(R.id.item_sub_title_tv, item.mNote);
        // The position is divided by 1000 before CheckBoxHelper formats it.
        helper.setText(R.id.item_tab1, "" + CheckBoxHelper.formatTime(item.mPosition / 1000));
        // The 1.0 forces floating division so that ceil rounds partial percents up: a position of
        // 251 with mPlayCount 1000 gives 25.1, shown as "26%".
        helper.setText(R.id.item_tab2, "" + (int) Math.ceil(1.0 * item.mPosition * 100 / item.mPlayCount) + "%");
    }

    @Override
    protected String getTitle() {
        return "";
    }
}
