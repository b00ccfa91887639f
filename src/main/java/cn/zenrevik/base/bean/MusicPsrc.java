/*
 * Holds one stored row that links a resource id with a source string and a date. readFromCursor
 * fills the fields from the cursor's current row by the column names id, rid, psrc and date.
 */
package cn.zenrevik.base.bean;

import android.database.Cursor;
import android.database.SQLException;

import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.StringUtils;

public class MusicPsrc {
    private long psrcId;
    public long resourceId;
    public String source;
    public String date;

    public MusicPsrc() {
    }

    /**
     * The cursor must already be positioned on a row. On SQLException the error goes through
     * Assertions and false is returned, possibly leaving some fields already set.
     */
    public boolean readFromCursor(Cursor cursor) {
        try {
            this.setPsrcId(cursor.getLong(cursor.getColumnIndex("id")));
            this.resourceId = cursor.getLong(cursor.getColumnIndex("rid"));
            this.source = StringUtils.normalize(cursor.getString(cursor.getColumnIndex("psrc")));
            this.date = StringUtils.normalize(cursor.getString(cursor.getColumnIndex("date")));
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            Assertions.check(false);
            return false;
        }
    }

    public long getPsrcId() {
        return psrcId;
    }

    public void setPsrcId(long psrcId) {
        this.psrcId = psrcId;
    }

}
