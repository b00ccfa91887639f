/*
 * Implements the login backend on top of a WNS client obtained from the account service, which
 * also supplies uid checks, cookies and account-to-Bundle handling. auth dispatches on the
 * request's type string to one method per provider. Each provider sends a credential request whose
 * reply reaches AuthFinishCallback, or an inline callback for anonymous. A successful auth for a
 * registered account is immediately followed by a login request whose outcome is forwarded as the
 * auth result. Results reach callers as 0 or -1 with a Bundle using keys such as fail_code,
 * fail_msg and login_args. Accounts returned on success are stored through persistAccount.
 */
package app.login;

import android.os.Bundle;
import android.text.TextUtils;

import app.account.AccountService2;
import com.tencent.component.utils.LogUtil;
import com.tencent.wns.client.WnsClientImpl;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.lordaren.modular.component.login.login.LoginBasic;
import com.lordaren.modular.component.login.login.LoginUserSig;

import ipc.callback.AccountCallback;
import ipc.callback.BaseArgs;
import ipc.callback.DataCallback;
import ipc.callback.MessageCallback;
import ipc.callback.RequestCallback;
import ipc.callback.ServiceCallback;
import ipc.callback.StatusCallback;
import login.core.LoginConfig;

import java.util.HashMap;
import java.util.List;

/**
 * Login agent backed by the WNS client: authentication by account type, login, logout and account switching.
 */
public class WnsLoginAgent implements LoginAgent {

    /**
     * Client every request goes through. It is taken from the login host once in the constructor
     * and cannot be replaced afterwards.
     */
    public final WnsClientImpl wnsClient;
    /**
     * Account service used for push checks by uid, cookies, setting the current uid, and turning
     * an account into a result Bundle.
     */
    public AccountService2 loginHost;

    /**
     * Signature returned by getCachedUserSig, but only for the uid held in cachedUid and only
     * while its open id and A2 are non-empty.
     */
    public LoginUserSig userSig = new LoginUserSig();
    public String       cachedUid;
    /**
     * When non-empty, getUid returns this instead of the client's udid. It starts empty, so the
     * udid is used until something sets it.
     */
    public String       overrideUid = "";

    /**
     * loginHost must be non-null, because its WNS client is read here.
     */
    public WnsLoginAgent(AccountService2 loginHost) {
        this.loginHost = loginHost;
        this.wnsClient = loginHost.getWnsClient();
    }

    @Override
    public String getUid() {
        // TextUtils.isEmpty treats null and "" alike, so clearing the override either way falls
        // back to the client's udid.
        if (TextUtils.isEmpty(overrideUid)) {
            return wnsClient.getUdid();
        } else {
            return overrideUid;
        }
    }

    @Override
    public void refreshWKey(String uid) {
        LogUtil.g("WnsClient", "refreshWKey, uid: " + uid);
        wnsClient.refreshWKey(uid);
    }

    @Override
    public void login(LoginBasic.LoginArgs request, LoginCallback callback) {
        // The request carries the account in id and an optional display name in name.
        String account = request.id;
        String uid = request.name;
        // The type string is parsed for the level-based request. A missing or non-numeric type
        // gives -1.
        int type = parseIntOrDefault(request.type);

        LogUtil.g("WnsLoginAgent", "login: start login " + account + ", name " + uid + ", type " + request.type);

        // The same call, with false and no callback, also opens authPhone, authPhoneQuick, authQq
        // and authWechat. Its reply is not awaited before the login below is sent.
        wnsClient.sendTimedRequestAlt(account, false, null);

        // The name falls back to the account id when the request has none. For example, name null
        // and id "123" gives "123".
        String name = uid != null ? uid : account;

        LogUtil.g("WnsLoginAgent", "login: start login  nameAccount " + name);
        // The push preference comes from the host's check of the account id and travels with
        // whichever login request is sent.
        boolean pushEnable = loginHost.checkUid(request.id);
        LogUtil.g("WnsLoginAgent", "args.id:" + request.id + ",pushEnabled:" + pushEnable);
        // Comparing on the String.valueOf(2) side keeps a null type on the level-based branch
        // instead of throwing. Type "2" uses the flag request, which takes no name or level.
        if (String.valueOf(2).equals(request.type)) {
            wnsClient.sendFlagRequest(request.id, pushEnable, new LoginFinishCallback(request, callback));
        } else {
            // Other types send name, id and the parsed type as the level, so an unparsable type
            // arrives here as -1.
            wnsClient.sendFlaggedRequestWithLevel(name, request.id, false, pushEnable, new LoginFinishCallback(request, callback), type);
        }
    }

