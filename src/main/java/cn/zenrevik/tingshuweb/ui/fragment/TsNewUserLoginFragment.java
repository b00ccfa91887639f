/*
 * Shows a new-user login page with a banner image, a horizontal list of recommended books, and
 * either a one-key carrier login section or a button to the ordinary mobile login. onCreateView
 * chooses the section: one-key login is offered only when the carrier login manager is enabled and
 * already holds a phone number. A one-key tap needs the agreement checkbox ticked, passes a
 * network check, shows a loading dialog and starts carrier login through cmLoginObserver. The
 * returned token goes to the user-info manager, whose result reaches userInfoMgrObserver, which is
 * attached in onCreate and detached in onDestroy.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.fragment.FragmentOptions;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.tab.AlbumDetailTabFragment;
import cn.zenrevik.tingshu.ui.widget.CommonLoadingView;
import cn.zenrevik.tingshu.utils.CheckBoxHelper;
import cn.zenrevik.tingshuweb.bean.TopBannerData;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.AccountNavigator;
import cn.zenrevik.ui.widget.HorizontalSpaceItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.sdk.login.CmLoginObserver;
import core.app.ui.common.LoginChecker;
import lib.app.data.net.api.bean.AlbumInfo2;
import modules.common.feature.newuser.NewUserConfigManager;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

public class TsNewUserLoginFragment extends BaseFragment implements View.OnClickListener {
    private static final String PSRC = "";
    /**
     * Built once in onCreate and shared by every book cell in convertView: 8dp rounded corners,
     * with the default album image as both placeholder and failure image.
     */
    private ImageConfig mImgLoadConfig;

    /**
     * Created lazily by showLoadingDialog on first use and reused after that; stays null if
     * creation threw.
     */
    private Dialog ProgressDialog;
    private TextView mTvProtocol;
    private TextView mTvPhoneNo;
    private CheckBox mProtocolCheckBox;


    /**
     * Receives the outcome of the user-info login started in onLoginResult. The loading dialog is
     * closed on both outcomes, and only a success moves on through AccountNavigator.
     */
    private UserInfoObserver userInfoMgrObserver = new UserInfoObserver() {

        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean bSuccess, String errCode, String errMsg) {
            dismissLoadingDialog();
            if (bSuccess) {
                AccountNavigator.onLoginSuccess();
            }
        }


    };


    /**
     * Carrier login callbacks, used both for the phone-number prefetch started in onCreateView and
     * for the login started in doFastLogin.
     */
    private CmLoginObserver cmLoginObserver = new CmLoginObserver() {
        @Override
        public void onPhoneNumberResult(boolean isSuccess, String phoneNo) {
            // A failed prefetch changes nothing. A success with an empty number still refreshes
            // the protocol text but keeps the number already shown.
            if (isSuccess) {
                if (mTvPhoneNo != null && !TextUtils.isEmpty(phoneNo)) {
                    mTvPhoneNo.setText(phoneNo);
                }
                updateProtocolText();
            }
        }

        @Override
        public void onLoginResult(boolean isSuccess, String s) {
            // On success the result string becomes the user token. The entry source is saved
            // first, then the login is handed to the user-info manager, so the dialog stays open
            // until userInfoMgrObserver reports. On failure the dialog is closed here and a toast
            // is shown.
            if (isSuccess) {
                ConfigStore.setString("", "user_login_from", UserInfo.ENTRY_20, false);
                UserInfo userInfo = new UserInfo();
                userInfo.setToken(s);
                UserManager.getUserInfoMgr().login(userInfo, "");
            } else {
                dismissLoadingDialog();
                ToastUtils.show("一键登录失败，请稍后重试或使用其他方式登录");
            }
        }
    };


    public static TsNewUserLoginFragment newInstance() {
        TsNewUserLoginFragment fragment = new TsNewUserLoginFragment();
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before any view exists so that a login finishing while the fragment is alive
        // reaches userInfoMgrObserver; onDestroy detaches the same instance.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoMgrObserver);

        mImgLoadConfig = new ImageConfig.ImageConfigBuilder()
            .roundRadius(DensityUtil.dp(8))
            .placeholder(R.drawable.icon_default_album)
            .failureImage(R.drawable.icon_default_album)
            .build();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ts_new_user_login, container, false);

        // The title bar is made transparent over the banner, and its back arrow pops the fragment
        // navigator.
        KwTitleBar mTitleBar = view.findViewById(R.id.mine_header);
        mTitleBar.setBackgroundResource(R.color.kw_common_cl_transparent);
        mTitleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        mTitleBar.setStyleByThemeType(false);


        mTvProtocol = view.findViewById(R.id.tv_go_cm_protocol);
        mTvProtocol.setOnClickListener(this);

        mTvPhoneNo = view.findViewById(R.id.tv_phone_no);

        view.findViewById(R.id.tv_login_btn).setOnClickListener(this);
        view.findViewById(R.id.tv_other_login).setOnClickListener(this);
        view.findViewById(R.id.tv_login_btn_normal).setOnClickListener(this);
        View protocolView = view.findViewById(R.id.kw_login_cm_protocol);

        // May be null. In that case no top image is loaded and the book list receives no data.
        TopBannerData topBanner = NewUserConfigManager.getInstance().getConfig();

        if (topBanner != null && !TextUtils.isEmpty(topBanner.getTopImageUrl())) {
            SimpleDraweeView topImageView = view.findViewById(R.id.top_image);
            ImageLoader.getInstance().load(topImageView, topBanner.getTopImageUrl(),
                    new ImageConfig.ImageConfigBuilder()
                    .scaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build());
        }

        // Filled here from the operator name the manager reports now, and filled again when a
        // phone-number prefetch succeeds.
        updateProtocolText();

        /*
            没有一键登录条件的，走普通登录
         */
        if (isCmLoginAvailable()) {
            // The prefetch result arrives later in cmLoginObserver and may replace the number set
            // two lines down, which is whatever the manager holds at this moment.
            view.findViewById(R.id.ll_cm_login).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_normal_login).setVisibility(View.GONE);

            UserManager.getCmLoginManager().prefetchPhoneNumber(cmLoginObserver);
            mTvPhoneNo.setText(UserManager.getCmLoginManager().getPhoneNumber());
            protocolView.setVisibility(View.VISIBLE);
            CheckBoxHelper.bind(view, null);
        } else {
            // The normal path hides the protocol row. Both branches bind CheckBoxHelper in the
            // same way.
            view.findViewById(R.id.ll_cm_login).setVisibility(View.GONE);
            view.findViewById(R.id.ll_normal_login).setVisibility(View.VISIBLE);
            protocolView.setVisibility(View.GONE);
            CheckBoxHelper.bind(view, null);
        }


        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        int itemSize = getResources().getDimensionPixelOffset(R.dimen.new_user_login_item_size);
        int itemSpaceCount = 3;
        itemSpaceCount ++;
        // One gap width is derived so that three items and four equal gaps span the screen: gaps =
        // 3 + 1 = 4, and space = round((screenWidth - 3 * itemSize) / 4). For example, a 1080 px
        // screen with 300 px items gives (1080 - 900) / 4 = 45 px.
        int space = Math.round((DisplayUtils.screenWidth - itemSize * (itemSpaceCount - 1)) * 1.0f / itemSpaceCount);


        recyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(space));

        // With no banner config the adapter gets null, which BaseQuickAdapter treats as an empty
        // list.
        List<BookBean> list = (topBanner != null) ? topBanner.getBookList() : null;
        BaseQuickAdapter<BookBean, BaseViewHolder> adapter = new BaseQuickAdapter<BookBean, BaseViewHolder>(R.layout.item_new_user_login, list) {
            @Override
            protected void convert(BaseViewHolder helper, BookBean item) {
                convertView(helper, item);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item skips the click. The position is passed on so that it becomes part
                // of the detail page's psrc.
                Object obj = adapter.getItem(position);
                if  (obj != null) {
                    BookBean bookBean = (BookBean) obj;
                    jumpAlbumDetailFragment(bookBean, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);


        mProtocolCheckBox = view.findViewById(R.id.protocol_check);
        // The agreement starts unticked every time the view is built, so the one-key button shows
        // the check_agreement toast until the user ticks it.
        mProtocolCheckBox.setChecked(false);

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);

        return view;
    }

    /**
     * Opens album details using only the id and title carried by the list item. The psrc is built
     * from the clicked position.
     */
    private void jumpAlbumDetailFragment(BookBean book, int position) {
        AlbumInfo2 albumInfo = new AlbumInfo2();
        albumInfo.setId(book.mBookId);
        albumInfo.setName(book.mTitle);

        String psrc = PsrcUtils.create("", position).getPsrc();
        AlbumDetailTabFragment detailFragment = AlbumDetailTabFragment.getInstance(albumInfo, psrc);

        FragmentNavigator.getInstance().showFragment(detailFragment, new FragmentOptions.FragmentOptionsBuilder().setFlag(true).build());
    }

    /**
     * Binds one book cell: cover image through the shared rounded config, then title and subtitle.
     */
    private void convertView(BaseViewHolder helper, BookBean bookBean) {
        SimpleDraweeView draweeView = helper.getView(R.id.sdv_image);
        ImageLoader.getInstance().load(draweeView, bookBean.mImgUrl, mImgLoadConfig);
        helper.setText(R.id.tv_title, bookBean.mTitle);
        helper.setText(R.id.tv_desc, bookBean.mSubtitle);
    }

    /**
     * Guarded because mTvProtocol is only assigned in onCreateView. The text is rebuilt from the
     * operator name the carrier manager reports at call time.
     */
    private void updateProtocolText() {
        if (mTvProtocol != null) {
            String operators = UserManager.getCmLoginManager().getOperatorName();
            String protocolTxt = "" + operators + "";

            mTvProtocol.setText(protocolTxt);
        }
    }


    /**
     * Re-applies status-bar styling on every resume and sets the checkbox to the state
     * CheckBoxHelper reports for it.
     */
    @Override
    public void Resume() {
        super.Resume();
        StatusBarUtils.apply(getActivity());
        if (mProtocolCheckBox != null) {
            mProtocolCheckBox.setChecked(CheckBoxHelper.isChecked(mProtocolCheckBox));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                FragmentNavigator.getInstance().back();
                break;
            }
            case R.id.tv_other_login: {
                AccountNavigator.jumpToMobileLogin(UserInfo.ENTRY_29, "");
                break;
            }
            case R.id.tv_login_btn: {
                // One-key login proceeds only with the agreement ticked; otherwise a toast asks
                // the user to agree first.
                if (CheckBoxHelper.isChecked(mProtocolCheckBox)) {
                    doFastLogin();
                } else {
                    ToastUtils.show(getString(R.string.check_agreement));
                }
                break;
            }
            case R.id.tv_go_cm_protocol: {
                // Opens the carrier's protocol page using the URL and operator name the carrier
                // manager currently reports.
                String psrc = UserManager.getCmLoginManager().getProtocolUrl();
                String sdk = UserManager.getCmLoginManager().getOperatorName();

                AccountLoginLauncher.openWeb(psrc, sdk, "", "");
                break;
            }
            case R.id.tv_login_btn_normal: {

                // Leads to the same mobile login as tv_other_login, with the same entry source.
                AccountNavigator.jumpToMobileLogin(UserInfo.ENTRY_29, "");
                break;
            }
            default: {
                break;
            }
        }


        // Runs after the switch for every clicked view, including ids with no case, so each click
        // is reported.
        EventCollector.getInstance().onViewClicked(v);
    }

    private boolean isCmLoginAvailable() {
        // Needs both the feature switch and a phone number the manager already holds. An empty or
        // missing number falls back to normal login even when the feature is on.
        return UserManager.getCmLoginManager().isCmLoginEnabled() && !TextUtils.isEmpty(UserManager.getCmLoginManager().getPhoneNumber());
    }


    private void doFastLogin() {
        LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
            @Override
            public void onClickConnect() {
                // The enabled flag is re-read at tap time instead of reusing the choice made in
                // onCreateView. Unlike isCmLoginAvailable, no phone number is required here.
                boolean cmLoginAvailable = UserManager.getCmLoginManager().isCmLoginEnabled();
                if (!cmLoginAvailable) {
                    ToastUtils.show("一键登录失败，请稍后重试或使用其他方式登录");
                    return;
                }
                String psrc = TextUtils.isEmpty(PSRC) ? "" : PSRC;
                // The dialog is shown before login starts so that whichever observer ends the flow
                // has a dialog to close.
                showLoadingDialog(psrc);
                UserManager.getCmLoginManager().startCmLogin(cmLoginObserver);
            }
        });
    }

    private void showLoadingDialog(String msg) {
        // The dialog is attached to MainActivity, not to this fragment's host. Nothing is shown
        // when that activity is missing or finishing.
        Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (ProgressDialog == null) {
            try {
                ProgressDialog = new ReportDialog(activity);
                ProgressDialog.setContentView(R.layout.layout_loading);
                Window window = ProgressDialog.getWindow();
                // Touches outside cannot close it. Zero dim and a transparent background leave
                // only the layout_loading content visible.
                ProgressDialog.setCanceledOnTouchOutside(false);
                if (window != null) {
                    window.setDimAmount(0);
                    window.setBackgroundDrawableResource(R.color.transparent);
                }

            } catch (Exception e) {
                // A failed build leaves the field null, so this call shows nothing and the next
                // call tries to create the dialog again.
                ProgressDialog = null;
                e.printStackTrace();
            }
        }

        if (ProgressDialog != null) {
            Window window = ProgressDialog.getWindow();
            if (window != null) {
                CommonLoadingView loadingView = window.getDecorView().findViewById(R.id.view_loading);
                // Set on every show because one dialog instance is reused across attempts.
                loadingView.setTextMessage(msg);
            }
            ProgressDialog.show();
        }
    }


    private void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created. Both login observers reach this on their
        // ending paths.
        if (ProgressDialog != null) {
            ProgressDialog.cancel();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate, so the observer no longer receives login results once
        // the fragment is destroyed.
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoMgrObserver);

    }
}
