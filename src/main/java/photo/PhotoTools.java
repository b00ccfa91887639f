/*
 * Reads rows from the external MediaStore image table, newest DATE_TAKEN first, and turns each
 * into a PictureInfoCacheData holding the row id and file path. queryPhotoFolderPage groups those
 * entries by bucket into PhotoFolderInfo objects, optionally one page at a time, and
 * queryPhotoFolders is its unpaged form. queryPhotosInFolder returns a flat list for one bucket,
 * or for all images. On Android Q and later, sort, limit and selection go through a query-args
 * Bundle, while older versions put them into selection and sort-order strings. Exceptions are
 * logged, whatever was collected so far is returned, and any opened cursor is closed in finally.
 */
package photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.tencent.component.utils.LogUtil;
import com.lordaren.modular.common.base.util.StringUtil2;
import com.lordaren.modular.component.upload.photo.PictureInfoCacheData;
import com.lordaren.modular.component.upload.ui.PhotoFolderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoTools {
    public static String TAG = "PhotoTools";

    /**
     * 查询设备上的所有图片和文件夹
     */
    public static ArrayList<PhotoFolderInfo> queryPhotoFolders(Context context){
        // Passing -1 for both size and page fails the paging check in queryPhotoFolderPage, so
        // every image is read with no limit.
        return queryPhotoFolderPage(context, -1, -1);
    }

    /**
     * 分页查询设备上的某页图片和文件夹
     * @param pagerSize 每页图片的数量
     * @param page 页码
     */
    public static ArrayList<PhotoFolderInfo> queryPhotoFolderPage(Context context, int pagerSize, int page){
        Cursor cursor = null;

        String[] mediaColumns = new String[] { MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATA
        };

        ArrayList<PhotoFolderInfo> photoFolderInfolist = new ArrayList<>();
        // Maps each bucket id to its folder so later rows of that bucket join the existing entry.
        // The list keeps folders in the order of their first row, which is newest first.
        HashMap<Integer,PhotoFolderInfo> photoFolderInfoHashMap = new HashMap<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        new String[]{MediaStore.Images.Media.DATE_TAKEN});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                // Paging applies only when pagerSize > 0 and page >= 0. For example, pagerSize 30
                // and page 2 give LIMIT 30 and OFFSET 60, which covers the 61st to 90th newest
                // images.
                if (pagerSize > 0 && page >= 0) {
                    queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, pagerSize);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, page * pagerSize);
                } else {
                    // Without paging the offset is 0 and no limit is set, so all rows come back.
                    queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, 0);
                }
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                        queryArgs, null);
            } else {
                String sortOrderClauses = ImageColumns.DATE_TAKEN + " DESC" ;
                if (pagerSize > 0 && page >= 0) {
                    // Before Q, limit and offset are appended to the sort order, giving for
                    // example DATE_TAKEN DESC limit 30 offset 60.
                    sortOrderClauses = sortOrderClauses + " limit " + pagerSize + " offset " + page * pagerSize;
                }
                cursor = MediaStore.Images.Media
                        .query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                mediaColumns,  "", null, sortOrderClauses);
            }
            if (cursor != null) {
                int dispName = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketId = cursor.getColumnIndex(ImageColumns.BUCKET_ID);

                while (cursor.moveToNext()) {
                    int folderId = cursor.getInt(bucketId);
                    String folderName = cursor.getString(dispName);

                    int dataIdx = cursor.getColumnIndex(ImageColumns.DATA);
                    int imageId = cursor.getInt(cursor.getColumnIndex(ImageColumns._ID));
                    String path = cursor.getString(dataIdx);
                    // 增加一条数据到picture图片列表
                    PictureInfoCacheData pictureInfo = new PictureInfoCacheData();
                    pictureInfo.id = imageId;
                    pictureInfo.path = path;

                    // 判断并且增加一条数据到浏览列表
                    PhotoFolderInfo photoFolderInfo = photoFolderInfoHashMap.get(folderId);
                    // A bucket is created only from a row with a non-empty folder name and path,
                    // and such rows are skipped while the bucket is new. Once the bucket exists,
                    // later rows are added without that check.
                    if (photoFolderInfo == null) {
                        if (StringUtil2.isEmpty(folderName) || StringUtil2.isEmpty(pictureInfo.path))
                            continue;

                        photoFolderInfo = new PhotoFolderInfo();
                        photoFolderInfo.photos = new ArrayList<>();
                        photoFolderInfo.id = folderId;
                        photoFolderInfo.name = folderName;
                        // The first row seen for a bucket becomes its cover, which under the
                        // descending DATE_TAKEN order is the newest image of that bucket among the
                        // fetched rows.
                        photoFolderInfo.cover = pictureInfo;
                        photoFolderInfoHashMap.put(folderId, photoFolderInfo);
                        photoFolderInfolist.add(photoFolderInfo);
                    }
                    // The cover row is added here too, so cover is always photos.get(0).
                    photoFolderInfo.photos.add(pictureInfo);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the query itself, is logged, and the folders
            // gathered up to that point are returned, possibly an empty list.
            LogUtil.error(TAG, e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return photoFolderInfolist;
    }

    /**
     * 指定图片文件夹下的所有图片列表
     * */
    public static List<PictureInfoCacheData> queryPhotosInFolder(Context context, int bucketId){
        Cursor cursor = null;
        String[] mediaColumns = new String[] { MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATA
        };

        String where = "bucket_id=?";

        String[] selectionArgs;
        String selection;

        // bucketId 为 0 时查询全部照片
        if(bucketId == 0){
            // These selection values feed only the pre-Q branch; the Q branch builds its own
            // selection from bucketId.
            selectionArgs = null;
            selection = "";
        }else{
            selectionArgs = new String[] { String.valueOf(bucketId) };
            selection = where;
        }

        List<PictureInfoCacheData> photoes = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Bundle queryArgs = new Bundle();
                // 根据文件夹目录查找
                if (bucketId != 0) {
                    // For bucketId 0 no QUERY_ARG_SQL_SELECTION is set, so every image matches,
                    // just as in the pre-Q branch.
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "bucket_id=?");
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                            new String[]{String.valueOf(bucketId)});
                }
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        new String[]{MediaStore.Images.Media.DATE_TAKEN});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                // No limit or offset is applied here: the whole bucket, or every image, is read in
                // one query.
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                        queryArgs, null);
            } else {
                String sortOrderClauses = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaColumns, selection, selectionArgs,
                        sortOrderClauses);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int dataIdx = cursor.getColumnIndex(ImageColumns.DATA);
                    int imageId = cursor.getInt(cursor.getColumnIndex(ImageColumns._ID));
                    String path = cursor.getString(dataIdx);
                    PictureInfoCacheData pictureInfo = new PictureInfoCacheData();
                    pictureInfo.id = imageId;
                    pictureInfo.path = path;

                    // Rows are added even when the path is null or empty, unlike
                    // queryPhotoFolderPage, which skips such rows when opening a new bucket.
                    photoes.add(pictureInfo);
                }

            }
        } catch (Exception e) {
            // Exceptions are logged, and the photos read so far are returned.
            LogUtil.error(TAG, e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return photoes;
    }

}
