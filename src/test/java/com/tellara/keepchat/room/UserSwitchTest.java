/*
 * Checks that ChatCacheManager hands out one database per uid and keeps it, and that
 * migrateLegacyData copies only the given uid's rows out of the shared AppDataBase, and only once.
 * Each test first calls setUid to pick the target database and then reaches the DAO through
 * getChatDao. Every DAO call is wrapped in io(), which hands back the lambda's result, so block
 * lambdas with nothing to return end with return null.
 */
package com.tellara.keepchat.room;

import static com.tellara.keepchat.room.KeepChatDaoTest.content;
import static com.tellara.keepchat.room.KeepChatDaoTest.io;
import static com.tellara.keepchat.room.KeepChatDaoTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.AppPreferences;
import app.storage.ChatCacheManager;

/**
 * ChatCacheManager's switch between the per-user databases, and the one-time copy of a user's
 * rows out of the shared AppDataBase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSwitchTest {

    private Application app;
    private ChatCacheManager manager;

    @Before
    public void setUp() {
        // Runs before each test, so the preferences are initialised against that test's
        // application before the singleton manager is fetched.
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(app);
        manager = ChatCacheManager.getInstance();
    }

    @Test
    public void eachUidGetsItsOwnDatabase() throws Exception {
        // Time-based suffixes keep both uids apart from any database the singleton manager opened
        // in earlier tests.
        String a = "a" + System.nanoTime();
        String b = "b" + System.nanoTime();
        manager.setUid(app, a);
        AppUserDataBase databaseA = manager.getDatabase();
        // One record for a, in conversation a&7, so the count after switching back has a known
        // value of 1.
        io(() -> manager.getChatDao().saveConvRecord(record(a, a + "&7", "m1", "hi")));

        manager.setUid(app, b);
        assertNotSame(databaseA, manager.getDatabase());
        // Empty because a's row was written only to a's database.
        assertTrue(io(() -> manager.getChatDao().getConvRecordForUid(a)).isEmpty());

        manager.setUid(app, a);
        // Switching back gives the very same instance, not a reopened one, and the row saved
        // before the switch is still there.
        assertSame(databaseA, manager.getDatabase());
        assertEquals(1, io(() -> manager.getChatDao().getConvRecordForUid(a)).size());
    }

    @Test
    public void legacyRowsOfTheUidAreCopiedOnce() throws Exception {
        String uid = "42";
        // The shared database is seeded with content for uid 42 and for uid 43, plus a record and
        // a conv_recover row for 42 only.
        KeepChatDao legacy = AppDataBase.getInstance(app).chatDao();
        io(() -> {
            legacy.insertConvContent(content(uid + "&7", "m1", 1, 100, "mine"),
                    content("43&7", "m2", 1, 100, "other user's"));
            legacy.saveConvRecord(record(uid, uid + "&7", "m1", "mine"));
            ConvRecover recover = new ConvRecover();
            recover.setUid(uid);
            recover.setCrId(uid + "&7");
            legacy.insertConvRecover(recover);
            return null;
        });

        // setUid comes first so that migrateLegacyData writes into uid 42's database, which
        // getChatDao then reads.
        manager.setUid(app, uid);
        io(() -> {
            manager.migrateLegacyData(app, uid);
            return null;
        });
        KeepChatDao dao = manager.getChatDao();
        assertEquals(1, io(() -> dao.getConvContentsForUidSuffix(uid + "&", uid + "#")).size());
        // The content filed under 43 is left out of the copy.
        assertEquals(0, io(() -> dao.getConvContentsForUidSuffix("43&", "43#")).size());
        assertEquals(1, io(() -> dao.getConvRecordForUid(uid)).size());

        // The copied conv_recover rows mark the copy as done: later legacy rows stay behind.
        io(() -> {
            legacy.insertConvContent(content(uid + "&7", "m3", 1, 200, "late"));
            manager.migrateLegacyData(app, uid);
            return null;
        });
        assertEquals(1, io(() -> dao.getConvContentsForUidSuffix(uid + "&", uid + "#")).size());
    }
}
