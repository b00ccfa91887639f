/*
 * Shows a user's photo album in an editable grid, built on the online base fragment: the URL from
 * getRequestUrl is fetched, the response is parsed off the main thread by onBackgroundParser, and
 * the resulting list feeds the adapter and grid in onCreateContentView. For the signed-in user's
 * own album, the title bar's right button, a long press, a tap on blank grid space and the back
 * key move the grid in and out of edit mode, keeping the button label in step. Camera, crop and
 * gallery results arrive through onActivityResult and reach the adapter as a new bitmap, a
 * refreshed list or a camera launch. On destroy, a changed own album is announced to user-info
 * observers.
 */
package cn.zenrevik.ui.mine.fragment.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.dynamicgrid.EditGridView;
import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshEditGridView;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.core.observers.KSingUserInfoObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.sing.bean.KSingPhoto;
import cn.zenrevik.sing.bean.KSingPhotosWithHeadInfo;
import cn.zenrevik.sing.ui.fragment.base.KSingBaseFragment;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.mine.adapter.PhotosAdapter;
import cn.zenrevik.ui.settings.CropImageActivity;

import lib.core.base.http.HttpResponse;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import app.core.sing.parser.KSingPhotoParser;
import app.core.sing.net.url.ApiUrlBuilder;
import lib.app.net.request.HttpRequestManager;
import app.core.sing.utils.RequestCodes;
import app.core.sing.utils.UserUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * Instances come only from getInstance, because the only constructor is private and takes the
 * album owner; the lint check that expects a public no-argument fragment constructor is
 * suppressed.
 */
@SuppressLint("ValidFragment")
public class UserPhotosFragment extends UserCenterOnlinFragment<List<KSingPhoto>> {
    /**
     * The album owner. isSelf is fixed at construction by comparing the owner's uid with the
     * signed-in user, and it gates the manage button, the edit gestures, the delete tip and the
     * change notification.
     */
    private final UserInfo userInfo;
    private final boolean isSelf;

    private EditGridView gridView;
    private PullToRefreshEditGridView ptrGv;
    private PhotosAdapter mAdapter;

    private KwTitleBar titleBar;
    /**
     * Codes compared in onActivityResult: under GALLERY_REQUEST_CODE, GALLERY_RESULT_CODE reloads
     * the photo list and GALLERY_RESULT_CODE_NO_PHOTO opens the camera through the adapter
     * instead.
     */
    public static final int GALLERY_REQUEST_CODE = 180;
    public static final int GALLERY_RESULT_CODE = 181;
    public static final int GALLERY_RESULT_CODE_NO_PHOTO = 182;

    /**
     * Written from each background parse; stays -1 until the first load completes, and
     * refreshPhoto does not update it.
     */
    public long headerId = -1L;

    private int offset = 0;

    public String getTitle() {
        return mTitleName;
    }

    public boolean isAlive() {
        return isFragmentAlive();
    }

    /**
     * titleBar is assigned in onCreateTitleView, so this must not be called before the title view
     * exists.
     */
    public void setTitleTextManage(String title) {
        titleBar.setRightTextBtn(title);
    }

