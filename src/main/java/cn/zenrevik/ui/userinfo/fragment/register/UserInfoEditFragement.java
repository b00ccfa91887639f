/*
 * Registration step where the user fills in nickname, gender, birthday and avatar, then saves them
 * to the server. onCreate snapshots the current UserInfo and subscribes to avatar-change events.
 * onClick routes every tap: gender buttons set mCurGender and restyle both buttons, birthday opens
 * a date picker, the avatar opens a camera/gallery chooser, and the go button uploads. A
 * successful upload writes the values into the local UserInfo, broadcasts to user-info observers
 * and navigates back. The avatar view changes only when mUserPicMgrObserver delivers a new path,
 * and that subscription is released in onDestroy.
 */
package cn.zenrevik.ui.userinfo.fragment.register;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.uilib.LoadingDialog;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.StringUtils;
import cn.zenrevik.base.utils.permission.PermissionCallback;
import cn.zenrevik.base.utils.permission.PermissionUtils;
import cn.zenrevik.base.utils.permission.helper.ActivityPermissionHelper;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.IUserPicMgrObserver;
import cn.zenrevik.core.observers.ext.UserPicMgrObserverAdapter;
import cn.zenrevik.mod.mobilead.AdReporter;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.sing.ui.widget.DatePickDialog;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.StorageHelper;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.userinfo.base.UserInfoLocalFragment;
import cn.zenrevik.ui.userinfo.helper.CodeValidator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import shared.core.base.image.uri.LocalImageUris;
import lib.app.base.image.config.ImageConfigFactory;
import lib.core.base.http.HttpResponse;
import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import lib.app.net.request.HttpRequestManager;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import core.app.ui.common.LoginChecker;
import core.base.ui.dialog.bean.ButtonItem;
import skin.loader.base.manager.ButtonStateManager;
import skin.loader.base.helper.CheckBoxIconHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：注册时的用户信息填写页面
 */

public class UserInfoEditFragement extends UserInfoLocalFragment<Object> implements View.OnClickListener {
    public static final String TAG = "UserInfoEditFragement";

    /**
     * Gender codes: stored in mCurGender, sent as the gender query value and written back through
     * setSex; UNKNOWN means no button has been tapped.
     */
    private static final int UNKNOWN = 0;
    private static final int BOY = 1;
    private static final int GIRL = 2;
    /**
     * Tags on the two chooser buttons, read back through v.getTag() in mItemHeaderClickListener to
     * tell camera from gallery.
     */
    private static final int PHOTO = 17;
    private static final int GALLERY = 18;

    /**
     * Current user taken in onCreate; its uid and token build the upload URL, and it is updated in
     * place after the server accepts the change.
     */
    private UserInfo userInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Captured when the go button is tapped and read again in the success callback; mBirthDay is
     * also set directly by the date picker.
     */
    private String mNickName;
    private String mBirthDay;
    /**
     * Stays 0 (UNKNOWN) until a gender button is tapped, and is sent on every upload even then.
     */
    private int mCurGender = 0;

    private SimpleDraweeView civAvater;
    private EditText etNickName;
    private TextView tvBirthday;
    private TextView tvBoy;
    private TextView tvGirl;
    private ImageView ivMen;
    private ImageView ivWoemn;

    private View mBgGenderMen;
    private View mBgGenderWomen;
    private View mGoToPlayer;
    /**
     * Rebuilt on each showUpdateHeaderDialog call and dismissed by mItemHeaderClickListener, so it
     * refers to the most recently shown chooser.
     */
    private KwDialog mKwDialogHeader;

