/*
 * Lets the user edit their nickname. The content view fills an EditText from an optional contract
 * view and shows a live "n/16" counter. The title bar's right button runs updateNickname, which
 * checks the text with isNickNameOk, encodes it as UTF-8, shows a blocking spinner and sends it in
 * a user-info request. On status 200 the cached UserInfo, the contract view and the observers of
 * the user-info key are updated, and the fragment navigates back.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.KeyboardUtils;
import cn.zenrevik.base.utils.NicknameCharFilter;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.core.observers.KSingUserInfoObserver;
import cn.zenrevik.sing.ui.fragment.base.KSingLocalFragment;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.core.base.http.HttpResponse;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import lib.app.net.request.HttpRequestManager;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import app.core.tingshu.mvp.contract.NicknameContract;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TsEditNickNameFrg extends KSingLocalFragment {

    /**
     * Created on the first showProgressDialog call and reused after that; it stays null until
     * then, which hideProgressDialog checks.
     */
    private ProgressDialog mProgressDialog;
    private TextView mNameLength;
    private EditText mNickName;

    /**
     * Optional link to the page that owns the nickname. It supplies the initial text and receives
     * the new name after a successful save; both uses are skipped when it is null.
     */
    NicknameContract.NicknameContractView contractView;

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: empty, then
     * length outside 1..16 (String.length counts UTF-16 units), then the blocked substrings, then
     * NicknameCharFilter. For example, a 17-character name fails at the length step even if every
     * character is valid.
     */
    private boolean isNickNameOk(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show("请输入昵称");
            return false;
        }
        if (nickName.length() < 1 || nickName.length() > 16) {
            ToastUtils.show("昵称应为1-16位");
            return false;
        }
        // The first substring is matched after lowercasing, so any letter case of it is rejected;
        // the second is matched as written. The character filter is consulted only when neither
        // substring is present.
        if (!(nickName.toLowerCase().contains("kuwo") || nickName.contains("酷我"))) {
            if (!NicknameCharFilter.isValid(nickName)) {
                ToastUtils.show("昵称包含无效字符");
                return false;
            }
            return true;
        } else {
            ToastUtils.show("昵称中包含敏感词汇");
            return false;
        }
    }

    public static TsEditNickNameFrg newInstance(String parentPsrc, String title) {
        TsEditNickNameFrg nickNameFrg = new TsEditNickNameFrg();
        Bundle bundle = new Bundle();
        bundle.putString("parentPsrc", parentPsrc);
        bundle.putString("title", title);
        nickNameFrg.setArguments(bundle);
        return nickNameFrg;
    }

    /**
     * Notifies every observer registered under the user-info key, passing a string that names the
     * changed field; the only caller here passes "ksing_nickname".
     */
    private void notifyOtherFragment(final String str) {
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_KSINGUSERINFO, new ObserverManager.ObserverCallback<KSingUserInfoObserver>() {
            @Override
            public void call() {
                ob.onUserInfoChanged(str);
            }
        });
    }

    /**
     * Renders the counter as "<count>/16", so 5 characters show "5/16"; the 16 matches the upper
     * limit checked in isNickNameOk.
     */
    private void notifyTextLengthChanged(int i) {
        this.mNameLength.setText(String.format("%d/16", new Object[]{Integer.valueOf(i)}));
    }

    /**
     * Does nothing without an attached activity. The dialog cannot be cancelled, so it stays up
     * while the request runs, and the isShowing check stops repeated taps from showing it twice.
     */
    private void showProgressDialog() {
        if (getActivity() != null) {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(getActivity());
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage("请稍候...");
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * Statistics source path: a parent source A and a title B give "A->B".
     */
    @Override
    protected String getPsrc() {
        return this.mParentPsrc + "->" + getTitleName();
    }

    @Override
    protected String getTitleName() {
        return this.mTitleName;
    }

    /**
     * Both request callbacks call this before their isFragmentAlive check, so the spinner is
     * dismissed even when the fragment is gone. Any exception from dismiss is printed and
     * swallowed.
     */
    private void hideProgressDialog() {
        if (this.mProgressDialog == null) {
            return;
        }
        try {
            if (this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only afterTextChanged does work, so the counter follows the final text after every edit,
     * including the clear button's setText("").
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            notifyTextLengthChanged(editable.length());
        }
    };

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Object bundle) {
        View inflate = layoutInflater.inflate(R.layout.ksing_edit_nick_name, viewGroup, false);
        this.mNameLength = (TextView) inflate.findViewById(R.id.name_length);
        this.mNickName = (EditText) inflate.findViewById(R.id.nick_name);
        // The clear button empties the field, which updates the counter through the watcher, then
        // reports the click to the event collector.
        inflate.findViewById(R.id.nick_name_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TsEditNickNameFrg.this.mNickName != null) {
                    TsEditNickNameFrg.this.mNickName.setText("");
                }
                EventCollector.getInstance().onViewClicked(view);
            }
        });
        // The initial text is set before the watcher is attached, so the watcher does not fire for
        // it; the explicit notifyTextLengthChanged call below sets the counter instead.
        if (contractView != null) {
            mNickName.setText(contractView.getNickName());
        }
        this.mNickName.addTextChangedListener(mTextWatcher);
        notifyTextLengthChanged(this.mNickName.getText().length());
        // The field takes focus and the soft keyboard opens so the user can type at once; both
        // title-bar buttons and onDestroy hide the keyboard again.
        this.mNickName.requestFocus();
        KeyboardUtils.showSoftInput(getActivity());
        return inflate;
    }

    @Override
    protected View onCreateTitleView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.kw_normal_titlebar, viewGroup, false);
        KwTitleBar titleBar = (KwTitleBar) inflate;
        titleBar.setMainTitle(this.mTitleName).setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                KeyboardUtils.hideSoftInput(TsEditNickNameFrg.this.getActivity());
                FragmentNavigator.getInstance().back();
            }
        });
        titleBar.setCancelText();
        // "完成" submits the current text. The keyboard is hidden first, whether or not the text
        // then passes validation.
        titleBar.setRightTextBtn("完成").setRightListener(new KwTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                KeyboardUtils.hideSoftInput(TsEditNickNameFrg.this.getActivity());
                TsEditNickNameFrg.this.updateNickname(TsEditNickNameFrg.this.mNickName.getText().toString());
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard however the fragment is left, not only through the title-bar buttons.
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Hides the title shadow when the layout has one; a layout without it is accepted.
        View findViewById = view.findViewById(R.id.title_shadow);
        if (findViewById != null) {
            findViewById.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When validation fails nothing is sent, and that check's toast is the only feedback. The URL
     * carries the current user's uid (as text) and sid plus a "nickName=<encoded>" parameter. Any
     * exception thrown while encoding or building the request is printed and swallowed.
     */
    private void updateNickname(String nickName) {
        if (isNickNameOk(nickName)) {
            try {
                final String encode = StringUtils.encode(nickName, "utf-8");
                showProgressDialog();
                UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
                HttpRequestManager.execute(UserInfoRequestFactory.buildUserInfoUrl(String.valueOf(userInfo.getUid()), userInfo.getSid(), "nickName=" + encode), new HttpRequestManager.RequestCallback() {

                    @Override
                    public void onSuccess(String result) {
                        hideProgressDialog();
                        if (!TsEditNickNameFrg.this.isFragmentAlive()) {
                            return;
                        }
                        try {
                            JSONObject jSONObject = new JSONObject(result);
                            // Only status 200 saves the change: the plain, unencoded name goes
                            // into the cached UserInfo and the contract view, observers are
                            // notified, and the fragment navigates back. The server's "msg" is
                            // shown in every parsed case. A body that isn't JSON, or lacks
                            // "status" or "msg", only prints the JSONException.
                            if (jSONObject.getInt("status") == 200) {
                                UserManager.getUserInfoMgr().getUserInfo().setNickname(nickName);
                                if (contractView != null) {
                                    contractView.setNickname(nickName);
                                }
                                notifyOtherFragment("ksing_nickname");
                                FragmentNavigator.getInstance().back();
                            }
                            ToastUtils.show(jSONObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse) {
                        // Shows the save-failed error toast only if the fragment is still alive.
                        // The fragment stays open, so the user can submit again.
                        hideProgressDialog();
                        if (!TsEditNickNameFrg.this.isFragmentAlive()) {
                            return;
                        }
                        HttpRequestManager.showErrorToast(TsEditNickNameFrg.this.getActivity(), TsEditNickNameFrg.this.getString(R.string.save_fail));
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Must be called before the content view is created for the field to be filled in; a later
     * call only affects the update after a successful save.
     */
    public void setContractView(NicknameContract.NicknameContractView contractView){
        this.contractView = contractView;
    }
}