    private UserPhotosFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
        isSelf = UserUtils.isSelf(userInfo.getUid());
        // The owner sees a fixed title, while other users' albums get a title built from the
        // owner's info.
        if (isSelf) {
            mTitleName = "我的相册";
        } else {
            mTitleName = UserUtils.buildTitle(userInfo, "的相册");
        }
    }

    public static UserPhotosFragment getInstance(UserInfo userInfo) {
        return new UserPhotosFragment(userInfo);
    }

    @Override
    protected String getRequestUrl() {
        // The local userInfo is the signed-in viewer and shadows the field, so the first uid
        // passed is the album owner and the second the viewer. The trailing -1L, 0 and
        // Integer.MAX_VALUE are constants, so a given pair of users always yields the same URL,
        // which refreshPhoto reuses.
        UserInfo userInfo = UserManager.getUserInfoMgr().getUserInfo();
        return ApiUrlBuilder.buildUserPhotosUrl(this.userInfo.getUid(), userInfo.getUid(), -1L, 0, Integer.MAX_VALUE);
    }

    @Override
    protected List<KSingPhoto> onBackgroundParser(String[] args) throws Exception {
        KSingPhotosWithHeadInfo photoInfo = KSingPhotoParser.parse(args[0]);
        List<KSingPhoto> photos = photoInfo.photos;
        // headerId is stored before the empty check, so it is updated even when the load ends as
        // empty data.
        headerId = photoInfo.headerId;
        // Only another user's empty or null list becomes EmptyDataException; for the owner the
        // parsed list, null included, is handed on to onCreateContentView.
        if (!isSelf && (photos == null || photos.isEmpty())) {
            throw new KSingBaseFragment.EmptyDataException();
        }
        return photos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCacheMinutes(0);
    }

    @Override
    protected View onCreateTitleView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.kw_user_common_titlebar, container, false);
        titleBar = (KwTitleBar) view.findViewById(com.kwad.sdk.R.id.title);
        // Back in the title bar pops the fragment through FragmentNavigator.
        titleBar.setMainTitle(mTitleName).setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        // Only the owner gets the manage button. While gridView or mAdapter is still null, meaning
        // onCreateContentView has not run, a click shows the no-network toast instead of toggling
        // edit mode.
        if (isSelf) {
            titleBar.setRightTextBtn("管理")
                    .setRightListener(new KwTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            if (gridView != null && mAdapter != null) {
                                if (!gridView.isEditMode()) {
                                    gridView.enterEditMode();
                                    // The adapter is redrawn after each mode switch so its cells
                                    // reflect the new mode, and the button label is flipped to the
                                    // done text.
                                    mAdapter.notifyDataSetChanged();
                                    setTitleTextManage("完成");
                                } else {
                                    stopManage();
                                }
                            } else {
                                ToastUtils.show("无网络, 请先连接网络");
                            }
                        }
                    });
        }
        return view;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, List<KSingPhoto> data) {
        View rootView = inflater.inflate(R.layout.user_photos_fragment, container, false);
        View tipsTv = rootView.findViewById(R.id.user_photos_del_tip);
        gridView = (EditGridView) rootView.findViewById(R.id.user_info_photos_ptrgv);
        // The adapter receives the grid and this fragment and also acts as the item click
        // listener; the tip, the long-press listener and the blank-touch listener exist only for
        // the owner.
        mAdapter = new PhotosAdapter(getActivity(), data, isSelf, gridView, this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(mAdapter);
        if (isSelf) {
            tipsTv.setVisibility(View.VISIBLE);
            // A long press only enters edit mode and always consumes the event; leaving edit mode
            // happens through the title button, a blank tap or the back key.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    if (!gridView.isEditMode()) {
                        gridView.enterEditMode();
                        mAdapter.notifyDataSetChanged();
                        setTitleTextManage("完成");
                    }
                    return true;
                }
            });
            // Touching blank grid space leaves edit mode when active, and the touch counts as
            // handled either way.
            gridView.setOnTouchBlankPositionListener(new EditGridView.OnTouchBlankListener() {
                @Override
                public boolean onTouchBlank() {
                    if (gridView != null && gridView.isEditMode()) {
                        stopManage();
                    }
                    return true;
                }
            });
        }
        return rootView;
    }

    /**
     * Shared exit path for the title button and blank taps: leave edit mode, redraw the cells,
     * then restore the manage label.
     */
    private void stopManage() {
        gridView.exitEditMode();
        mAdapter.notifyDataSetChanged();
        setTitleTextManage("管理");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, back only leaves edit mode and consumes the key; in every other case the
        // key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && gridView != null && gridView.isEditMode()) {
            gridView.exitEditMode();
            setTitleTextManage("管理");
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
        return (super.onKeyDown(keyCode, event));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the image URI comes from the returned intent when it carries one;
        // otherwise it points at a temp file in a PathUtils directory, named by the stored config
        // value with "temp" as default.
        if (resultCode == Activity.RESULT_OK
                && requestCode == RequestCodes.REQUEST_CAMERA) {
            Uri imageUri = null;
            if (data != null && data.getData() != null) {
                imageUri = data.getData();
            } else {
                String fn = ConfigStore.getString("ksing", "pic_temp_mine_menu", "temp");
                File file = new File(PathUtils.getDirectory(9), fn);
                imageUri = Uri.fromFile(file);
            }
            DisplayMetrics metrics = new DisplayMetrics();
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().getWindowManager()
                        .getDefaultDisplay().getMetrics(metrics);
            }
            if (imageUri == null) {
                ToastUtils.show("相机没有提供图片哦，请换个相机试试");
                return;
            }
            // The crop is sized 700 x 700, and its result comes back through this method under
            // REQUEST_CROP.
            cropImage(imageUri, 700, 700, RequestCodes.REQUEST_CROP);
        } else if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.REQUEST_CROP) {
            // Crop result: the file at the returned URI's path is decoded at 700 x 700 first, and
            // the "data" extra is used only when that yields no bitmap; addPhoto receives null if
            // both give nothing.
            Uri resultUri = data.getData();
            Bitmap bitmap = null;
            if (resultUri != null) {
                String filePath = resultUri.getPath();
                bitmap = ImageSettings.decodeFile(filePath, 700, 700);
            }
            if (bitmap == null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    bitmap = (Bitmap) extras.get("data");
                }
            }
            addPhoto(bitmap);
        } else if (resultCode == GALLERY_RESULT_CODE && requestCode == GALLERY_REQUEST_CODE) {
            refreshPhoto();
        } else if (resultCode == GALLERY_RESULT_CODE_NO_PHOTO && requestCode == GALLERY_REQUEST_CODE) {
            openCamera();
        }
    }

    private void addPhoto(Bitmap bitmap) {
        // Results that arrive after the fragment is no longer alive are dropped.
        if (!isFragmentAlive()) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.addBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are told only for the owner's album and only when the adapter reports a
        // change, with "ksing_gallery" as the source tag.
        if (mAdapter != null && isSelf && mAdapter.isChanged()) {
            notifyOtherFragment("ksing_gallery");
        }
    }

    private void notifyOtherFragment(final String from) {
        // Sends onUserInfoChanged, carrying the source tag, to the observers registered under the
        // user-info key.
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_KSINGUSERINFO,
                new ObserverManager.ObserverCallback<KSingUserInfoObserver>() {

                    @Override
                    public void call() {
                        ob.onUserInfoChanged(from);
                    }

                });
    }

    private void uploadPhotoPosition() {
    }

    /**
     * Opens CropImageActivity on the given image with the output size, rotation enabled and
     * return-data set; the result is delivered to onActivityResult under requestCode.
     */
    public void cropImage(Uri filePath, int width, int height, int requestCode) {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.setDataAndType(filePath, "image/*");
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("rotateEnable", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    private void openCamera() {
        if (mAdapter != null) {
            mAdapter.launchCamera();
        }
    }

    /**
     * 重新请求照片列表并刷新
     */
    private void refreshPhoto() {
        // Requests the same URL as the first load, outside the base fragment's loading flow, and
        // replaces the adapter's photos on success; a JSON parse error is only printed, and a
        // failed request leaves the grid as it was.
        String url = getRequestUrl();
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    KSingPhotosWithHeadInfo photoInfo = KSingPhotoParser.parse(data);
                    List<KSingPhoto> photos = photoInfo.photos;
                    if (mAdapter != null) {
                        mAdapter.updatePhotos(photos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpResponse httpResponse) {
            }
        });
    }
}
