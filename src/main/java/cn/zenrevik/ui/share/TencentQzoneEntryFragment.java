/*
 * Lets the user edit a share text of at most 140 characters and post it, with a target link and
 * optional images, to Qzone through the Tencent SDK. Callers set msgInfo or the music name and
 * artist fields, plus optional mImageUrl and isSendImg, before the view is created; onCreateView
 * then fills the editor, the counter and the preview picture. Tapping the title bar's right button
 * runs doShare, which shows a progress dialog, optionally fetches an image address over HTTP, and
 * then calls share. share passes through LoginGuard, reads the stored Qzone token and either sends
 * the share or starts a new Tencent login. QzoneShareListener turns the SDK result into toasts,
 * removal of stored auth, a new login, or share observer notifications.
 */
package cn.zenrevik.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import com.lordaren.modular.common.base.util.KeyboardUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.core.observers.ShareObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.userinfo.OAuthManager;
import cn.zenrevik.ui.userinfo.TencentOAuthUiListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import lib.app.base.image.ImageLoader;
import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import lib.core.modules.share.QzoneOAuth;
import lib.core.modules.share.ShareTextConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class TencentQzoneEntryFragment extends BaseFragment implements KwTitleBar.OnBackClickListener, KwTitleBar.OnRightClickListener {
    private static final String TAG = "TencentQzoneEntryFragment";
    /**
     * Tag given to every ImageUrlListener created here; on a successful fetch, IHttpNotifyFinish
     * calls share only when the listener's tag equals this value.
     */
    public static String HTTP_GET_IMAGE = "get_image_url";
    private View mView;
    private Activity mActivity;
    private EditText mEtContent;
    private TextView mContentTip;
    private Tencent mTencent;
    /**
     * Used for the default text and title only when msgInfo is null, so it must be set before
     * onCreateView.
     */
    public String musicName = "";
    public String musicArtist = "";
    /**
     * Sent as targetUrl and counted against the 140-character limit; onCreateView replaces it with
     * msgInfo's image URL when msgInfo is set, and share refuses to send while it is empty.
     */
    public String shareUrl = "";
    /**
     * When set, it supplies the text, title, target link and the preview and extra image; when
     * null, the music fields are used instead.
     */
    public ShareMsgInfo msgInfo = null;
    /**
     * Address fetched before sharing; a null value makes doShare skip the fetch and call share
     * directly.
     */
    public String mImageUrl = null;
    private QzoneOAuth mQzoneOAuth = null;
    private SimpleDraweeView mArtistPicView;
    private KwTitleBar mTitleBar;
    private ProgressDialog progressDialog = null;
    /**
     * Holds the listener passed to the most recent mTencent.login call.
     */
    private TencentOAuthUiListener tencentOAuthUiListener;
    /**
     * Read once in onCreateView, so it must be set before the view is created; true paints the
     * root view white.
     */
    public boolean isSendImg = false;
    /**
     * Response body of the mImageUrl fetch; when non-null, it is placed first in the imageUrl
     * list.
     */
    private String mSendImageUrl = null;

    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // Deletes characters just before the cursor until the text fits 140 characters. For
            // example, with 141 characters and the cursor at the end, one pass deletes index 140
            // and the loop stops. The watcher is detached meanwhile because each delete would
            // otherwise fire afterTextChanged again.
            int i = mEtContent.getSelectionStart(); // 获取光标所在位置
            int j = mEtContent.getSelectionEnd();
            mEtContent.removeTextChangedListener(watcher);
            while (s.toString().length() > 140 && i > 0 && j >= 0) // 当输入字符个数超过限制的大小时,进行截断操作
            {
                s.delete(i - 1, j);
                i--;
                j--;
            }
            mEtContent.setSelection(i);
            mEtContent.addTextChangedListener(watcher);
            // The remaining count subtracts both the text and shareUrl; for example, 50 characters
            // of text with a 30-character link shows 60/140.
            mContentTip.setText((140 - mEtContent.getText().toString().length() - shareUrl.length()) + "/140");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.share_weibo, container, false);
        if (isSendImg) {
            mView.setBackgroundColor(App.getInstance().getResources().getColor(com.mbridge.msdk.R.color.white));
        }

        mTitleBar = (KwTitleBar) mView.findViewById(R.id.mine_header);
        mTitleBar.setMainTitle("分享到QQ空间")
                .setBackListener(this)
                .setRightListener(this);
        mEtContent = (EditText) mView.findViewById(R.id.weibo_share_edit);
        mContentTip = (TextView) mView.findViewById(R.id.weibo_share_edit_tip);
        // The watcher is attached before setText below, so the initial text also passes through
        // the 140-character trim.
        mEtContent.addTextChangedListener(watcher);
        mTencent = OAuthManager.getTencent();
        String content = "";
        mArtistPicView = (SimpleDraweeView) mView.findViewById(R.id.weibo_share_artist_pic);
        // The text comes from msgInfo's extra when that is present, else from its content, and the
        // image URL becomes the share target link.
        if (msgInfo != null) {
            if (TextUtils.isEmpty(msgInfo.getExtra())) {
                content = msgInfo.getContent();
            } else {
                content = msgInfo.getExtra();
            }
            shareUrl = msgInfo.getImageUrl();

            if (!TextUtils.isEmpty(msgInfo.getLink())) {
                // The link serves here as the preview picture, and share also adds it as an extra
                // image.
                setNetImage();
            }
        } else {
            // A custom format is used only when it contains %s, and it receives the artist, the
            // name and an empty string as arguments.
            if (ShareTextConfig.format != null && ShareTextConfig.format.indexOf("%s") >= 0) {
                content = String.format(ShareTextConfig.format, musicArtist, musicName, "");
            } else {
                content = getResources().getString(R.string.music_share_default, musicName, "");
            }
        }
        mEtContent.setText(content);
        // The filter caps typed text at 140 minus the link length; for example, a 30-character
        // link allows 110 characters, so typing cannot push the counter below zero.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140 - shareUrl.length())});
        mContentTip.setText((140 - content.length() - shareUrl.length()) + "/140");
        // The activity later used to read and remove stored auth comes from
        // MainActivity.getInstance(), not from getActivity().
        mActivity = MainActivity.getInstance();
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, mView);
        return mView;
    }

    @Override
    public void Resume() {
        super.Resume();
    }

    @Override
    public void onBackStack() {
        doFinish();
    }

    /**
     * Hides the keyboard from the view at once, then queues a task through ObserverManager.post
     * with 250 that hides it for the activity and closes the swipe-back layout.
     */
    private void doFinish() {
        cn.zenrevik.ui.utils.KeyboardUtils.hideKeyboard(mView);
        ObserverManager.getInstance().post(250, new ObserverManager.Task() {

            @Override
            public void call() {
                KeyboardUtils.hideSoftInputForActivity(getActivity());
                cn.zenrevik.ui.utils.KeyboardUtils.closeSwipeBackLayout(getSwipeBackLayout());

            }
        });
    }

    @Override
    public void onRightClick() {
        doShare();
    }

    /**
     * Stops with a toast when offline and silently when no Tencent instance exists. Otherwise it
     * shows the progress dialog and runs share, fetching mImageUrl first when one is set.
     */
    private void doShare() {
        if (!NetworkStateUtil.isNetworkAvailable()) {
            ToastUtils.show("网络连接不可用");
            return;
        }
        if (mTencent == null) {
            return;
        }
        // The dialog is created only when none exists yet and is shown for every share. It is
        // cancelled later but the field is never cleared.
        if (progressDialog == null) {
            progressDialog = new ReportProgressDialog(getActivity());
            progressDialog.setMessage("正在发送..");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();

        if (mImageUrl != null) {
            getImageUrl();
        } else {
            share();
        }
    }

    /**
     * Runs an asynchronous GET with a 10000L timeout; the result arrives in ImageUrlListener.
     */
    private void getImageUrl() {
        HttpRequest hr = new HttpRequest();
        hr.setTimeout(10000L);
        hr.asyncGet(mImageUrl, new ImageUrlListener(HTTP_GET_IMAGE));
    }

    /**
     * A failure or non-OK response still calls share, only without a fetched image; a successful
     * body is stored as mSendImageUrl before share runs.
     */
    class ImageUrlListener implements HttpCallback {
        private String tag;

        public ImageUrlListener(String tag) {
            this.tag = tag;
        }

        public void IHttpNotifyStart(HttpRequest req, int contentLen,
                                     HttpResponse resp) {
            Logger.info(TAG, "start to get imageUrl");
        }

        public void IHttpNotifyProgress(HttpRequest req, int currPos,
                                        int contentLen, byte[] buffer, int bufferSize) {

        }

        public void IHttpNotifyFailed(HttpRequest req, HttpResponse resp) {
            share();
        }

        public void IHttpNotifyFinish(HttpRequest req, HttpResponse resp) {
            // Success needs both an OK status and non-null data, and the content string is stored
            // as is, without parsing.
            if (resp.isOk() && resp.getData() != null) {
                String result = resp.getContentString();
                if (HTTP_GET_IMAGE.equals(tag)) {
                    mSendImageUrl = result;
                    share();
                }
            } else {
                share();
            }
        }
    }

    private void share() {
        LoginGuard.check(new LoginGuard.FragmentCallback() {
            @Override
            public void onPassed() {
                // The dialog is cancelled before the checks below, so neither the early returns
                // nor the login branch leave it showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                mQzoneOAuth = ShareUtils.getQzoneOAuth(mActivity);
                // A share needs a token judged valid from its expiry value and a non-empty openId;
                // otherwise a new login starts and this share is not sent.
                if (ShareUtils.isAccessTokenValid(mQzoneOAuth.getExpiresIn()) && !"".equals(mQzoneOAuth.getOpenId())) {
                    String content = mEtContent.getText().toString();
                    if ("".equals(content)) {
                        ToastUtils.show("发送失败-分享内容不能为空");
                        return;
                    }
                    // shareUrl becomes the targetUrl below, so a share without a link is refused.
                    if (TextUtils.isEmpty(shareUrl)) {
                        ToastUtils.show("分享内容不能为空");
                        return;
                    }

                    // Credentials are copied onto the shared Tencent instance right before each
                    // share.
                    mTencent.setOpenId(mQzoneOAuth.getOpenId());
                    mTencent.setAccessToken(mQzoneOAuth.getAccessToken(), mQzoneOAuth.getExpiresIn());
                    Bundle params = new Bundle();
                    if (msgInfo != null) {
                        params.putString("title", msgInfo.getTitle());
                    } else {
                        params.putString("title", getResources().getString(R.string.share_music_tip, musicName));
                    }
                    params.putInt("req_type", 1);
                    params.putString("summary", content);
                    params.putString("site", "示例电台");

                    params.putString("targetUrl", shareUrl);// 内容地址

                    // The fetched image goes first and msgInfo's link second; the list may be
                    // empty.
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    if (mSendImageUrl != null) {
                        imageUrls.add(mSendImageUrl);
                    }
                    if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getLink())) {
                        imageUrls.add(msgInfo.getLink());
                    }
                    params.putStringArrayList("imageUrl", imageUrls);

                    mTencent.shareToQzone(getActivity(), params, new QzoneShareListener());
                } else {// token无效
                    mTencent.login(MainActivity.getInstance(), "all", tencentOAuthUiListener = new TencentOAuthUiListener(2));
                }
            }
        });
    }

    /**
     * Each of the three callbacks cancels the progress dialog. Only a cancel or a success notifies
     * share observers, and both do so inside a task queued through ObserverManager.post with 300.
     */
    class QzoneShareListener implements IUiListener {

        private void dismissProgress() {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.show("发送取消");
            dismissProgress();
            ObserverManager.getInstance().post(300, new ObserverManager.Task() {
                @Override
                public void call() {
                    ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_SHARE_CALLBACK, new ObserverManager.ObserverCallback<ShareObserver>() {
                        @Override
                        public void call() {
                            ob.onShareCancel();
                        }
                    });
                }
            });

        }

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; a null response only dismisses the dialog.
            JSONObject obj = (JSONObject) response;
            dismissProgress();
            Logger.debug(TAG, "response:" + obj);

            if (obj != null) {
                String ret = obj.optString("ret");
                String msg = obj.optString("msg");
                // ret is compared as a string, so only exactly "0" counts as success; the queued
                // task first navigates back, then notifies onShareSuccess.
                if (ret.equals("0")) {
                    ToastUtils.show("分享成功");
                    ObserverManager.getInstance().post(300, new ObserverManager.Task() {
                        @Override
                        public void call() {
                            FragmentNavigator.getInstance().back();

                            ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_SHARE_CALLBACK, new ObserverManager.ObserverCallback<ShareObserver>() {
                                @Override
                                public void call() {
                                    ob.onShareSuccess();
                                }
                            });
                        }
                    });

                } else {
                    // There are three failure paths. The invalid-token msg clears stored auth and
                    // logs in again; a ret ending in 100030 shows a toast, clears auth and logs in
                    // again; any other failure shows a toast and clears auth without a new login.
                    // None of them notifies share observers.
                    if (msg.equals("token is invalid")) {
                        ShareUtils.removeAuth(mActivity, "tencent_qzone");
                        mTencent.login(MainActivity.getInstance(), "all", tencentOAuthUiListener = new TencentOAuthUiListener(2));
                    } else if (ret.endsWith("100030")) {// 没有权限分享
                        ToastUtils.show(ret + "没有分享权限，请重新授权");
                        ShareUtils.removeAuth(App.getInstance().getApplicationContext(), "tencent_qzone");
                        mTencent.login(MainActivity.getInstance(), "all", tencentOAuthUiListener = new TencentOAuthUiListener(2));
                    } else {
                        ToastUtils.show(ret + "发送失败,请确认授权发送分享");
                        ShareUtils.removeAuth(mActivity, "tencent_qzone");
                    }

                }
            }
        }

        @Override
        public void onError(UiError e) {
            Logger.error(TAG, e.toString());
            dismissProgress();
            ToastUtils.show("发生错误请稍后再试");
        }
    }

    /**
     * Reads msgInfo without a null check; the only caller runs inside onCreateView's msgInfo !=
     * null branch.
     */
    private void setNetImage() {
        ImageLoader.getInstance().load(mArtistPicView, msgInfo.getLink());
    }
}