    @Override
    public void logout(LoginBasic.LogoutArgs request, LogoutCallback callback) {
        String account = request.id;

        LogUtil.g("WnsLoginAgent", "logout: start logout " + account);

        // A logout counts as manual unless the extras set fast_logout to true; a missing key
        // counts as manual.
        boolean manualLogout = !request.getExtras().getBoolean("fast_logout", false);
        wnsClient.sendTimedRequest(account, manualLogout, new ServiceCallback() {
            @Override
            public void onServiceReply(BaseArgs.AccountFlagArgs flagArgs, BaseArgs.ResultCodeArgs resultArgs) {
                // The callback is optional. Whatever result code the reply holds, it only learns
                // that the reply came.
                if (callback != null) {
                    callback.onLogoutFinished();
                }
            }
        });
    }

    @Override
    public Object queryLoginData(SigRequest request) {
        // Only a type name equal to LoginUserSig's fully qualified class name is answered. A null
        // typeName also yields null, because equals is called on the constant side.
        if (LoginUserSig.class.getName().equals(request.typeName)) {
            return buildUserSig(request.uid);
        } else {
            return null;
        }
    }

    @Override
    public void auth(LoginBasic.AuthArgs request, AuthCallback callback) {
        String method = request.type;

        // TextUtils.equals accepts a null type. An unknown or null type is only logged, and the
        // callback is not called at all.
        if (TextUtils.equals("wechat", method)) {
            authWechat(request, callback);
        } else if (TextUtils.equals("qq", method)) {
            authQq(request, callback);
        } else if (TextUtils.equals("phone", method)) {
            authPhone(request, callback);
        } else if (TextUtils.equals("phone_quick", method)) {
            authPhoneQuick(request, callback);
        } else if (TextUtils.equals("anonymous", method)) {
            authAnonymous(request, callback);
        } else {
            LogUtil.l("WnsLoginAgent", "auth: auth type " + method + " not supported");
        }
    }

