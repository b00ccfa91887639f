/*
 * Shows the login account list in edit mode, with selection handled by the base class and
 * LoginListEditPresenter. Rows are drawn by TsLoginListFrg.bindItem with the same row layout, so
 * both screens look alike. The title bar's cancel button and close both pop back through
 * FragmentNavigator. After each content update the presenter recomputes the selection.
 */
package cn.zenrevik.tingshuweb.ui.fragment.editlist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.bean.LoginUserItem;
import cn.zenrevik.tingshuweb.mvp.contract.LoginListContract;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import cn.zenrevik.tingshuweb.mvp.presenter.LoginListEditPresenter;
import cn.zenrevik.tingshuweb.ui.fragment.TsLoginListFrg;
import cn.zenrevik.ui.common.KwTitleBar;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TsLoginListEditFrg extends BaseEditListFrgOrigin<
        LoginListContract.Model,
        LoginUserItem,
        LoginListContract.EditPresenter> {

    public static TsLoginListEditFrg newInstance(){
        TsLoginListEditFrg fragment = new TsLoginListEditFrg();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginUserItem item) {
        TsLoginListFrg.bindItem(helper, item);
    }

    @Override
    protected String getSelectedText(int selected, int total) {
        // The denominator adds selected to total, so selected 2 and total 3 give "已选2/5".
        return String.valueOf("已选" + selected + "/" + (selected + total));
    }

    @Override
    public void updateContentList(List<LoginUserItem> data) {
        super.updateContentList(data);
        // super runs first so the presenter recomputes the selection against the list that was
        // just set.
        mPresenter.updateSelection();
    }

    @Override
    protected boolean onInitTitleView(KwTitleBar titleBar) {
        String title = getTitle();
       // An empty title returns false and leaves the title bar unconfigured.
       if (TextUtils.isEmpty(title)) {
           return false;
       }
        titleBar.setMainTitle(title)
                .setRightTextBtn("取消")
                .setRightTextBtnSize(TypedValue.COMPLEX_UNIT_SP, 14)
                .setRightListener(new KwTitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        FragmentNavigator.getInstance().back();
                    }
                });
        // getComplete can return null, so its typeface is only reset when that view exists.
        if (titleBar.getComplete() != null) {
            titleBar.getComplete().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return true;
    }

    @Override
    public void close() {
        FragmentNavigator.getInstance().back();
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return LoginListEditPresenter.create();
    }

    @Override
    protected String getTitle() {
        return "用户登录";
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tingshuweb_item_loginlist;
    }
}
