/*
 * A fragment screen where the user edits a message before sharing it to Qzone. onCreateView fills
 * the editor from msgInfo or from the music name and artist, sets the length limits and counter,
 * and attaches an observer that leaves the screen after a successful share; onDestroyView detaches
 * it. The right title-bar button runs doShare, which checks the network, shows a progress dialog
 * and can first fetch an image URL from mImageUrl. share then runs a login check, validates the
 * text and link, and sends a qzone payload through ShareCenter with type 5. The caller sets the
 * public fields before the view is created, because onCreateView reads them.
 */
package cn.zenrevik.ui.sharenew;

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
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.core.observers.ShareObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.sharenew.core.ShareBuilder;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import lib.app.base.image.ImageLoader;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

import java.util.ArrayList;

public class TencentQzoneEntryFragment extends BaseFragment implements KwTitleBar.OnBackClickListener, KwTitleBar.OnRightClickListener {
    public String musicName = "";
    public String musicArtist = "";
    /**
     * Its length counts against the 140-character limit; onCreateView replaces it with msgInfo's
     * image URL when msgInfo is set.
     */
    public String shareUrl = "";
    public ShareMsgInfo msgInfo = null;
    /**
     * 图片地址，用于发送图片
     */
    public String mImageUrl = null;

    private View mView;
    private KwTitleBar mTitleBar;
    private EditText mEtContent;
    private TextView mContentTip;
    private SimpleDraweeView mArtistPicView;
    private Activity mActivity;
    private static final String TAG = "TencentQzoneEntryFragment";
    private ProgressDialog progressDialog = null;
    /**
     * The key passed to ImageUrlCallback; a successful result is recorded only when the key
     * matches.
     */
    public static String HTTP_GET_IMAGE = "get_image_url";
    /**
     * 是否发送图片
     */
    public boolean isSendImg = false;
    /**
     * 分享回调
     */
    private ShareObserver shareCallBackObserver = new ShareObserver() {
        @Override
        public void onShareSuccess() {
            // After a successful share the fragment is popped by a task posted to ObserverManager,
            // not directly in the callback; a failure leaves the screen open for another try.
            ObserverManager.getInstance().post(300, new ObserverManager.Task() {
                @Override
                public void call() {
                    FragmentNavigator.getInstance().back();
                }
            });
        }

        @Override
        public void onShareFailed() {
        }
    };

    /**
     * Hides the keyboard at once and again in a posted task, then closes the swipe-back layout.
     */
    private void doFinish() {
        KeyboardUtils.hideKeyboard(mView);

        ObserverManager.getInstance().post(250, new ObserverManager.Task() {
            @Override
            public void call() {
                KeyboardUtils.hideKeyboard();
                KeyboardUtils.closeSwipeBackLayout(getSwipeBackLayout());
            }
        });
    }

    private void doShare() {
        if (!NetworkStateUtil.isNetworkAvailable()) {
            ToastUtils.show("网络连接不可用");
            return;
        }
        // The dialog is created on the first share of this fragment and shown on each share.
        // share() cancels it as soon as the login check passes.
        if (progressDialog == null) {
            progressDialog = new ReportProgressDialog(getActivity());
            progressDialog.setMessage("正在发送..");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // When an image URL must be resolved, share is reached from the HTTP callback; with the
        // key this fragment passes, every callback path calls share, so the dialog is still
        // cancelled once login passes.
        if (mImageUrl != null) {
            getImageUrl();
        } else {
            share();
        }
    }

    /**
     * 开启图片请求
     */
    private void getImageUrl() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setTimeout(10 * 1000L);
        httpRequest.asyncGet(mImageUrl, new ImageUrlCallback(HTTP_GET_IMAGE));
    }

    /**
     * 设置艺人图片
     */
    private void setNetImage() {
        // Called only when msgInfo has a non-empty link, which is shown as the preview picture.
        ImageLoader.getInstance().load(mArtistPicView, msgInfo.getLink());
    }

    /**
     * 分享
     */
    private void share() {
        LoginGuard.check(new LoginGuard.FragmentCallback() {
            @Override
            public void onPassed() {
                // The dialog is cancelled before validation so a rejected share does not leave it
                // showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String content = mEtContent.getText().toString();
                // Only an exactly empty text is rejected; text made of spaces passes.
                if ("".equals(content)) {
                    ToastUtils.show("发送失败-分享内容不能为空");
                    return;
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtils.show("分享内容不能为空");
                    return;
                }
                // The fetched image URL comes first; msgInfo's link is used when that yields no
                // list.
                ArrayList<String> imageUrls = ShareUtils.toImageUrlList(mSendImageUrl);
                if (imageUrls == null && msgInfo != null) {
                    imageUrls = ShareUtils.toImageUrlList(msgInfo.getLink());
                }
                String link = shareUrl;
                // Without msgInfo the title is the share_music_tip string formatted with
                // musicName.
                String title = msgInfo != null ? msgInfo.getTitle() : getResources().getString(R.string.share_music_tip, musicName);
                ShareBuilder shareBuilder = new ShareBuilder();
                shareBuilder.qzone()
                        .setImageUrls(imageUrls)
                        .setAppName("声波盒子")
                        .setTitle(title)
                        .setSummary(content)
                        .setTargetUrl(link)
                        .build();
                // Type 5 is the qzone case of the share types.
                ShareCenter.getInstance().share(5, shareBuilder);
            }
        });
    }