    @Override
    public void requestVerifyCode(String uin, int type, String areaCode, String phoneNum, int sceneId, int actionType, final VerifyCodeCallback callback) {
        LogUtil.g("WnsLoginAgent", "requestVerifyCode: id " + uin);

        // The reply is judged in two stages. A non-zero transport resultCode fails first;
        // otherwise a non-zero bizCode fails. Only when both are zero does onSuccess run.
        wnsClient.sendMessageRequest(uin, type, areaCode, phoneNum, sceneId, actionType, new MessageCallback() {
            @Override
            public void onMessage(BaseArgs.OpenResultArgs request) {
                // Without a callback the reply is dropped.
                if (callback != null) {
                    Bundle result = new Bundle();

                    int resultCode = request.getResultCode();
                    int bizCode = request.getBizCode();
                    LogUtil.b("WnsLoginAgent", "getcode: " +
                            " resultCode: " + resultCode + ", errorMsg: " + request.getErrMsg() + " bizCode: " + bizCode);
                    if (resultCode != 0) {
                        LogUtil.b("WnsLoginAgent", "getcode: fail, resultCode: " + resultCode + ", errorMsg: " + request.getErrMsg() + " bizCode: " + bizCode);

                        result.putInt("fail_code", resultCode);
                        result.putString("fail_msg", request.getErrMsg());

                        // A transport failure passes the transport code, message and URL from the
                        // reply.
                        callback.onFailure(request.getResultCode(), request.getErrMsg(), request.getUrl());
                    } else {
                        if (bizCode != 0) {
                            LogUtil.b("WnsLoginAgent", "getcode: fail, resultCode: " + resultCode + ", errorMsg: " + request.getErrMsg() + " bizCode: " + bizCode);

                            result.putInt("fail_code", bizCode);
                            result.putString("fail_msg", request.getErrMsg());
                            result.putString("open_id", request.getOpenId());
                            result.putString("verify_id", request.getVerifyId());

                            // resultCode is 0 on this branch, so the callback is given bizCode
                            // as the failure code.
                            callback.onFailure(bizCode, request.getErrMsg(), request.getUrl());
                        } else {
                            LogUtil.g("WnsLoginAgent", "getcode success openid: " + request.getOpenId() + "  verifyId: " + request.getVerifyId());

                            result.putString("open_id", request.getOpenId());
                            result.putString("verify_id", request.getVerifyId());

                            // Only the verify id goes to the caller; the open id appears in the
                            // log alone.
                            callback.onSuccess(request.getVerifyId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Anonymous auth runs two chained requests. First comes a credential request with login type 2
     * and the request id as the name account. On success, a flag request follows for the returned
     * uid. The caller gets one result, from whichever stage ends the flow.
     */
    public final void authAnonymous(LoginBasic.AuthArgs request, final AuthCallback callback) {
        String udid = request.id;

        LogUtil.g("WnsLoginAgent", "auth: start auth with anonymous " + udid);

        BaseArgs.CredentialArgs credential = new BaseArgs.CredentialArgs();
        credential.setLoginType(2);
        credential.setNameAccount(udid);

        // A final alias lets the nested callbacks read the original request id.
        final LoginBasic.AuthArgs authArgs = request;
        wnsClient.sendCommandWithCallback(credential, new RequestCallback() {
            @Override
            public void onReply(BaseArgs.CredentialArgs req, BaseArgs.AccountResultArgs resultArgs) {
                Bundle result = new Bundle();
                int resultCode = resultArgs.getResultCode();
                LogUtil.g("WnsLoginAgent", "onAuthFinished -> resultCode " + resultCode);

                if (resultCode != 0) { //登录失败
                    result.putInt("fail_code", resultCode);
                    result.putString("fail_msg", resultArgs.getErrorMessage());
                    if (callback != null) {
                        callback.onResult(-1, result);
                    }
                    return;
                }

                AccountInfo accountInfo = resultArgs.getAccountInfo();
                String uid = accountInfo.getUserId().uid;
                // The account is stored and made the host's current uid before the second stage
                // starts, so both stay recorded even if that stage fails.
                persistAccount(accountInfo);
                loginHost.setUid(uid);
                // The push flag sent here is checked against the request id, while the flag placed
                // in the result below is checked against the returned uid.
                wnsClient.sendFlagRequest(uid, loginHost.checkUid(authArgs.id), new AccountCallback() {
                    @Override
                    public void onAccount(BaseArgs.LoginStateArgs args, BaseArgs.LoginResultArgs resultArgs) {
                        if (callback != null) {
                            Bundle oauthResult = new Bundle();
                            int resultCode = resultArgs.getResultCode();

                            if (resultCode == 0) {
                                boolean pushEnable = loginHost.checkUid(uid);
                                LogUtil.g("WnsLoginAgent", "onAuthFinished args.id:" + uid + ",pushEnabled:" + pushEnable);

                                LoginBasic.LoginArgs loginRequest = new LoginBasic.LoginArgs();
                                loginRequest.id = authArgs.id;
                                loginRequest.getExtras().putBoolean("push_enabled", pushEnable);
                                // login_args carries the original request id, not the uid, and
                                // holds the push flag in its extras.
                                oauthResult.putParcelable("login_args", loginRequest);

                                // The Bundle the host returns replaces the local one before it
                                // reaches the caller.
                                oauthResult = loginHost.handleAccountCallback(oauthResult, resultArgs.getAccountInfo());
                                callback.onResult(0, oauthResult);
                            } else {
                                oauthResult.putInt("fail_code", resultCode);
                                oauthResult.putString("fail_msg", resultArgs.getErrMsg());

                                callback.onResult(-1, oauthResult);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Phone auth forwards the password, the payload, and the session_id and sms_id extras. Missing
     * extras are passed on as null by Bundle.getString.
     */
    public final void authPhone(LoginBasic.AuthArgs request, AuthCallback callback) {
        String account = request.id;

        LogUtil.g("WnsLoginAgent", "auth: start auth with phone " + account);

        wnsClient.sendTimedRequestAlt(account, false, null);

        String password = request.password;
        String payload = request.payload;
        String sessionId = request.getExtras().getString("session_id");
        String smsId = request.getExtras().getString("sms_id");

        wnsClient.sendAuthRequest(account, password, payload, sessionId, smsId, new AuthFinishCallback(request, callback));
    }

    /**
     * Quick phone auth sends only the account id, in the position the other providers use for a
     * secret.
     */
    public final void authPhoneQuick(LoginBasic.AuthArgs request, AuthCallback callback) {
        String account = request.id;

        LogUtil.g("WnsLoginAgent", "auth: start auth with phone quick " + account);

        wnsClient.sendTimedRequestAlt(account, false, null);

        String password = account;
        wnsClient.sendSimpleRequest(password, new AuthFinishCallback(request, callback));
    }

    /**
     * QQ auth passes the password and a numeric access token. A non-empty EXT_INVITE_CODE extra
     * switches to the variant that also carries the invite code.
     */
    public final void authQq(LoginBasic.AuthArgs request, AuthCallback callback) {
        String account = request.id;

        LogUtil.g("WnsLoginAgent", "auth: start auth with qq " + account);

        wnsClient.sendTimedRequestAlt(account, false, null);

        String password = request.password;
        long accessToken = request.accessToken;
        // The "" default means a missing or null extra takes the plain path, so isEmpty never sees
        // null.
        String code = request.getExtras().getString("EXT_INVITE_CODE", "");
        if (code.isEmpty()) {
            wnsClient.sendPayloadRequestSimple(account, password, accessToken, new AuthFinishCallback(request, callback));
        } else {
            LogUtil.g("WnsLoginAgent", "use invite code :" + code);
            wnsClient.sendPayloadRequest(account, password, accessToken, new AuthFinishCallback(request, callback), null, code);
        }
    }

    /**
     * WeChat auth sends the account id with a fixed 1 as the third argument. As with QQ, an invite
     * code selects the variant that includes it.
     */
    public final void authWechat(LoginBasic.AuthArgs request, AuthCallback callback) {
        String account = request.id;

        LogUtil.g("WnsLoginAgent", "auth: start auth with wechat " + account);

        wnsClient.sendTimedRequestAlt(account, false, null);

        String password = account;
        String code = request.getExtras().getString("EXT_INVITE_CODE", "");
        if (code.isEmpty()) {
            wnsClient.sendBytesRequestSimple(password, new AuthFinishCallback(request, callback), 1);
        } else {
            LogUtil.g("WnsLoginAgent", "use invite code :" + code);
            wnsClient.sendBytesRequest(password, new AuthFinishCallback(request, callback), 1, null, code);
        }
    }

    /**
     * Returns the in-memory signature only when uid is non-null, equals cachedUid, and both the
     * open id and A2 byte arrays are non-empty. Any other case gives null; for example, a matching
     * uid with a zero-length A2 still returns null.
     */
    public final LoginUserSig getCachedUserSig(String uid) {
        if (uid != null && uid.equals(cachedUid) && userSig.getOpenId() != null && userSig.getOpenId().length > 0 && userSig.getA2() != null && userSig.getA2().length > 0) {
            return userSig;
        }
        return null;
    }

    //a2, b2
    public final LoginUserSig buildUserSig(String uid) {
        // Builds a signature from the uid's A2 ticket, its B2 ticket, and a type and open id read
        // from cookies first and from the WNS account info second. A null uid returns null before
        // any lookup.
        if (uid == null) {
            LogUtil.b("WnsLoginAgent", "userSig: uid is null");
            return null;
        }

        A2Ticket a2Ticket = wnsClient.getA2Ticket(uid);

        B2Ticket b2Ticket = wnsClient.getB2TicketByString(uid, 3);
        // type stays -1 unless a cookie or the account info supplies one. A non-numeric cookie
        // type also ends up as -1.
        int type = -1;
        String openId = null;

        // get info from cookies first
        HashMap<String, String> cookies = loginHost.getCookies(uid);

        // The cookies for type and openId are checked separately. A cookie can supply the type
        // while the open id still comes from WNS, and in that case the account info's login type
        // overwrites the cookie type.
        if (!TextUtils.isEmpty(cookies.get("type"))) {
            type = parseIntOrDefault(cookies.get("type"));

        }
        if (!TextUtils.isEmpty(cookies.get("openId"))) {
            openId = cookies.get("openId");
        }

        // if not found, get it from WNS
        if (openId == null) {
            // Account info is consulted only when no cookie supplied an open id.
            AccountInfo accountInfo = wnsClient.getAccountInfo(uid);
            if (accountInfo != null) {
                type = accountInfo.getLoginType();
            }
            if (accountInfo != null) {
                openId = accountInfo.getOpenId();
            }
        }

        // If the open id or either ticket is missing, no partial signature is built. The method
        // falls back to the cached signature, which may itself be null.
        if (openId == null || a2Ticket == null || b2Ticket == null) {
            LoginUserSig userSig = getCachedUserSig(uid);
            if (userSig == null) {
                LogUtil.b("WnsLoginAgent", "userSig: fail to retrieve unreliable ticket for " + uid);
            }
            return userSig;
        }

        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] openIdUtf8Bytes = openId.getBytes();

        // The new signature is returned as is; neither userSig nor cachedUid is updated.
        LoginUserSig sig = new LoginUserSig(type,
                openIdUtf8Bytes,
                a2Ticket.getA2(),
                b2Ticket.getB2(),
                b2Ticket.getB2Key());
        return sig;
    }

    @Override
    public void switchAccount(BaseArgs.LoginAuthArgs request, long source, AuthCallback callback) {
        // SwitchCallback handles the reply and reports through the same 0 or -1 Bundle convention
        // as auth.
        wnsClient.sendQuery(request, new SwitchCallback(request, source, callback));
    }

    @Override
    public List<AccountInfo> getAccounts() {
        return wnsClient.getAccountList();
    }

    /**
     * Handles the reply to a switch query whose action is login or auth and reports the outcome
     * once. The callback must be non-null, because it is invoked without a check.
     */
    public class SwitchCallback extends DataCallback {
        public final AuthCallback callback;
        public final BaseArgs.LoginAuthArgs request;
        public final long source;

        public SwitchCallback(BaseArgs.LoginAuthArgs request, long source, AuthCallback callback) {
            this.request = request;
            this.callback = callback;
            this.source = source;
        }

        @Override
        public void onData(BaseArgs.LoginAuthArgs authQuery, BaseArgs.LoginFlowArgs result) {
            Bundle oauthResult = new Bundle();
            // Example: result code 0 with biz code 1005 becomes 1005 and fails. A non-zero result
            // code fails with that code, whatever the biz code is.
            int resultCode = result.getResultCode();
            // the business code only counts once the request itself succeeded
            if (resultCode == 0) {
                resultCode = result.getBizCode();
            }
            LogUtil.g("WnsLoginAgent", "onSwitchFinished -> error code " + resultCode);

            // Auth info is read before branching because the failure path also uses it, to return
            // the A2 ticket and the account name.
            BaseArgs.AuthInfoArgs oauthResultTmp = result.getAuthInfo();

            if (resultCode != 0) {
                oauthResult.putInt("fail_code", resultCode);
                oauthResult.putString("fail_msg", result.getErrMsg());
                // On failure, A2 bytes are decoded into getuid_result_openkey and a non-empty
                // account name goes into getuid_result_openid, the same keys AuthFinishCallback
                // fills.
                if (oauthResultTmp != null && oauthResultTmp.getTicket() != null && oauthResultTmp.getTicket().getA2() != null) {
                    oauthResult.putString("getuid_result_openkey", new String(oauthResultTmp.getTicket().getA2()));
                }
                if (oauthResultTmp != null && oauthResultTmp.getAccountInfo() != null && !TextUtils.isEmpty(oauthResultTmp.getAccountInfo().getAccountName())) {
                    oauthResult.putString("getuid_result_openid", oauthResultTmp.getAccountInfo().getAccountName());
                }
                callback.onResult(-1, oauthResult);
                return;
            }

            AccountInfo accountInfo;
            // A login action takes the account from the login info, and an auth action takes it
            // from the auth info. Missing data fails with -1000002 or -1000001 respectively.
            if (TextUtils.equals(authQuery.getAction(), "login")) {
                accountInfo = result.getLoginInfo();
                if (null == accountInfo) {
                    LogUtil.g("WnsLoginAgent", "onSwitchFinished -> Login info is null");
                    oauthResult.putInt("fail_code", -1000002);
                    callback.onResult(-1, oauthResult);
                    return;
                }
                // Storing first stamps a zero login time onto this same object before the host
                // sees it.
                persistAccount(accountInfo);
                // The host's return value is discarded here, so only changes it makes to
                // oauthResult itself reach the caller.
                loginHost.handleAccountCallback(oauthResult, accountInfo);
            } else if (TextUtils.equals(authQuery.getAction(), "auth")) {
                if (oauthResultTmp == null || oauthResultTmp.getAccountInfo() == null) {
                    LogUtil.g("WnsLoginAgent", "onSwitchFinished -> OAuthResult is null");
                    oauthResult.putInt("fail_code", -1000001);
                    callback.onResult(-1, oauthResult);
                    return;
                }
                accountInfo = oauthResultTmp.getAccountInfo();
                persistAccount(accountInfo);
                loginHost.handleAccountCallback(oauthResult, accountInfo);
            }
            // An action that is neither login nor auth skips account handling yet still reports
            // success, with login_args carrying the uid from the reply.
            LoginBasic.LoginArgs loginRequest = new LoginBasic.LoginArgs();
            loginRequest.id = result.getUid();
            oauthResult.putParcelable("login_args", loginRequest);
            callback.onResult(0, oauthResult);
        }
    }

    /**
     * Turns a credential reply into an auth result. For a successful, registered account it starts
     * a login and lets that login's outcome become the caller's result.
     */
    public class AuthFinishCallback extends StatusCallback {
        public final AuthCallback      callback;
        public final LoginBasic.AuthArgs authArgs;

        public AuthFinishCallback(LoginBasic.AuthArgs authArgs, AuthCallback callback) {
            this.authArgs = authArgs;
            this.callback = callback;
        }

        @Override
        public void onStatus(BaseArgs.CredentialArgs request, BaseArgs.AuthInfoArgs authResult) {
            Bundle result = new Bundle();
            int code = authResult.getResultCode();
            int bizCode = authResult.getBizResultCode();
            // A transport failure reports its own code and keeps the biz code under bizCode. A
            // zero code with a non-zero biz code instead reports the biz code as fail_code, plus
            // any A2 and account name.
            if (code != 0) {
                LogUtil.b("WnsLoginAgent", "auth: fail, resultCode: " + code + ", errorMsg: " + authResult.getErrorMessage() + "bizCode: " + bizCode);
                result.putInt("fail_code", code);
                result.putString("fail_msg", authResult.getErrorMessage());
                result.putInt("bizCode", bizCode);
                notifyResult(-1, result);
            } else {
                if (bizCode != 0) {
                    LogUtil.b("WnsLoginAgent", "auth: fail, resultCode: " + code + ", errorMsg: " + authResult.getErrorMessage() + "bizCode: " + bizCode);
                    result.putInt("fail_code", bizCode);
                    result.putString("fail_msg", authResult.getErrorMessage());
                    if (authResult.getTicket() != null && authResult.getTicket().getA2() != null) {
                        result.putString("getuid_result_openkey", new String(authResult.getTicket().getA2()));
                    }
                    if (authResult.getAccountInfo() != null && !TextUtils.isEmpty(authResult.getAccountInfo().getAccountName())) {
                        result.putString("getuid_result_openid", authResult.getAccountInfo().getAccountName());
                    }
                    notifyResult(-1, result);
                } else {
                    // On full success the reply must carry account info, which is read directly.
                    AccountInfo accountInfo = authResult.getAccountInfo();
                    authResult.getBizBuffer();

                    // Accounts that are not registered never reach login and end in the branch
                    // below.
                    if (accountInfo.isRegistered()) {
                        String uid = accountInfo.getUserId().uid;
                        persistAccount(accountInfo);
                        LogUtil.g("WnsLoginAgent", "auth: succeed, uid: " + uid);
                        LoginBasic.LoginArgs loginRequestArgs = new LoginBasic.LoginArgs();
                        loginRequestArgs.id = authArgs.id;
                        boolean pushEnable = authArgs.getExtras().getBoolean("push_enabled", false);
                        // The push flag sent with the login comes from the host's check of the
                        // returned uid.
                        pushEnable = loginHost.checkUid(uid);
                        LogUtil.g("WnsLoginAgent", "onAuthFinished args.id:" + uid + ",pushEnabled:" + pushEnable);

                        // A non-zero push_flags extra and a true push flag are copied onto the
                        // login args; zero or false leaves those keys out.
                        int currentpush = authArgs.getExtras().getInt("push_flags", 0);
                        if (pushEnable) {
                            loginRequestArgs.getExtras().putBoolean("push_enabled", pushEnable);
                        }
                        if (currentpush != 0) {
                            loginRequestArgs.getExtras().putInt("push_flags", currentpush);
                        }

                        // log in right after a successful auth and report both steps as one result
                        wnsClient.sendFlaggedRequestWithLevel(accountInfo.getAccountName(), uid, false, pushEnable, new LoginFinishCallback(loginRequestArgs, null) {
                            // This override sends the login outcome to the outer auth callback,
                            // since no login callback is given here. A failure keeps the login's
                            // fail_code and fail_msg, and a success adds login_args.
                            @Override
                            public void notifyResult(int result, Bundle extra) {
                                if (result != 0) {
                                    extra.putInt("fail_code", extra.getInt("fail_code"));
                                    extra.putString("fail_msg", extra.getString("fail_msg"));
                                    AuthFinishCallback.this.notifyResult(-1, extra);
                                } else {
                                    extra.putParcelable("login_args", loginRequestArgs);
                                    extra.putParcelable("account", extra.getParcelable("account"));
                                    AuthFinishCallback.this.notifyResult(0, extra);
                                }
                            }
                        }, accountInfo.getLoginType());

                    } else {
                        // With LoginConfig.enabled set, an unregistered account throws instead of
                        // reporting. Otherwise the caller gets -1 with fail_code and bizCode both
                        // set to -1.
                        if (LoginConfig.enabled) {
                            throw new RuntimeException("town 不需要注册流程，请后台同学排查");
                        } else {
                            LogUtil.b("WnsLoginAgent", "town 不需要注册流程，请后台同学排查");
                            result.putInt("fail_code", -1);
                            result.putString("fail_msg", authResult.getErrorMessage());
                            result.putInt("bizCode", -1);
                            notifyResult(-1, result);
                        }
                    }
                }
            }
        }

        /**
         * The call is skipped when no auth callback was given; the chained login override above
         * also routes through here.
         */
        public void notifyResult(int result, Bundle extra) {
            if (callback != null) {
                callback.onResult(result, extra);
            }
        }
    }

    /**
     * Maps a WNS login reply to 0 or -1. Code 0 with account info stores the account and passes on
     * the host's Bundle; any other case fails with a fail_code in extra.
     */
    public class LoginFinishCallback extends AccountCallback {
        public final LoginCallback      callback;
        public final LoginBasic.LoginArgs loginArgs;

        public LoginFinishCallback(LoginBasic.LoginArgs loginArgs, LoginCallback callback) {
            this.loginArgs = loginArgs;
            this.callback = callback;
        }

        @Override
        public void onAccount(BaseArgs.LoginStateArgs arg, BaseArgs.LoginResultArgs loginResultTmp) {
            LogUtil.l("WnsLoginAgent", "login: finish(from WNS)");

            int resultCode = loginResultTmp.getResultCode();
            Bundle extra = new Bundle();
            // Example: codes 1 and 2 both report fail_code 16, code 7 reports 7, and code 0
            // without an account reports 0 as the fail code.
            switch (resultCode) {
                case 0: {
                    AccountInfo account = loginResultTmp.getAccountInfo();
                    if (account != null) {
                        LogUtil.g("WnsLoginAgent", "login: succeed");
                        // Storing first stamps a zero login time onto the same object before the
                        // host builds the result.
                        persistAccount(account);
                        notifyResult(0, loginHost.handleAccountCallback(extra, account));
                    } else {
                        LogUtil.b("WnsLoginAgent", "login: fail, account is null");
                        extra.putInt("fail_code", resultCode);
                        notifyResult(-1, extra);
                    }
                    // Success returns here, so the closing failure log runs only for non-zero
                    // codes.
                    return;
                }
                case 1:
                    extra.putInt("fail_code", 16);
                    notifyResult(-1, extra);
                    break;

                case 2:
                    extra.putInt("fail_code", 16);
                    notifyResult(-1, extra);
                    break;

                default:
                    extra.putInt("fail_code", resultCode);
                    notifyResult(-1, extra);
                    break;
            }
            LogUtil.g("WnsLoginAgent", "login: fail, resultCode=" + resultCode);
        }

        /**
         * Overridden by AuthFinishCallback's chained login so that one login reply can finish an
         * auth flow. The base version forwards to an optional login callback.
         */
        public void notifyResult(int result, Bundle extra) {
            if (callback != null) {
                callback.onResult(result, extra);
            }
        }
    }

    /**
     * When the login time is 0 it is set to the current time in milliseconds before the account is
     * stored under its uid.
     */
    public final void persistAccount(AccountInfo accountInfo) {
        if (accountInfo.getLoginTime() == 0) {
            LogUtil.g("WnsLoginAgent", "accountInfo loginTime is 0, need setLoginTime.");
            accountInfo.setLoginTime(System.currentTimeMillis());
        }
        // Callers must pass account info that has a user id, since both are dereferenced here.
        wnsClient.setAccountInfo(accountInfo.getUserId().uid, accountInfo);
    }

    /**
     * Parses a decimal int and returns -1 for null, empty, non-numeric or out-of-range text. For
     * example, "2" gives 2, while "abc" and "3000000000" both give -1.
     */
    public static int parseIntOrDefault(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
