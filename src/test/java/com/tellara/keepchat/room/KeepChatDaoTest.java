/*
 * Runs KeepChatDao against a real per-user database. setUp initialises preferences, stores a new
 * uid under id 5 and restores the session, which opens a database named after that uid, then takes
 * its DAO. The helpers build rows and run each DAO call off the main thread. The tests cover
 * reading a conversation back for its uid, order and paging of messages, replace versus ignore on
 * a repeated msgId, replacement on a repeated crId, and when a deleted message clears the
 * conversation preview.
 */
package com.tellara.keepchat.room;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.prefs.PrefsStore;
import app.storage.AppPreferences;
import app.storage.ChatCacheManager;

/**
 * KeepChatDao through the per-user database that ChatCacheManager.restoreSession opens. Room
 * refuses queries on the main thread, so the DAO calls run on a worker as in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepChatDaoTest {

    /**
     * The DAO of the database that restoreSession opened for this test's uid.
     */
    private KeepChatDao dao;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(app);
        // Each test its own uid, so each gets a fresh database file.
        PrefsStore.putStringValue(5, "dao" + System.nanoTime());
        // This must come after the uid is stored, because the database name is derived from the
        // uid.
        ChatCacheManager.getInstance().restoreSession(app);
        dao = ChatCacheManager.getInstance().getChatDao();
    }

    /**
     * Uses a new single-thread executor on each call. get blocks until the call finishes and
     * rethrows any failure wrapped in an ExecutionException, which fails the test. The finally
     * block shuts the executor down even when the call throws.
     */
    static <T> T io(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    /**
     * Sets only these five fields, and every other field of the row keeps its default.
     */
    static ConvContent content(String crId, String msgId, int type, long time, String text) {
        ConvContent content = new ConvContent();
        content.setCrId(crId);
        content.setMsgId(msgId);
        content.setType(type);
        content.setTime(time);
        content.setContent(text);
        return content;
    }

    /**
     * Always sets lastType 1 and an unread count of 2, so a test can see the count drop to 0 when
     * the preview is cleared.
     */
    static ConvRecord record(String uid, String crId, String lastMsgId, String lastContent) {
        ConvRecord record = new ConvRecord();
        record.setUid(uid);
        record.setCrId(crId);
        record.setLastConvContentMsgId(lastMsgId);
        record.setLastContent(lastContent);
        record.setLastType(1);
        record.setUnReadCount(2);
        return record;
    }

    @Test
    public void conversationAndItsMessagesAreSavedAndReadBackForTheUid() throws Exception {
        String uid = PrefsStore.getStringValue(5, "");
        // The database file name is the uid followed by a fixed suffix, so every uid gets its own
        // file.
        assertEquals(uid + "_pai_ke_im", ChatCacheManager.getInstance().getDatabase().getOpenHelper().getDatabaseName());
        String crId = uid + "&7";
        io(() -> {
            dao.saveConvRecord(record(uid, crId, "m2", "second"));
            // All three rows go in through one varargs call. m3 has type 9, which the page queries
            // below leave out.
            dao.insertConvContent(content(crId, "m1", 1, 100, "first"), content(crId, "m2", 1, 200, "second"),
                    content(crId, "m3", 9, 300, "hidden type"));
            return null;
        });

        List<ConvRecord> records = io(() -> dao.getConvRecordForUid(uid));
        assertEquals(1, records.size());
        assertEquals(crId, records.get(0).getCrId());
        assertEquals("second", records.get(0).getLastContent());
        // Newest first, type 9 skipped, one row per page.
        List<ConvContent> page = io(() -> dao.getConvContents(crId, 1, 0, 9));
        assertEquals("m2", page.get(0).getMsgId());
        // With one row per call, the next position gives m1, the older of the two visible
        // messages.
        assertEquals("m1", io(() -> dao.getConvContents(crId, 1, 1, 9)).get(0).getMsgId());
        // Asking for 20 rows returns only 2, because the type-9 row is never returned.
        assertEquals(2, io(() -> dao.getConvContents(crId, 20, 0, 9)).size());
    }

    @Test
    public void sameMsgIdReplacesOnInsertAndIsKeptOnInsertIgnore() throws Exception {
        io(() -> {
            dao.insertConvContent(content("u&1", "m1", 1, 100, "a"));
            // The second insert with the same msgId replaces the row, so its content becomes "b".
            // The ignore variant then leaves "b" in place.
            dao.insertConvContent(content("u&1", "m1", 1, 100, "b"));
            dao.insertIgnoreConvContent(content("u&1", "m1", 1, 100, "c"));
            return null;
        });
        // A single row for u&1 shows that the repeated msgId never added a second row.
        assertEquals(1, io(() -> dao.getConvContentsForUidSuffix("u&", "u#")).size());
        assertEquals("b", io(() -> dao.getConvContentForMsgId("m1")).getContent());
    }

    @Test
    public void sameCrIdReplacesTheConversationRow() throws Exception {
        io(() -> {
            dao.saveConvRecord(record("u", "u&1", "m1", "old"));
            // Saving with the same crId replaces the row instead of adding one.
            dao.saveConvRecord(record("u", "u&1", "m2", "new"));
            return null;
        });
        List<ConvRecord> records = io(() -> dao.getConvRecordForUid("u"));
        assertEquals(1, records.size());
        assertEquals("new", records.get(0).getLastContent());
    }

    @Test
    public void previewIsClearedOnlyWhenTheLastMessageIsAmongTheDeleted() throws Exception {
        io(() -> dao.saveConvRecord(record("u", "u&1", "m2", "second")));

        // The returned number is the count of updated rows. It is 0 here because the deleted ids
        // do not include the record's last message m2, so the preview stays "second".
        assertEquals(0, (int) io(() -> dao.updateConvRecordForDelConvContent("u&1", 0, "m1")));
        assertEquals("second", io(() -> dao.getConvRecordForCrId("u&1")).getLastContent());

        // Once m2 is among the deleted ids, one row is updated: the preview text becomes empty and
        // the unread count goes from 2 to 0.
        assertEquals(1, (int) io(() -> dao.updateConvRecordForDelConvContent("u&1", 0, "m1", "m2")));
        ConvRecord cleared = io(() -> dao.getConvRecordForCrId("u&1"));
        assertEquals("", cleared.getLastContent());
        assertEquals(0, cleared.getUnReadCount());
    }
}
