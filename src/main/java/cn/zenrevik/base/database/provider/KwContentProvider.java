package cn.zenrevik.base.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.core.base.database.DatabaseManager;

import java.util.ArrayList;

public class KwContentProvider extends ContentProvider {

    private static final String TAG = "KwContentProvider";

    public static final String AUTHORITY = "tingshu.lite.kwcontentprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static String combineSelection(String selection1, String selection2) {
        if (TextUtils.isEmpty(selection1)) {
            return selection2;
        } else if (TextUtils.isEmpty(selection2)) {
            return selection1;
        }

        return "(" + selection1 + ") AND (" + selection2 + ")";
    }

    private String selectionById(Uri uri, String selection) {
        String id = uri.getPathSegments().get(1);
        return combineSelection("_id=" + Integer.parseInt(id), selection);
    }

    private void appendIdWhere(Uri uri, SQLiteQueryBuilder qb) {
        qb.appendWhere("(_id = " + uri.getPathSegments().get(1) + ")");
    }

    private String idSelection(Uri uri) {
        return "_id=" + uri.getPathSegments().get(1);
    }

    private void notifyUriChanged(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static final UriMatcher URI_MATCHER;
    private static final int URI_TEMPORARY_PLAY_LIST = 0;
    private static final int URI_TEMPORARY_PLAY_LIST_ID = 1;

    private static final String TABLE_TEMPORARY_PLAY_LIST = "temporary_play_list";

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_TEMPORARY_PLAY_LIST, URI_TEMPORARY_PLAY_LIST);
        URI_MATCHER.addURI(AUTHORITY, TABLE_TEMPORARY_PLAY_LIST + "/#", URI_TEMPORARY_PLAY_LIST_ID);
    }

    /**
     * Updates records in a table with the content of values. If appropriate,
     * notifies all relevant ContentResolver objects that a table at a given URL
     * has been updated.
     *
     * @param uri       链接
     * @param values    要更新的键值
     * @param where     WHERE语句
     * @param whereArgs WHERE语句参数
     * @return 更新的记录数
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

        SQLiteDatabase sd = DatabaseManager.getInstance().getWritableDatabase();
        String w = null;
        int m = URI_MATCHER.match(uri);
        switch (m) {
            case URI_TEMPORARY_PLAY_LIST_ID:
                w = idSelection(uri);
                break;
            case URI_TEMPORARY_PLAY_LIST:
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }

        String selection = combineSelection(where, w);
        int ret = sd.update(TABLE_TEMPORARY_PLAY_LIST, values, selection, whereArgs);

        if (ret > 0) {
            notifyUriChanged(uri);
        }

        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Deletes records(s) from the database. If WHERE is null, deletes all
     * records. If notifies all relevant ContentResolver objects that the table
     * has been changed.
     *
     * @param uri       The URL of the table to delete from.
     * @param where     An optional restriction to apply to deletions.
     * @return The contentProvider defines the return type.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int ret = 0;
        String w = null;

        int m = URI_MATCHER.match(uri);
        SQLiteDatabase sd = DatabaseManager.getInstance().getWritableDatabase();

        switch (m) {
            case URI_TEMPORARY_PLAY_LIST_ID:
                try {
                    w = selectionById(uri, where);
                    ret = sd.delete(TABLE_TEMPORARY_PLAY_LIST, w, whereArgs);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case URI_TEMPORARY_PLAY_LIST:
                try {
                    ret = sd.delete(TABLE_TEMPORARY_PLAY_LIST, where, whereArgs);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }

        if (ret > 0) {
            notifyUriChanged(uri);
        }

        return ret;
    }

    /**
     * Queries a database by URL.
     *
     * @param uri           The URL to query. This can include query parameters.
     * @param projection    要返回的列名数组
     * @param selection     WHERE语句
     * @param selectionArgs WHERE参数
     * @param sortOrder     排序语句
     * @return 游标对象
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int m = URI_MATCHER.match(uri);
        switch (m) {
            case URI_TEMPORARY_PLAY_LIST_ID:
                qb.setTables(TABLE_TEMPORARY_PLAY_LIST);
                appendIdWhere(uri, qb);
                break;
            case URI_TEMPORARY_PLAY_LIST:
                qb.setTables(TABLE_TEMPORARY_PLAY_LIST);
                break;
            default:
                return null;
        }

        SQLiteDatabase sd = DatabaseManager.getInstance().getReadableDatabase();

        String groupby = null;
        String having = null;
        Cursor cs = qb.query(sd, projection, selection, selectionArgs, groupby, having, sortOrder);
        return cs;
    }

    /**
     * Inserts a row into a table. If appropriate, notifies all relevant
     * ContentResolver objects that the table has changed.
     *
     * @param uri    The URL of the table to insert into.
     * @param values A set of column_name/value pairs to add to the database.
     * @return The URI of the inserted row, or null if nothing was inserted.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null) {
            return null;
        }

        int m = URI_MATCHER.match(uri);
        String table = null;
        switch (m) {
            case URI_TEMPORARY_PLAY_LIST:
                table = TABLE_TEMPORARY_PLAY_LIST;
                break;
            default:
                return null;
        }
        SQLiteDatabase sd = DatabaseManager.getInstance().getWritableDatabase();
        long n = sd.insert(table, null, values);
        Uri ret = null;
        if (n > 0) {
            ret = Uri.parse("content://" + uri.getAuthority() + "/" + table + "/" + n);
            notifyUriChanged(uri);
        }

        return ret;
    }

    /**
     * 批量插入某张表的数据
     * 全部插入在一个事务中完成
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;

        if (values == null || values.length == 0) {
            return count;
        }
        int m = URI_MATCHER.match(uri);
        String table = null;
        switch (m) {
            case URI_TEMPORARY_PLAY_LIST:
                table = TABLE_TEMPORARY_PLAY_LIST;
                break;
            default:
                break;
        }
        //禁止所有中间的自动提交
        SQLiteDatabase sd = DatabaseManager.getInstance().getWritableDatabase();
        try {
            sd.beginTransaction();
            for (ContentValues value : values) {
                long id = sd.insert(table, null, value);
                if (id > 0) {
                    ++count;
                }
            }
            sd.setTransactionSuccessful();

            notifyUriChanged(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                sd.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return count;
    }

    /**
     * 批量对数据进行操作，该操作在一个事务中完成
     * 如果抛出了异常，数据将会被回滚
     * 即全部操作不被改变
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (operations == null || operations.size() == 0) {
            return new ContentProviderResult[0];
        }

        SQLiteDatabase sd = DatabaseManager.getInstance().getWritableDatabase();
        sd.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            sd.setTransactionSuccessful();
            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ContentProviderResult[0];
        } finally {
            try {
                sd.endTransaction();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