    /**
     * Shared by the initial placeholder load and by later avatar reloads in mUserPicMgrObserver,
     * so both use the same image settings.
     */
    private ImageConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdReporter.report("text_ad_4342", 2);
        // Must stay paired with the detach in onDestroy, otherwise the observer would keep
        // receiving avatar events after the fragment is gone.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERPIC, mUserPicMgrObserver);
        userInfo = UserManager.getUserInfoMgr().getUserInfo();
        config = ImageConfigFactory.getConfig(1);
    }

    @Override
    protected String setTitle() {
        return "填写资料";
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object object) {
        View view = inflater.inflate(R.layout.regist_userinfo_edit, null);
        initTitleBar(view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERPIC, mUserPicMgrObserver);
    }

    /**
     * Returns null, so nothing is supplied through this hook; the save request and its query
     * string are built in uploadUserInfo.
     */
    @Override
    protected Map<String, String> requestDate(Map<String, String> requestParams) {
        return null;
    }

    private void initTitleBar(View v) {
        KwTitleBar mTitleBar = (KwTitleBar) v.findViewById(R.id.mine_header);

        // The right button leaves the page without saving anything that was entered.
        mTitleBar.setRightListener(new KwTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                FragmentNavigator.getInstance().back();
            }
        });
    }

    private void initView(View v) {
        civAvater = (SimpleDraweeView) v.findViewById(R.id.iv_avatar);
        etNickName = (EditText) v.findViewById(R.id.et_nickname);
        tvBirthday = (TextView) v.findViewById(R.id.et_birthday);
        tvBoy = (TextView) v.findViewById(R.id.tv_gender_man);
        tvGirl = (TextView) v.findViewById(R.id.tv_gender_women);
        ivMen = (ImageView) v.findViewById(R.id.iv_gender_men);
        ivWoemn = (ImageView) v.findViewById(R.id.iv_gender_women);
        mBgGenderMen = v.findViewById(R.id.bg_gender_man);
        mBgGenderWomen = v.findViewById(R.id.bg_gender_women);
        mGoToPlayer = v.findViewById(R.id.btn_gotoplayer);
        civAvater.setOnClickListener(this);
        etNickName.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvBoy.setOnClickListener(this);
        tvGirl.setOnClickListener(this);
        mGoToPlayer.setOnClickListener(this);

        // Shows the camera drawable as a local resource image until an avatar path arrives through
        // mUserPicMgrObserver.
        ImageLoader.getInstance().load(civAvater, LocalImageUris.resourceUri(String.valueOf(R.drawable.sign_in_camera)), config);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                //要登录弹登录对话框
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        showUpdateHeaderDialog();
                    }
                });
                break;
            case R.id.tv_gender_man://男
                mCurGender = BOY;
                // Selecting one gender always restyles both buttons, so exactly one looks active
                // after the tap.
                setBtnStateValid(mBgGenderMen, tvBoy, BOY);
                setBtnStateInvalid(mBgGenderWomen, tvGirl, GIRL);
                break;
            case R.id.tv_gender_women://女
                mCurGender = GIRL;
                setBtnStateValid(mBgGenderWomen, tvGirl, GIRL);
                setBtnStateInvalid(mBgGenderMen, tvBoy, BOY);
                break;
            case R.id.et_birthday://生日
                LoginChecker.checkNetwork(MainActivity.getInstance(), new ConnectCallback() {
                    @Override
                    public void onClickConnect() {
                        changeBirthday();
                    }
                });
                break;
            case R.id.btn_gotoplayer:
                mNickName = etNickName.getText().toString().trim();
                mBirthDay = tvBirthday.getText().toString().trim();

                // checkUserInfo navigates back when all three fields are empty but does not end
                // this case; sendLog and uploadUserInfo still run afterwards.
                checkUserInfo(mNickName, mBirthDay, mCurGender);
                sendLog();
                uploadUserInfo(mNickName, mBirthDay, mCurGender);
                break;

        }
        // Every click reaches the collector, including ids that match no case above.
        EventCollector.getInstance().onViewClicked(view);
    }

    /**
     * Sends one report per filled field, with the last argument 2 for nickname, 3 for gender and 4
     * for birthday; for example a nickname with BOY and no birthday sends the reports for 2 and 3.
     */
    private void sendLog() {
        if (!TextUtils.isEmpty(mNickName))
            AdReporter.report("text_ad_4228", 2, 2);
        if (mCurGender != UNKNOWN)
            AdReporter.report("text_ad_4228", 2, 3);
        if (!TextUtils.isEmpty(mBirthDay))
            AdReporter.report("text_ad_4228", 2, 4);
    }

    private void checkUserInfo(String nickName, String birthday, int curGender) {
        // Only the fully empty form triggers this; any single filled field keeps the user on the
        // page.
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(birthday) && curGender == UNKNOWN) {
            FragmentNavigator.getInstance().back();
        }
    }

    private void uploadUserInfo(String nickName, String birthday, int curGender) {
        // A rejected nickname returns before the progress dialog or the request, so nothing is
        // sent.
        if (!CodeValidator.checkNickName(nickName, null, null)) {
            return;
        }
        String nicknameUTF8 = null;
        try {
            // If encoding throws, nicknameUTF8 stays null and the nickName pair is simply left out
            // of the query.
            nicknameUTF8 = StringUtils.encode(nickName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Optional pairs carry a trailing ampersand because gender is always appended last; for
        // example nickname Tom, birthday 1990-05-01 and BOY give
        // nickName=Tom&birthday=1990-05-01&gender=1, while an empty form gives gender=0.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(nicknameUTF8)) {
            stringBuilder.append("nickName=" + nicknameUTF8)
                    .append("&");
        }
        if (!TextUtils.isEmpty(birthday)) {
            stringBuilder.append("birthday=" + birthday)
                    .append("&");
        }
        stringBuilder.append("gender=" + curGender);
        Logger.debug(TAG, stringBuilder.toString());
        showProgressDialog();
        HttpRequestManager.execute(
                UserInfoRequestFactory.buildUserInfoUrl("" + userInfo.getUid(), userInfo.getToken(),
                        stringBuilder.toString()),
                new HttpRequestManager.RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The dialog is hidden before the liveness check, so it is dismissed even
                        // when the fragment has already been removed.
                        hideProgressDialog();
                        if (!isFragmentAlive())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Logger.debug(TAG, jsonObject.getString("msg"));
                            // Only status 200 counts as saved; the local user takes the nickname
                            // and birthday only if they are non-empty but always takes the gender.
                            if (jsonObject.getInt("status") == 200) {
                                if (!TextUtils.isEmpty(mNickName))
                                    userInfo.setNickname(mNickName);
                                userInfo.setSex(mCurGender);
                                if (!TextUtils.isEmpty(mBirthDay))
                                    userInfo.setBirthday(mBirthDay);
                                ToastUtils.show("用户信息保存成功");
                                notifyOtherFragment("");
                                FragmentNavigator.getInstance().back();
                            } else {
                                // On any other status the server message is shown and the page
                                // stays open, so the user can edit and retry.
                                ToastUtils.show(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // An unparseable response also leaves the page, without changing the
                            // local UserInfo.
                            FragmentNavigator.getInstance().back();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse httpResponse) {
                        hideProgressDialog();
                        if (!isFragmentAlive())
                            return;
                        HttpRequestManager.showErrorToast(getActivity(), getString(R.string.save_fail));
                    }
                });
    }

    private void notifyOtherFragment(final String headPicPathNeedUpdate) {
        // Every registered user-info observer receives the same callback as a successful login,
        // with empty strings for the other two arguments.
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_USERINFO, new ObserverManager.ObserverCallback<IUserInfoMgrObserver>() {
            @Override
            public void call() {
                ob.IUserInfoMgrObserver_OnLogin(true, "", "");
            }
        });
    }

    //设置生日
    private void changeBirthday() {
        CharSequence currentTime = tvBirthday.getText();
        Calendar c = Calendar.getInstance();
        // Starts the picker from the date already shown, parsed as yyyy-MM-dd; empty or
        // unparseable text falls back to today.
        if (TextUtils.isEmpty(currentTime)) {
            c.setTimeInMillis(System.currentTimeMillis());
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(currentTime.toString());
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                c.setTimeInMillis(System.currentTimeMillis());
            }
        }
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);

        // Passes month straight from Calendar.MONTH, which counts January as 0.
        DatePickDialog dialog = new DatePickDialog(getActivity(), year, month, day, 0, 0);

        dialog.setOnSaveAreaListener(new DatePickDialog.OnSaveAreaListener() {
            @Override
            public void onSave(int year, int month, int day) {
                // Formats the picked values as year, then zero-padded month and day; for example
                // onSave(1990, 5, 1) yields 1990-05-01.
                String time = String.format("%d-%02d-%02d",
                        year, month, day);
                mBirthDay = time;
                // The text is replaced only when it differs, while mBirthDay is overwritten on
                // every save.
                if (!tvBirthday.getText().toString().equals(time)) {
                    tvBirthday.setText(mBirthDay);
                }
            }
        });
        dialog.show();
    }

    private void showUpdateHeaderDialog() {
        // Reached from the asynchronous network-check callback, so the fragment may already be
        // detached and getActivity could be null.
        if (!isAdded())
            return;
        mKwDialogHeader = new KwDialog(getActivity());
        mKwDialogHeader.setTitleBarVisibility(View.GONE);

        List<ButtonItem> btns = new ArrayList<>();

        btns.add(new ButtonItem("拍照", mItemHeaderClickListener, PHOTO));
        btns.add(new ButtonItem("从手机相册选择", mItemHeaderClickListener, GALLERY));

        mKwDialogHeader.setupBottomVerticalButtons(btns);
        mKwDialogHeader.show();
    }

    private View.OnClickListener mItemHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            switch (tag) {
                case PHOTO:
                    // On success this dismisses the chooser and calls takePhoto, which asks for
                    // camera permission again before launching; on failure the chooser stays open
                    // and only a toast appears.
                    PermissionUtils.requestPermissions(UserInfoEditFragement.this, 1, new String[]{
                                    Manifest.permission.CAMERA},
                            new PermissionCallback() {
                                @Override
                                public void onFail(int requestCode, String[] permission,
                                                   int[] grantResults) {
                                    ToastUtils.show(R.string.permission_camera_fail);
                                }

                                @Override
                                public void onSuccess(int requestCode) {
                                    //关闭弹出框
                                    mKwDialogHeader.dismiss();
                                    takePhoto();
                                }
                            }, new ActivityPermissionHelper(getContext()));
                    break;
                case GALLERY:
                    //选择相册图片
                    mKwDialogHeader.dismiss();
                    openGallery();
                    break;
            }
            EventCollector.getInstance().onViewClicked(v);
        }
    };

    private void openGallery() {
        // If storage access is not granted, onFail does nothing and the user gets no feedback.
        StorageHelper.withStorage(new StorageHelper.StorageCallback() {
            @Override
            public void onFail(String message) {

            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                // Checks that some app can handle the intent before starting it, so a device
                // without a gallery shows a toast instead of failing at launch.
                if (App.getInstance().getApplicationContext().getPackageManager().resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    ToastUtils.show("请先安装相册");
                    return;
                }

                if (getActivity() != null) {
                    // Started from the activity with request code 19, so the result goes to the
                    // activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent, 19);
                }
            }
        });
    }

    private void takePhoto() {
        PermissionUtils.requestPermissions(this,
                1, new String[]{
                        Manifest.permission.CAMERA,
                }, new PermissionCallback() {

                    @Override
                    public void onFail(int requestCode, String[] permission,
                                       int[] grantResults) {
                        ToastUtils.show(R.string.permission_camera_fail);
                    }

                    @Override
                    public void onSuccess(int requestCode) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Millisecond timestamps give each capture a new file name in the
                        // directory returned by getDirectory.
                        String imageName = System.currentTimeMillis() + ".jpg";
                        File file = new File(cn.zenrevik.base.utils.PathUtils.getDirectory(9), imageName);
                        Uri imageUri = PathUtils2.getUriForFile(App.getInstance(), file);
                        // The file name is saved under pic_temp_mine_menu before the camera
                        // starts, so it is still available after this callback returns.
                        ConfigStore.setString("", "pic_temp_mine_menu", imageName, false);
                        // With EXTRA_OUTPUT the camera app writes the full image to this uri
                        // instead of returning a thumbnail in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        if (App.getInstance().getApplicationContext().getPackageManager().resolveActivity(intent,
                                PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            ToastUtils.show("请先安装相机");
                        } else {
                            if (getActivity() != null) {
                                // Uses the same request code 19 as the gallery path.
                                getActivity().startActivityForResult(intent, 19);
                            }
                        }
                    }
                }, new ActivityPermissionHelper(getContext()));
    }

    /**
     * Puts the unselected look back: plain stroke background, disabled text colour and no tint on
     * the gender icon. If the activity is gone nothing changes, although mCurGender has already
     * been set.
     */
    private void setBtnStateInvalid(View bgView, TextView tv, int gender) {
        if (getActivity() == null) {
            return;
        }
        Drawable drawable = null;
        CheckBoxIconHelper.setSkinBackground(bgView, R.drawable.common_btn_stroke_white_select);
        tv.getPaint().setColorFilter(null);
        tv.setTextColor(App.getInstance().getResources().getColor(R.color.skin_disable_color));
        if (gender == BOY) {
            drawable = ivMen.getDrawable();
            drawable.clearColorFilter();
        } else {
            drawable = ivWoemn.getDrawable();
            drawable.clearColorFilter();
        }
    }

    private void setBtnStateValid(View bgView, TextView tv, int gender) {
        if (getActivity() == null) {
            return;
        }
        Drawable drawable = null;
        // Uses the same background resource as the unselected state; ButtonStateManager's theme is
        // what makes the selected button look different.
        drawable = getActivity().getResources().getDrawable(R.drawable.common_btn_stroke_white_select);
        bgView.setBackgroundDrawable(drawable);
        ButtonStateManager.getInstance().apply(bgView);
        tv.setTextColor(ButtonStateManager.getInstance().getThemeColor());
        if (gender == BOY) {
            ButtonStateManager.getInstance().apply(ivMen);
        } else {
            ButtonStateManager.getInstance().apply(ivWoemn);
        }
    }

    /**
     * civAvater is null until onCreateContentView runs, and the fragment may be gone when an event
     * arrives, so both are checked before the image is reloaded with the new path.
     */
    private IUserPicMgrObserver mUserPicMgrObserver = new UserPicMgrObserverAdapter() {
        @Override
        public void onUserPicChanged(String path) {
            super.onUserPicChanged(path);
            AdReporter.report("text_ad_4228", 2, 1);
            if (civAvater != null && isFragmentAlive()) {
                ImageLoader.getInstance().load(civAvater, path, config);
            }
        }
    };

    private void showProgressDialog() {
        if (getActivity() == null)
            return;
        // Created once and reused, so repeated saves do not stack dialogs; because it is
        // cancelable, the user can dismiss it while the request is still running.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("请稍候...");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Null when showProgressDialog returned early because there was no activity, or when it
        // was never called.
        if (null == mProgressDialog)
            return;
        // Exceptions from dismissing, such as when the window has already been detached, are
        // caught and only logged.
        try {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
