/*
 * Exercises the provider through the application content resolver, so requests go through the
 * authority that the manifest registers. The first test inserts three songs into the temporary
 * play list table. It reads and renames one by the row address that insert returned, deletes the
 * rest and counts what is left. The second test checks that a table the provider does not serve is
 * refused.
 */
package cn.zenrevik.base.database.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwContentProviderTest {
    private static final Uri LIST = Uri.withAppendedPath(KwContentProvider.CONTENT_URI, "temporary_play_list");

    private static ContentValues song(String name) {
        ContentValues v = new ContentValues();
        // All three rows share rid 42, so they are told apart only by name and row address.
        v.put("rid", 42);
        v.put("name", name);
        return v;
    }

    @Test
    public void temporaryPlayListIsServedFromTheManifestAuthority() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri row = resolver.insert(LIST, song("first"));
        assertNotNull(row);
        // bulkInsert returns the number of rows it added.
        assertEquals(2, resolver.bulkInsert(LIST, new ContentValues[] {song("second"), song("third")}));

        // The inserted row's address serves the later query and update.
        Uri byId = row;
        try (Cursor c = resolver.query(byId, new String[] {"name"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("first", c.getString(0));
        }
        ContentValues rename = new ContentValues();
        rename.put("name", "renamed");
        assertEquals(1, resolver.update(byId, rename, null, null));
        // Deletes every row whose name is not "renamed", which removes second and third and leaves
        // the first.
        assertEquals(2, resolver.delete(LIST, "name<>?", new String[] {"renamed"}));
        try (Cursor c = resolver.query(LIST, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void unknownTablesAreRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri other = Uri.withAppendedPath(KwContentProvider.CONTENT_URI, "other");
        // Insert and query on an unknown table return null, but update throws
        // IllegalArgumentException, so callers must handle both outcomes.
        assertNull(resolver.insert(other, song("x")));
        assertNull(resolver.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(other, song("x"), null, null));
    }
}
