/*
 * Each lookup opens the old database read-only, runs one parameterized query and closes the
 * database in finally. getTicket matches both uid and login type and returns the first row's b2
 * and b2_key blobs. getAccountInfo matches uid alone and builds an account from the first row's
 * login type.
 */
package ticket;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.io.File;

/**
 * Reads the old WNS client's ticket database ("wns_ticket.db": table ticket with uid, login_type,
 * b2, b2_key); an install that never had the old client has no such file, and every read is null.
 */
public class WnsTicketManager implements TicketManager {
    private final Context context;

    public WnsTicketManager(Context context) {
        this.context = context;
    }

    /**
     * Gives null for a missing file instead of trying to open it. The caller must close the
     * database it gets back.
     */
    private SQLiteDatabase open() {
        File file = context.getDatabasePath("wns_ticket.db");
        if (!file.exists()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public B2Ticket getTicket(String uid, int loginType) {
        SQLiteDatabase db = open();
        if (db == null) {
            return null;
        }
        // Try-with-resources closes the cursor before finally closes the database, so both are
        // released even when the query throws.
        try (Cursor cursor = db.rawQuery("SELECT b2, b2_key FROM ticket WHERE uid = ? AND login_type = ?",
                new String[]{uid, String.valueOf(loginType)})) {
            // Gives null when no row matches; with several matches only the first row is used.
            return cursor.moveToFirst() ? new B2Ticket(cursor.getBlob(0), cursor.getBlob(1)) : null;
        } finally {
            db.close();
        }
    }

    @Override
    public AccountInfo getAccountInfo(String openId) {
        SQLiteDatabase db = open();
        if (db == null) {
            return null;
        }
        // openId is matched against the uid column, the same column getTicket uses.
        try (Cursor cursor = db.rawQuery("SELECT login_type FROM ticket WHERE uid = ?", new String[]{openId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            AccountInfo info = new AccountInfo();
            info.setOpenId(openId);
            // Index 0 is login_type, the only selected column.
            info.setLoginType(cursor.getInt(0));
            return info;
        } finally {
            db.close();
        }
    }
}
