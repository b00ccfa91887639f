/*
 * Shows the user's saved login accounts in a RecyclerView, with a fixed footer row for adding
 * another account. Taps, deletions and retries go to a LoginListContract presenter. The presenter
 * sends results back through showList and the loading methods, and reads the current rows through
 * getItems. The type and from values stored by newInstance are read in onCreate for a stat report.
 * They are read again in onFragmentShow, which starts the presenter each time the page is shown,
 * while onNewIntent restarts it with an empty type. bindItem is public and static so the edit-list
 * fragment renders rows the same way.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.stat.report.StatReporter;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshu.util.TsUtils;
import cn.zenrevik.tingshuweb.bean.LoginUserItem;
import cn.zenrevik.tingshuweb.mvp.contract.LoginListContract;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import cn.zenrevik.tingshuweb.mvp.presenter.LoginListPresenter;
import cn.zenrevik.ui.utils.AccountNavigator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TsLoginListFrg extends BaseRecycleFragment<LoginListContract.Presenter, LoginListContract.Model> implements LoginListContract.LoginView {

    private static final String FROM_KEY = "from";
    private static final String TYPE_KEY = "type";
    private BaseQuickAdapter<LoginUserItem, BaseViewHolder> adapter;

    /**
     * 登录类型，参见UserInfo中的登录类型
     */
    private String loginType;
    private CommonLoadingView loadingView;

    /**
     * type is a login-type string kept in loginType, and from is an int that is later written to
     * ConfigStore under "user_login_from".
     */
    public static TsLoginListFrg newInstance(String type, int from) {
        TsLoginListFrg fragment = new TsLoginListFrg();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        bundle.putInt(FROM_KEY, from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            loginType = arguments.getString(TYPE_KEY);
        }
        // loginType is still null here when the fragment was created without arguments, and that
        // null reaches the stat name.
        String name = TsUtils.translateSource(loginType);
        name = StatReporter.build(name, "登录", "到达");
        StatReporter.report(name, "1:1");
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // from is stored as its decimal string, so from 3 becomes "3", before the presenter
            // starts with the same arguments; both happen on every show, not once.
            ConfigStore.setString("", "user_login_from", arguments.getInt(FROM_KEY) + "", false);
            mPresenter.start(arguments.getString(TYPE_KEY), arguments.getInt(FROM_KEY));
        }
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        if (bundle != null) {
            int from = bundle.getInt(FROM_KEY);
            // An empty type is passed instead of loginType, so this restart carries only the new
            // from value.
            mPresenter.start("", from);
            ConfigStore.setString("", "user_login_from", from + "", false);
        }
    }

    @Override
    public void initUI(View view,@Nullable Bundle savedInstanceState) {
        loadingView = (CommonLoadingView) view.findViewById(R.id.loginlist_loading);
        RecyclerView listView = (RecyclerView) $(view, R.id.rv_list);
        // A change duration of 0 makes updated rows redraw at once, without the item animator's
        // cross-fade.
        listView.getItemAnimator().setChangeDuration(0);
        listView.setLayoutManager(new LinearLayoutManager(mActivity));
        $(view,R.id.rv_title_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        adapter = new BaseQuickAdapter<LoginUserItem, BaseViewHolder>(R.layout.tingshuweb_item_loginlist) {
            @Override
            protected void convert(BaseViewHolder helper, LoginUserItem item) {
                bindItem(helper, item);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LoginUserItem item = (LoginUserItem) adapter.getItem(position);
                // Only the position and item matter here; an empty view array is passed for the
                // presenter's third argument.
                mPresenter.onItemClick(position, item, new View[0]);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon is handled, and it reports child clicks only because
                // bindItem registers it with addOnClickListener.
                switch (view.getId()) {
                    case R.id.iv_delete:
                        LoginUserItem item = (LoginUserItem) adapter.getItem(position);
                        mPresenter.deleteItem(position, item);
                        break;
                }
            }
        });

        // The footer must be added after the adapter exists, since addOtherLoginItem calls
        // setFooterView on it.
        addOtherLoginItem();
        listView.setAdapter(adapter);
    }

    /** The accounts are shown each time the page is seen (onFragmentShow), not once here. */
    @Override
    protected void executeInOnCreateView() {
    }

    /**
     * 添加“添加其他登录账号”入口
     */
    private void addOtherLoginItem() {
        // The footer reuses the row layout but hides the type icon, both detail lines and the
        // delete icon. Its own click listener on rl_root calls addOtherAccount, because footer
        // taps don't reach the adapter's item click listener.
        View other = getLayoutInflater().inflate(R.layout.tingshuweb_item_loginlist, null);
        SimpleDraweeView v = (SimpleDraweeView) $(other, R.id.item_cover_iv);
        v.setActualImageResource(R.drawable.ic_login_list_default);
        TextView userName = (TextView) $(other, R.id.item_name_tv);
        userName.setTypeface(null, Typeface.NORMAL);
        userName.setText("添加其他登录账号");
        $(other, R.id.item_type).setVisibility(View.GONE);
        $(other, R.id.item_buy_name_tv).setVisibility(View.GONE);
        $(other, R.id.item_recent_tv).setVisibility(View.GONE);
        $(other, R.id.iv_delete).setVisibility(View.GONE);
        $(other, R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.addOtherAccount();
            }
        });
        adapter.setFooterView(other);
    }

    /**
     * In BaseViewHolder, setGone with true shows the view and with false hides it. Titles have 《
     * and 》 swapped for < and >, so a buy name 三国《上》 shows as 最近购买过《三国<上>》. The listen line is
     * hidden when its title equals the buy title, ignoring case.
     */
    public static void bindItem(BaseViewHolder helper, LoginUserItem item) {
        helper.setText(R.id.item_name_tv, item.userName);
        if (!TextUtils.isEmpty(item.recentBuyName)) { //最近购买过
            helper.setText(R.id.item_buy_name_tv, "最近购买过" + "《" + item.recentBuyName.replace("《", "<").replace("》", ">") + "》");
            helper.setGone(R.id.item_buy_name_tv, true);
        } else {
            helper.setGone(R.id.item_buy_name_tv, false);
        }
        if (!TextUtils.isEmpty(item.recentListenName)) { //最近收听列表
            if(!item.recentListenName.equalsIgnoreCase(item.recentBuyName)){ //说明最近收听非购买的节目
                helper.setText(R.id.item_recent_tv, "最近收听过" + "《" + item.recentListenName.replace("《", "<").replace("》", ">") + "》");
                helper.setGone(R.id.item_recent_tv, true);
            }else{
                helper.setGone(R.id.item_recent_tv, false);
            }
        } else {
            helper.setGone(R.id.item_recent_tv, false);
        }
        // When both titles are empty, the buy line is reused to show a login prompt instead.
        if (TextUtils.isEmpty(item.recentBuyName) && TextUtils.isEmpty(item.recentListenName)) {
            helper.setGone(R.id.item_buy_name_tv, true);
            helper.setText(R.id.item_buy_name_tv, "立即登录，开启声临其境");
            helper.setGone(R.id.item_recent_tv, false);
        }

        SimpleDraweeView userCover = (SimpleDraweeView) helper.getView(R.id.item_cover_iv);
        ImageLoader.getInstance().load(userCover, item.coverUrl, ImageConfigFactory.getConfig(2));
        setLoginTypeIcon(item.loginType, helper);
        // The delete icon is registered for child clicks on every bind, which feeds the listener
        // set up in initUI.
        helper.addOnClickListener(R.id.iv_delete);
    }

    //登录类型参考UserInfo的几个类型值，kuwo账号登录与第三方登录显示不同图标
    private static void setLoginTypeIcon(String type, BaseViewHolder helper) {
        // The comparisons are case-insensitive and are called on the constants, so a null type
        // matches none. Any unmatched type leaves the icon as it was.
        if (UserInfo.LOGIN_TYPE_KUWO.equalsIgnoreCase(type)
                || UserInfo.LOGIN_TYPE_KUWO_PHONE.equalsIgnoreCase(type)
                || UserInfo.LOGIN_TYPE_KUWO_SMS.equalsIgnoreCase(type)
                ) {
            helper.setImageResource(R.id.item_type, R.drawable.login_type_kuwo);
        } else if (UserInfo.LOGIN_TYPE_QQ.equalsIgnoreCase(type)) {
            helper.setImageResource(R.id.item_type, R.drawable.login_type_qq);
        } else if (UserInfo.LOGIN_TYPE_WEIBO.equalsIgnoreCase(type)) {
            helper.setImageResource(R.id.item_type, R.drawable.login_type_weibo);
        } else if (UserInfo.LOGIN_TYPE_WEIXIN.equalsIgnoreCase(type)) {
            helper.setImageResource(R.id.item_type, R.drawable.login_type_weixin);
        }
    }

    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return LoginListPresenter.create();
    }

    @Override
    public void openUserLogin() {
        // loginType comes from the creation arguments and is null if there were none.
        AccountNavigator.jumpToMobileLogin(loginType, "");
    }

    @Override
    public void showList(List<LoginUserItem> data) {
        // Data that arrives before initUI has built the adapter is dropped.
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    @Override
    public List<LoginUserItem> getItems() {
        if (adapter != null) {
            return adapter.getData();
        }
        // Before initUI there is no adapter, so callers get null rather than an empty list.
        return null;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * A retry and a tap on the error view both ask the presenter to reload the same way.
     */
    protected void onRetry() {
        mPresenter.reload();
    }

    @Override
    public void showLoading() {
        // loadingView is only assigned in initUI, so both loading methods need initUI to have run.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onErrorViewClick(View view) {
        mPresenter.reload();
    }

    @Override
    public void Resume() {
        super.Resume();
        MainActivity.getInstance().getMainControll().onFragmentResumed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tingshuweb_loginlist_recycler;
    }
}
