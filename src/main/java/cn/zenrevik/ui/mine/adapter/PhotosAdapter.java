/*
 * Shows the album as a square grid and handles its taps. The grid reads from a private copy of the
 * photos, and each change to that copy goes through notifyDataSetChanged so the grid redraws: the
 * server's list from updatePhotos, an uploaded photo put first, or a deleted photo removed. The
 * add cell is the last position and appears only while hasAddCell holds. getCount, getItem,
 * getView and onItemClick all treat a null item as that cell. Only a successful upload or delete
 * sets changed, which isChanged reports.
 */
package cn.zenrevik.ui.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.mod.manager.UserManager;
import app.core.sing.net.url.ApiUrlBuilder;
import app.core.sing.utils.RequestCodes;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.dynamicgrid.EditGridView;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.sing.bean.KSingPhoto;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.mine.fragment.user.UserPhotoBrowseFragment;
import cn.zenrevik.ui.mine.fragment.user.UserPhotosFragment;
import kw.core.account.login.LoginChecker;
import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfig;
import shared.kit.network.http.HttpPoster;

/**
 * The album page's grid: one square picture per photo and, on one's own album outside edit mode,
 * a last cell that adds a photo from the camera. A photo's tap opens the photo browser at it; in
 * edit mode, on one's own album, it deletes the photo.
 */
