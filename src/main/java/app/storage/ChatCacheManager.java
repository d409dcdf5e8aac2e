/*
 * Holds a per-user Room database and its DAO in a singleton, and copies one user's rows from the
 * shared AppDataBase into that per-user database. openDatabase, reached through setUid or
 * restoreSession, must run before migrateLegacyData, which reads and writes through the chatDao
 * and database fields. The migration first checks the per-user recover table as a done marker. It
 * then reads friends, contents, records, recover rows, groups and group users from the shared DAO
 * and inserts each non-empty list in its own transaction.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsStore;

import com.tellara.keepchat.room.AppDataBase;
import com.tellara.keepchat.room.AppUserDataBase;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.ConvRecord;
import com.tellara.keepchat.room.ConvRecover;
import com.tellara.keepchat.room.KeepChatDao;

import java.util.List;
import java.util.concurrent.Callable;

public class ChatCacheManager {

    public volatile static ChatCacheManager instance;

    public KeepChatDao chatDao;
    public AppUserDataBase database;

    /**
     * Reads the field when it is called, so each callable uses whatever chatDao holds at the
     * moment its transaction runs.
     */
    public static KeepChatDao daoOf(ChatCacheManager manager) {
        return manager.chatDao;
    }

    public static ChatCacheManager getInstance() {
        if (instance == null) {
            synchronized (ChatCacheManager.class) {
                if (instance == null) {
                    instance = new ChatCacheManager();
                }
            }
        }
        return instance;
    }

    public String currentUid;

    /**
     * Returns early for an empty uid, or when the per-user database already has recover rows for
     * uid. Recover rows are copied after contents and records, so a run that throws before that
     * step leaves no marker and the next call copies again.
     */
    public void migrateLegacyData(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) return;
        //判断是否迁移过
        List<ConvRecover> convRecovers = chatDao.getConvHaveRecoverList(uid);
        if (!convRecovers.isEmpty()) return;//迁移过了 直接跳出
        // Source DAO on the shared database; all inserts below go to the per-user chatDao instead.
        KeepChatDao dao = AppDataBase.getInstance(context).chatDao();

        //开始迁移数据
        List<ConvFriend> friends = dao.getConvFriendNotInUid(uid);
        if (!friends.isEmpty()) {
            // Each table gets its own transaction, so a failure in a later table does not roll
            // back tables already copied.
            database.runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    daoOf(ChatCacheManager.this).insertConvFriend(friends.toArray(new ConvFriend[friends.size()]));
                    return 1;
                }
            });
        }

        // Content rows are selected with two keys built from uid, e.g. uid "42" passes "42&" and
        // "42#".
        List<ConvContent> convContentsForUidSuffix = dao.getConvContentsForUidSuffix(uid + "&", uid + "#");
        if (!convContentsForUidSuffix.isEmpty()) {
            database.runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    daoOf(ChatCacheManager.this).insertConvContent(convContentsForUidSuffix.toArray(new ConvContent[convContentsForUidSuffix.size()]));
                    return 1;
                }
            });
        }

        List<ConvRecord> convRecordForUid = dao.getConvRecordForUid(uid);
        if (!convRecordForUid.isEmpty()) {
            database.runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    daoOf(ChatCacheManager.this).insertConvRecord(convRecordForUid.toArray(new ConvRecord[convRecordForUid.size()]));
                    return 1;
                }
            });
        }

        List<ConvRecover> convHaveRecoverList = dao.getConvHaveRecoverList(uid);
        if (!convHaveRecoverList.isEmpty()) {
            database.runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    daoOf(ChatCacheManager.this).insertConvRecover(convHaveRecoverList.toArray(new ConvRecover[convHaveRecoverList.size()]));
                    return 1;
                }
            });
        }

        // This query takes no uid, so which groups it returns depends only on the shared DAO.
        List<ConvGroup> convGroupForNotInGroupIds = dao.getConvGroupForNotInGroupIds();
        if (!convGroupForNotInGroupIds.isEmpty()) {
            database.runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    daoOf(ChatCacheManager.this).insertConvGroup(convGroupForNotInGroupIds.toArray(new ConvGroup[convGroupForNotInGroupIds.size()]));
                    return 1;
                }
            });
        }

        // Group-user rows are selected with "&" followed by uid, e.g. "&42" for uid "42".
        List<ConvGroupUser> convGroupUsersForCrIdSuffix = dao.getConvGroupUsersForCrIdSuffix("&" + uid);
        if (!convGroupUsersForCrIdSuffix.isEmpty()) {
            database.runInTransaction(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    daoOf(ChatCacheManager.this).insertConvGroupUsers(convGroupUsersForCrIdSuffix.toArray(new ConvGroupUser[convGroupUsersForCrIdSuffix.size()]));
                    return 1;
                }
            });
        }

    }

    public final void openDatabase(Context context, String uid) {
        // Each user gets a separate database file, e.g. uid "42" opens "42_pai_ke_im".
        String databaseName = uid + "_pai_ke_im";
        database = AppUserDataBase.getDataBase(context, databaseName);
        chatDao = database.chatDao();
    }

    public KeepChatDao getChatDao() {
        return chatDao;
    }

    public AppUserDataBase getDatabase() {
        return database;
    }

    /**
     * Ignores an empty uid and a uid equal to currentUid, so the database is reopened only when
     * the user changes.
     */
    public void setUid(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (TextUtils.equals(currentUid, uid)) {
            return;
        }
        currentUid = uid;
        openDatabase(context, uid);
    }

    /**
     * Reads the saved uid from PrefsStore. Unlike setUid, it leaves currentUid unchanged, so a
     * later setUid with the same uid opens the database again.
     */
    public void restoreSession(Context context) {
        String uid = PrefsStore.getStringValue(5, "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        openDatabase(context, uid);
    }
}
