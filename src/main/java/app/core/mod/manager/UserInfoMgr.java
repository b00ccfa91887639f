package app.core.mod.manager;

import app.base.ui.login.LoginHelper;

import java.util.List;
import java.util.Map;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.service.user.BindPhoneStateListener;
import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.base.bean.UserInfo;
import app.main.mod.vip.VipInfoRequest;
import app.main.ui.helper.VipInfoListener;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.core.observers.VipObserver;
import cn.zenrevik.base.utils.MapParser;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;
import lib.core.util.codec.LoginChecker;

/**
 * The user of this process: the logged-in user's record, or a blank one (login status
 * {@link UserInfo#MODE_ZERO}, not logged in) while nobody is logged in.
 */
public class UserInfoMgr {

    private volatile UserInfo userInfo = new UserInfo();

    private volatile int bindPhoneState = -1;

    private volatile int logoutCount = 0;

    UserInfoMgr() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** {@link UserInfo#MODE_ZERO} when nobody is logged in, else the user's login status. */
    public int getLoginStatus() {
        return userInfo.getLoginStatus();
    }

    /** How the user logged in ({@link UserInfo#CODE_ZERO}: the app's own account). */
    public String getLoginType() {
        return userInfo.getLoginType();
    }

    /** Sets how the user logs in; with save, also as the last login type that the login pages mark. */
    public void setLoginType(String type, boolean save) {
        userInfo.setLoginType(type);
        if (save) {
            ConfigStore.setString("", "login_last_type", type, false);
        }
    }

    /** The one-key login of the phone's carrier: its SDK is not in the program. */
    public boolean isCarrierLogin() {
        return false;
    }

    public String getCarrierToken() {
        return null;
    }

    /** Whether the user's phone is bound: 1 bound, 0 not, -1 not known yet (see {@link #fetchBindPhoneState}). */
    public int getBindPhoneState() {
        return bindPhoneState;
    }

    /**
     * Asks the account server what the user has bound; the bind record takes the answer and the
     * listener hears the phone's state (-1 when the server did not answer).
     */
    public void fetchBindPhoneState(final BindPhoneStateListener listener) {
        String url = UserInfoRequestFactory.getUserBindInfo(String.valueOf(userInfo.getUid()), userInfo.getSid(), "");
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Map<String, String> answer = MapParser.parse(response.replaceAll("\r\n", ""));
                if (answer != null && "200".equals(answer.get("status")) && answer.get("hasBind") != null) {
                    try {
                        bindPhoneState = Integer.parseInt(answer.get("hasBind"));
                        UserBindInfoBean.getInstance().setHasBind(bindPhoneState);
                        UserBindInfoBean.getInstance().setMobile(answer.get("mobile"));
                    } catch (NumberFormatException e) {
                        bindPhoneState = -1;
                    }
                }
                listener.onFetchBindPhoneState(bindPhoneState);
            }

            @Override
            public void onFailure(HttpResponse response) {
                listener.onFetchBindPhoneState(-1);
            }
        });
    }

    /** The user's record becomes info. */
    public void updateUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Logs the user out (type: who asked, as the observers hear it): the record becomes blank. */
    public void logout(final int type) {
        final String uid = String.valueOf(userInfo.getUid());
        logoutCount++;
        userInfo = new UserInfo();
        bindPhoneState = -1;
        UserBindInfoBean.getInstance().clear();
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_USERINFO,
                new ObserverManager.ObserverCallback<IUserInfoMgrObserver>() {
                    @Override
                    public void call() {
                        ob.IUserInfoMgrObserver_OnLogout(true, uid, type);
                    }
                });
    }

    /**
     * Logs in at the account server with the account (or phone) and password (or text-message code,
     * with its time stamp) of info, from the page that psrc names. On success info becomes the
     * logged-in user; either way the login observers hear the result: the user id and session, or
     * the server's status and message.
     */
    public void login(final UserInfo info, String psrc) {
        String url = UserInfoRequestFactory.getLoginUrl(info.getIdentifier(), info.getSecretKey(),
                info.getExtraInfo(), info.getExtraTwo(), psrc);
        final int count = logoutCount;
        new HttpRequest().asyncGet(url, new HttpCallback() {
            @Override
            public void IHttpNotifyStart(HttpRequest request, int totalSize, HttpResponse response) {
            }

            @Override
            public void IHttpNotifyProgress(HttpRequest request, int totalSize, int currentSize, byte[] data, int length) {
            }

            @Override
            public void IHttpNotifyFinish(HttpRequest request, HttpResponse response) {
                String data = response.getData() == null ? null : LoginChecker.decode(response.getData());
                Map<String, String> answer = data == null ? null : MapParser.parse(data.replaceAll("\r\n", ""));
                if (answer != null && "200".equals(answer.get("status"))) {
                    if (count != logoutCount) {
                        return;
                    }
                    try {
                        info.setUid(Integer.parseInt(answer.get("uid")));
                    } catch (NumberFormatException e) {
                        notifyLogin(false, answer.get("status"), answer.get("msg"));
                        return;
                    }
                    info.setSid(answer.get("sid"));
                    info.setNoPwdFlag(answer.get("noPwd"));
                    if (info.getLoginType() == null) {
                        info.setLoginType(UserInfo.CODE_ZERO);
                    }
                    info.setLoginStatus(UserInfo.MODE_ONE);
                    userInfo = info;
                    LoginHelper.getInstance().addRecentLogin(info);
                    notifyLogin(true, String.valueOf(info.getUid()), info.getSid());
                } else {
                    notifyLogin(false, answer == null ? null : answer.get("status"), answer == null ? null : answer.get("msg"));
                }
            }

            @Override
            public void IHttpNotifyFailed(HttpRequest request, HttpResponse response) {
                notifyLogin(false, String.valueOf(response.statusCode), null);
            }
        });
    }

    /**
     * Reads the logged-in user's record again (after a payment, say): the account server's login
     * with the account the user logged in with, whose observers hear the result. Nobody logged in:
     * nothing to read.
     */
    public void refresh() {
        refresh("");
    }

    /** As {@link #refresh()}, the login counted to the page that psrc names. */
    public void refresh(String psrc) {
        UserInfo info = userInfo;
        if (info.getLoginStatus() != UserInfo.MODE_ZERO) {
            login(info, psrc);
        }
    }

    /** The user's first VIP entry, or null when the user has none. */
    public VipUserInfo getVipInfo() {
        List<VipUserInfo> vips = userInfo.getVipList();
        return vips == null || vips.isEmpty() ? null : vips.get(0);
    }

    /** The user's VIP entries, as the VIP server answered them. */
    public void updateVipInfos(List<VipUserInfo> vips) {
        userInfo.setVipList(vips);
    }

    /**
     * Asks the VIP server for the user's VIP entries again (after a VIP payment); when it answers
     * with entries they become the user's and the VIP observers hear of the change.
     */
    public void refreshVipInfo() {
        new VipInfoRequest(new VipInfoListener() {
            @Override
            public void onSuccess(List<VipUserInfo> vipList, List<Music> musics, List<AlbumInfo> albums) {
                if (vipList != null && !vipList.isEmpty()) {
                    updateVipInfos(vipList);
                    ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_VIP,
                            new ObserverManager.ObserverCallback<VipObserver>() {
                                @Override
                                public void call() {
                                    ob.onVipChanged();
                                }
                            });
                }
            }

            @Override
            public void onFail() {
            }
        }).request(null);
    }

    private static void notifyLogin(final boolean success, final String first, final String second) {
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_USERINFO,
                new ObserverManager.ObserverCallback<IUserInfoMgrObserver>() {
                    @Override
                    public void call() {
                        ob.IUserInfoMgrObserver_OnLogin(success, first, second);
                    }
                });
    }
}