    @Override
    public void onBackStack() {
        doFinish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.share_weibo, container, false);
        mTitleBar = mView.findViewById(R.id.mine_header);
        mTitleBar.setMainTitle("分享到QQ空间").setBackListener(this).setRightListener(this);
        mEtContent = mView.findViewById(R.id.weibo_share_edit);
        mContentTip = mView.findViewById(R.id.weibo_share_edit_tip);
        mEtContent.addTextChangedListener(watcher);
        mArtistPicView = mView.findViewById(R.id.weibo_share_artist_pic);
        String defaultContent;
        // A non-empty extra takes precedence over the content as default text.
        if (msgInfo != null) {
            if (TextUtils.isEmpty(msgInfo.getExtra())) {
                defaultContent = msgInfo.getContent();
            } else {
                defaultContent = msgInfo.getExtra();
            }
            shareUrl = msgInfo.getImageUrl();
            if (!TextUtils.isEmpty(msgInfo.getLink())) {
                setNetImage();
            }
        } else {
            // The name fills the title marks and the artist follows. String.format ignores the
            // third argument.
            defaultContent = String.format("分享歌曲：《%s》(@轻听小站)%s", musicName, musicArtist, "");
        }
        mEtContent.setText(defaultContent);
        // shareUrl must be non-null here; typing is capped at 140 minus the link length, so a
        // 40-character link leaves 100 characters.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140 - shareUrl.length())});
        // Shows the characters left, counting the link: a 30-character text with a 40-character
        // link gives 70/140.
        mContentTip.setText((140 - defaultContent.length() - shareUrl.length()) + "/140");
        mActivity = MainActivity.getInstance();
        // Paired with the detach in onDestroyView so the observer does not outlive the view.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_SHARE_CALLBACK, shareCallBackObserver);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_SHARE_CALLBACK, shareCallBackObserver);
    }

    @Override
    public void onRightClick() {
        doShare();
    }

    /**
     * Treats the response body as the image URL string; on a non-OK response or a failure the
     * share still runs, without a fetched image.
     */
    private class ImageUrlCallback implements HttpCallback {
        private String requestKey;

        public ImageUrlCallback(String key) {
            requestKey = key;
        }

        @Override
        public void IHttpNotifyStart(HttpRequest req, int totleSize, HttpResponse res) {
            Logger.debug(TAG, "start to get imageUrl");
        }

        @Override
        public void IHttpNotifyProgress(HttpRequest req, int totleSize, int loadedSize, byte[] buffer, int size) {

        }

        @Override
        public void IHttpNotifyFinish(HttpRequest req, HttpResponse res) {
            if (res.isOk() && res.getContentString() != null) {
                String url = res.getContentString();
                if (HTTP_GET_IMAGE.equals(requestKey)) {
                    mSendImageUrl = url;
                    share();
                }
            } else {
                share();
            }
        }

        @Override
        public void IHttpNotifyFailed(HttpRequest req, HttpResponse res) {
            share();
        }
    }

    /**
     * Set by ImageUrlCallback and read by share; it keeps its value across later shares from this
     * fragment.
     */
    private String mSendImageUrl = null;

    /**
     * 字数限制
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int maxLen = 140;// 设置最大值
            int mMaxContent = maxLen;
            int selectionStart = mEtContent.getSelectionStart();
            int selectionEnd = mEtContent.getSelectionEnd();
            // The watcher removes itself while editing s so its own deletions do not re-enter it.
            mEtContent.removeTextChangedListener(watcher);
            // Deletes characters just before the cursor until the text fits: with a collapsed
            // cursor at position 143 in 143 characters, positions 142, 141 and 140 go in turn,
            // leaving 140. It stops early if the cursor reaches the start.
            while (s.toString().length() > mMaxContent) {
                if (selectionStart > 0 && selectionEnd >= 0) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                } else {
                    break;
                }
            }
            mEtContent.setSelection(selectionStart);
            mEtContent.addTextChangedListener(watcher);
            // The counter subtracts the link length like the initial count in onCreateView, while
            // the loop above trims against 140 alone.
            mContentTip.setText((mMaxContent - mEtContent.getText().toString().length() - shareUrl.length()) + "/" + maxLen);
        }
    };
}
