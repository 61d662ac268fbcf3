/*
 * Checks DBOpenHelper as a per-uid key-value store. Entries are saved, replaced, read with a
 * default, removed and cleared, and they are stored in encoded form. Each uid set through
 * DBContext gets its own database folder.
 */
package im.yixin.gamesdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import im.yixin.gamesdk.util.EncryptUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The uid is set on the context before the helper is built. Because each call makes a new
     * helper, reads through a fresh helper show that data outlives the helper that wrote it.
     */
    private DBOpenHelper open(String uid) {
        DBOpenHelper.DBContext context = new DBOpenHelper.DBContext(app);
        context.setUid(uid);
        return new DBOpenHelper(context);
    }

    @Test
    public void valuesRoundTripEncoded() {
        DBOpenHelper db = open("u1");
        db.saveEntry("name", "Hero");
        db.saveEntry("name", "Hero2");
        assertEquals("Hero2", db.readEntry("name", null));
        assertEquals("none", db.readEntry("missing", "none"));

        List<DBOpenHelper.PrefEntry> entries = db.queryAllEntry();
        assertEquals(1, entries.size());
        // Stored values are encoded: decoding gives "Hero2" with quotes, so the value is written
        // as a JSON string before encoding.
        assertFalse(entries.get(0).value.contains("Hero2"));
        assertEquals("\"Hero2\"", EncryptUtil.getDecodeString(entries.get(0).value));

        assertTrue(db.removeEntry("name"));
        // removeEntry reports whether a row was there, so a second remove gives false.
        assertFalse(db.removeEntry("name"));
        db.saveEntry("a", "1");
        db.clearAllEntry();
        assertTrue(db.queryAllEntry().isEmpty());
    }

    @Test
    public void eachUidHasItsOwnDatabaseFolder() {
        open("u1").saveEntry("k", "one");
        open("u2").saveEntry("k", "two");
        assertEquals("one", open("u1").readEntry("k", null));
        assertEquals("two", open("u2").readEntry("k", null));

        DBOpenHelper.DBContext first = new DBOpenHelper.DBContext(app);
        first.setUid("u1");
        DBOpenHelper.DBContext none = new DBOpenHelper.DBContext(app);
        String path = first.getDatabasePath("x.db").getParentFile().getName();
        // A context with a uid and one without it get different folders, and the uid's folder lies
        // under yxsdk_database.
        assertNotEquals(path, none.getDatabasePath("x.db").getParentFile().getName());
        assertEquals("yxsdk_database", first.getDatabasePath("x.db").getParentFile().getParentFile().getName());
    }
}
