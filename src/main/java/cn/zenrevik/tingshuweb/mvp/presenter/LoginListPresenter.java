/*
 * Runs the login list and acts as its own model. loadItems maps each account LoginHelper keeps to
 * a row. A tap either opens LoginHelper's login page for that account or logs in directly through
 * the user info manager. A direct login's result arrives on the user-info observer registered in
 * attach, which closes the list or shows a toast. type, set by start, goes along with each login.
 */
package cn.zenrevik.tingshuweb.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import app.base.ui.login.LoginHelper;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshuweb.bean.LoginUserItem;
import cn.zenrevik.tingshuweb.bean.RecentLoginEntity;
import cn.zenrevik.tingshuweb.mvp.contract.LoginListContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The login list: the accounts {@link LoginHelper} keeps, newest first. A tapped account logs in
 * again with its kept password (else its login page opens filled with it); the list closes once
 * the login went through.
 */
public final class LoginListPresenter implements LoginListContract.Presenter, LoginListContract.Model {
    private LoginListContract.LoginView view;
    private String type;
    /**
     * True only while a direct login started from this list is pending.
     */
    private boolean loggingIn;

    private final UserInfoObserver loginObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String first, String second) {
            // Ignores login events this list did not start, and any that arrive after detach.
            if (!loggingIn || view == null) {
                return;
            }
            // Cleared first, so a later login event for the same attempt is ignored.
            loggingIn = false;
            view.hideProgressDialog();
            if (success) {
                view.close();
            } else {
                // On failure a toast says the login state has expired, and the list stays open.
                view.showToast("登录状态已失效");
            }
        }
    };

    private LoginListPresenter() {
    }

    public static LoginListPresenter create() {
        return new LoginListPresenter();
    }

    /** The rows of the kept accounts. */
    static List<LoginUserItem> loadItems() {
        List<LoginUserItem> items = new ArrayList<>();
        for (RecentLoginEntity login : LoginHelper.getInstance().getRecentLogins()) {
            LoginUserItem item = new LoginUserItem();
            // Shows the nickname, falling back to the account name when the nickname is null or
            // empty.
            item.userName = TextUtils.isEmpty(login.nickname) ? login.userName : login.nickname;
            item.loginType = login.loginType;
            item.coverUrl = login.head;
            item.login = login;
            items.add(item);
        }
        return items;
    }

    @Override
    public BaseModel createModel() {
        return this;
    }

    @Override
    public void attach(BaseModel model, MvpView view) {
        this.view = (LoginListContract.LoginView) view;
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, loginObserver);
    }

    @Override
    public void detach() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, loginObserver);
        view = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void start(String type, int from) {
        this.type = type;
        loadData();
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void loadData() {
        // Reads LoginHelper afresh on each call, so reload shows deletions and additions made
        // since the last load.
        view.showList(loadItems());
        view.hideLoading();
    }

    @Override
    public void onItemClick(int position, LoginUserItem item, View[] views) {
        RecentLoginEntity login = item.login;
        // An account with uid 0 or no kept password cannot log in directly, so the login page for
        // its login type opens, prefilled with the account name and extra info.
        if (login.uid == 0 || TextUtils.isEmpty(login.password)) {
            LoginHelper.startLogin(login.loginType, type, MainActivity.getInstance(), 0, true,
                    login.userName, login.extraInfo, "");
            return;
        }
        // Set before the login call so that the observer accepts its result.
        loggingIn = true;
        view.showProgressDialog();
        UserInfo user = new UserInfo(login.userName, login.password, login.extraInfo);
        // The type given to start goes with the login; it is null if start was never called.
        user.setExtraTwo(type);
        UserManager.getUserInfoMgr().login(user, "");
    }

    @Override
    public void deleteItem(int position, LoginUserItem item) {
        // Forgets the account in LoginHelper, then removes only that row instead of reloading the
        // list.
        LoginHelper.getInstance().removeRecentLogin(item.login.uid);
        view.remove(position);
    }

    @Override
    public void addOtherAccount() {
        view.openUserLogin();
    }
}