public class PhotosAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The column count sets both each cell's side and the images' decode size: on a
     * 1080-pixel-wide screen a cell is 1080 / 3 = 360 pixels square.
     */
    private static final int COLUMNS = 3;

    private final Activity activity;
    private final List<KSingPhoto> photos;
    private final boolean isSelf;
    private final EditGridView gridView;
    private final UserPhotosFragment fragment;
    private final ImageConfig config;
    /**
     * Set only in the server's success callbacks; updatePhotos leaves it as it is.
     */
    private boolean changed;

    public PhotosAdapter(Activity activity, List<KSingPhoto> photos, boolean isSelf, EditGridView gridView,
                         UserPhotosFragment fragment) {
        this.activity = activity;
        // Copying keeps adds and removes here off the caller's list; a null list gives an empty
        // album.
        this.photos = photos == null ? new ArrayList<KSingPhoto>() : new ArrayList<>(photos);
        this.isSelf = isSelf;
        this.gridView = gridView;
        this.fragment = fragment;
        // The column count is set here so the grid's columns match the cell side worked out from
        // COLUMNS.
        gridView.setNumColumns(COLUMNS);
        // Images are decoded at the cell's size; the placeholder shows while loading and the
        // failure image, centered, if the load fails.
        config = new ImageConfig.ImageConfigBuilder()
                .targetWidth(DisplayUtils.screenWidth / COLUMNS)
                .targetHeight(DisplayUtils.screenWidth / COLUMNS)
                .placeholder(R.drawable.default_square, ScalingUtils.ScaleType.FIT_CENTER)
                .failureImage(R.drawable.default_square, ScalingUtils.ScaleType.CENTER)
                .build();
    }

    /**
     * Read at each call, so the count follows the grid's edit mode without any stored flag.
     */
    private boolean hasAddCell() {
        return isSelf && !gridView.isEditMode();
    }

    @Override
    public int getCount() {
        // For example, 5 photos on one's own album outside edit mode give 6 cells, and position 5
        // is the add cell.
        return photos.size() + (hasAddCell() ? 1 : 0);
    }

    @Override
    public KSingPhoto getItem(int position) {
        // Any position at or past photos.size() is the add cell and gives null.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the photo's id, so it shifts when a photo is inserted at the
        // front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a SimpleDraweeView; anything else is replaced.
        ImageView view = convertView instanceof SimpleDraweeView ? (ImageView) convertView : new SimpleDraweeView(activity);
        int side = DisplayUtils.screenWidth / COLUMNS;
        // Set on every bind so each cell, new or recycled, is square.
        view.setLayoutParams(new AbsListView.LayoutParams(side, side));
        KSingPhoto photo = getItem(position);
        if (photo == null) {
            view.setImageResource(R.drawable.default_square);
            view.setContentDescription("+");
        } else {
            // A recycled view may have been the add cell, so its "+" description is cleared.
            view.setContentDescription(null);
            ImageLoader.getInstance().load(view, photo.getUrl(), config);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KSingPhoto photo = getItem(position);
        if (photo == null) {
            launchCamera();
        } else if (isSelf && gridView.isEditMode()) {
            deletePhoto(photo);
        } else {
            // position indexes photos directly, because the add cell, when present, comes after
            // every photo.
            UserPhotoBrowseFragment browse = UserPhotoBrowseFragment.newInstance(fragment.getTitle(),
                    new ArrayList<>(photos), position, isSelf, fragment.headerId);
            // When the browser sets a photo as the header picture, its id is kept on the fragment
            // and passed to the next browser opened.
            browse.setOnSetPhotoToHeaderPicListenerListener(new UserPhotoBrowseFragment.OnSetPhotoToHeaderPicListener() {
                @Override
                public void onPhotoSetAsHeader(long photoId) {
                    fragment.headerId = photoId;
                }
            });
            FragmentNavigator.getInstance().showFragment(browse);
        }
    }

    /** Whether photos were added or deleted since the page opened. */
    public boolean isChanged() {
        return changed;
    }

    /** The album as the server now gives it. */
    public void updatePhotos(List<KSingPhoto> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Opens the camera; its picture (in the file named by "ksing"/"pic_temp_mine_menu") comes back to the page. */
    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current time in milliseconds plus ".jpg". It is stored before the camera
        // starts so the page can find the file once the picture comes back.
        String name = System.currentTimeMillis() + ".jpg";
        ConfigStore.setString("ksing", "pic_temp_mine_menu", name, false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                PathUtils2.getUriForFile(activity, new File(PathUtils.getDirectory(9), name)));
        // With no app to take the picture, a toast shows and nothing starts; the stored name is
        // left in place.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            ToastUtils.show("请先安装相机");
            return;
        }
        // The result goes to the fragment under REQUEST_CAMERA rather than to the activity.
        fragment.startActivityForResult(intent, RequestCodes.REQUEST_CAMERA);
    }

    /** Uploads the cropped picture to the album; the server's photo is added first. */
    public void addBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG bytes at quality 90 are the request body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        HttpPoster.post(ApiUrlBuilder.buildUploadPhotoUrl(user.getUid(), user.getSid(), user.getToken()),
                out.toByteArray(), new HttpPoster.Callback() {
                    @Override
                    public void onSuccess(String text) {
                        try {
                            // The answer is decrypted before parsing; only a "result" of "succ"
                            // counts as success.
                            JSONObject json = new JSONObject(LoginChecker.decrypt(text));
                            if ("succ".equals(json.optString("result"))) {
                                // A missing id or img throws JSONException, so the code falls
                                // through to the failure toast. A good answer puts the photo in
                                // the first cell.
                                photos.add(0, new KSingPhoto(json.getLong("id"), json.getString("img")));
                                changed = true;
                                notifyDataSetChanged();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for any answer other than "succ" and for any parse error.
                        ToastUtils.show("上传失败");
                    }

                    @Override
                    public void onFail(HttpPoster.Error result) {
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }

    private void deletePhoto(final KSingPhoto photo) {
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        // The photo's id goes in the URL; the request has no body.
        HttpPoster.post(ApiUrlBuilder.buildDeletePhotoUrl(user.getUid(), user.getSid(), user.getToken(), photo.getId()),
                null, new HttpPoster.Callback() {
                    @Override
                    public void onSuccess(String text) {
                        try {
                            if ("succ".equals(new JSONObject(LoginChecker.decrypt(text)).optString("result"))) {
                                // Removes the tapped photo object itself, matched as List.remove
                                // matches it.
                                photos.remove(photo);
                                changed = true;
                                notifyDataSetChanged();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtils.show("删除失败");
                    }

                    @Override
                    public void onFail(HttpPoster.Error result) {
                        ToastUtils.show(R.string.net_error);
                    }
                });
    }
}
