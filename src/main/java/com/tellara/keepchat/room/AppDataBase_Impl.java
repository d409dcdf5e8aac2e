/*
 * Defines the concrete Room database behind AppDataBase: it creates, drops, validates and clears
 * thirteen data tables and hands out one shared DAO. createOpenHelper wraps a RoomOpenHelper
 * delegate around the configured SQLite open-helper factory, so table creation, destructive drops,
 * pre-migration trigger cleanup and schema validation all run as callbacks while the file is
 * opened. The delegate's onOpen stores the open database in mDatabase and starts the invalidation
 * tracker that createInvalidationTracker builds over the same table names. clearAllTables empties
 * every table in one transaction, and chatDao creates the DAO lazily, under a lock, the first time
 * it is asked for.
 */
package com.tellara.keepchat.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both warnings are silenced for the whole class, so unchecked casts or deprecated Room calls
 * added here will not show up at build time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
    // Holds the lazily created DAO; volatile lets chatDao read it without locking and still see a
    // fully constructed object once another thread has published it.
    private volatile KeepChatDao _keepChatDao;

    // Room calls this once while building the database; the returned helper is what later opens
    // the file and fires the delegate callbacks defined below.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 14 passed to the delegate is the schema version Room compares with the version
        // stored in the file; when the file is older, RoomOpenHelper looks for migrations from the
        // configuration, and when it matches, only the identity check and onOpen run.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
            // Runs on a fresh file and after dropAllTables during a destructive migration; every
            // statement uses IF NOT EXISTS, so running it over tables that already exist leaves
            // them and their rows untouched.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns declared NOT NULL DEFAULT 0 (here apply_read) must be declared the same
                // way in the expected column map in onValidateSchema, or the next open reports a
                // mismatch for this table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `apply_friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `apply_id` INTEGER NOT NULL, `target_source_id` TEXT, `verify_info` TEXT, `target_user_id` TEXT, `source_user_id` TEXT, `msg_id` TEXT, `comment` TEXT, `time` INTEGER NOT NULL, `state` INTEGER NOT NULL, `source_nick_name` TEXT, `source_user_avatar` TEXT, `source_user_account` TEXT, `source_region` TEXT, `apply_read` INTEGER NOT NULL DEFAULT 0)");
                // The unique index is on a nullable TEXT column; SQLite treats NULLs as distinct
                // in unique indexes, so many rows with a NULL target_source_id can coexist while
                // two rows with the same non-null value cannot.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_apply_friend_target_source_id` ON `apply_friend` (`target_source_id`)");
                // Holds one row per conversation list entry; has_at_me is the only nullable
                // INTEGER column here, while the counters and flags are NOT NULL with no default,
                // so inserts must always supply them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cr_id` TEXT, `conv_id` TEXT, `uid` TEXT, `conv_name` TEXT, `conv_avatar` TEXT, `from_id` TEXT, `from_name` TEXT, `chat_type` INTEGER NOT NULL, `last_type` INTEGER NOT NULL, `last_content` TEXT, `time` INTEGER NOT NULL, `un_read_count` INTEGER NOT NULL, `is_top` INTEGER NOT NULL, `last_draft` TEXT, `has_at_me` INTEGER, `last_conv_content_msg_id` TEXT)");
                // Uniqueness on cr_id means a second insert with the same non-null cr_id fails or
                // replaces, depending on the conflict strategy the DAO uses.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_record_cr_id` ON `conv_record` (`cr_id`)");
                // The last three columns carry DEFAULT 0, so rows inserted without them get 0 and
                // existing rows receive 0 if the columns are added by an ALTER TABLE with the same
                // default.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cr_id` TEXT, `from_id` TEXT, `to_id` TEXT, `msg_id` TEXT, `chat_type` INTEGER NOT NULL, `nick_name` TEXT, `avatar` TEXT, `type` INTEGER NOT NULL, `content` TEXT, `extdata` TEXT, `time` INTEGER NOT NULL, `send_status` INTEGER NOT NULL, `read_status` INTEGER NOT NULL, `other_read_status` INTEGER NOT NULL, `view_type` INTEGER NOT NULL, `file_download_status` INTEGER NOT NULL DEFAULT 0, `top_status` INTEGER NOT NULL DEFAULT 0, `top_time` INTEGER NOT NULL DEFAULT 0)");
                // msg_id is the uniqueness key for message rows; two rows sharing a non-null
                // msg_id cannot both exist, which is what lets repeated deliveries of the same
                // message collapse to one row.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_content_msg_id` ON `conv_content` (`msg_id`)");
                // wallet_main_id and last_time are NOT NULL without defaults, unlike most later
                // tables, so every insert must provide them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_book` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_uid` TEXT, `wallet_address` TEXT, `uid_address` TEXT, `wallet_main_id` INTEGER NOT NULL, `wallet_name` TEXT, `wallet_msg` TEXT, `wallet_logo` TEXT, `last_time` INTEGER NOT NULL)");
                // Uniqueness is on uid_address, not on wallet_address, so the same wallet_address
                // may appear in several rows as long as their uid_address values differ.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_wallet_book_uid_address` ON `wallet_book` (`uid_address`)");
                // Every column except id is nullable here, including the INTEGER columns ts and
                // confirmations, and amounts (money, fee) and create_time are stored as TEXT, so
                // the DAO reads them back as strings.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `trade_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txid` TEXT, `block_no` TEXT, `ts` INTEGER, `from1` TEXT, `to1` TEXT, `money` TEXT, `fee` TEXT, `symbol` TEXT, `create_time` TEXT, `confirmations` INTEGER, `type` TEXT)");
                // A unique txid keeps one row per transaction id; rows with a NULL txid are not
                // limited by this index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trade_record_txid` ON `trade_record` (`txid`)");
                // is_not_friend and last_online_ts have DEFAULT 0, while the other flag columns
                // (is_top, is_not_remind, is_story_nolook, is_story_close) are NOT NULL without a
                // default and must always be written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_friend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_uid` TEXT, `own_uid` TEXT, `uid` TEXT, `account` TEXT, `nickname` TEXT, `avatar` TEXT, `comment` TEXT, `is_top` INTEGER NOT NULL, `is_not_remind` INTEGER NOT NULL, `is_story_nolook` INTEGER NOT NULL, `is_story_close` INTEGER NOT NULL, `sex` TEXT, `signature` TEXT, `phones` TEXT, `region` TEXT, `is_not_friend` INTEGER NOT NULL DEFAULT 0, `last_online_ts` INTEGER NOT NULL DEFAULT 0)");
                // Uniqueness is keyed on unique_uid rather than uid, so the same uid can appear in
                // several rows when their unique_uid values differ.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_friend_unique_uid` ON `conv_friend` (`unique_uid`)");
                // In this table the flag columns is_top, is_not_remind, is_ban_showid and
                // is_ban_chat are nullable INTEGERs, unlike the NOT NULL flags of conv_friend, so
                // readers must handle NULL for them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `name` TEXT, `avatar` TEXT, `notice` TEXT, `owner_uid` TEXT, `remark` TEXT, `is_top` INTEGER, `is_not_remind` INTEGER, `nickname` TEXT, `is_ban_showid` INTEGER, `is_ban_chat` INTEGER, `read_notice_time` INTEGER NOT NULL DEFAULT 0)");
                // group_id is NOT NULL and uniquely indexed, so at most one row exists per group
                // id.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_group_group_id` ON `conv_group` (`group_id`)");
                // group_id is NOT NULL without a default while user_id is nullable; the unique key
                // is cr_id, not the pair of group and user.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_group_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cr_id` TEXT, `user_id` INTEGER, `nickname` TEXT, `nickname_group` TEXT, `avatar` TEXT, `group_id` INTEGER NOT NULL, `is_ban_chat` INTEGER, `comment` TEXT, `is_group_manager` INTEGER NOT NULL DEFAULT 0, `insert_time` INTEGER NOT NULL DEFAULT 0)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_group_user_cr_id` ON `conv_group_user` (`cr_id`)");
                // Declares the same sixteen columns as conv_content but without
                // file_download_status, top_status and top_time, so rows copied between the two
                // tables lose or need defaults for those three.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `call_conv_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cr_id` TEXT, `from_id` TEXT, `to_id` TEXT, `msg_id` TEXT, `chat_type` INTEGER NOT NULL, `nick_name` TEXT, `avatar` TEXT, `type` INTEGER NOT NULL, `content` TEXT, `extdata` TEXT, `time` INTEGER NOT NULL, `send_status` INTEGER NOT NULL, `read_status` INTEGER NOT NULL, `other_read_status` INTEGER NOT NULL, `view_type` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_call_conv_content_msg_id` ON `call_conv_content` (`msg_id`)");
                // Every column besides id is nullable, including the INTEGER columns chat_type,
                // is_recover and recover_time.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_recover` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `recover_uid` TEXT, `cr_id` TEXT, `chat_type` INTEGER, `is_recover` INTEGER, `recover_time` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_recover_cr_id` ON `conv_recover` (`cr_id`)");
                // group_id and read_notice_time both default to 0 and are NOT NULL, so a row
                // inserted with only cr_id and uid still satisfies the constraints.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_group_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cr_id` TEXT, `uid` TEXT, `group_id` INTEGER NOT NULL DEFAULT 0, `read_notice_time` INTEGER NOT NULL DEFAULT 0)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_group_record_cr_id` ON `conv_group_record` (`cr_id`)");
                // Uniqueness is keyed on net_path, so the same local_path may appear more than
                // once but a remote path is stored once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `conv_emoji_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `local_path` TEXT, `net_path` TEXT, `thumbnail` TEXT, `image_width` INTEGER NOT NULL DEFAULT 0, `image_height` INTEGER NOT NULL DEFAULT 0, `create_time` INTEGER NOT NULL DEFAULT 0)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conv_emoji_record_net_path` ON `conv_emoji_record` (`net_path`)");
                // conv_id and from_id are INTEGER here, whereas conv_record stores conv_id and
                // from_id as TEXT, so values moved between the two tables need a type conversion.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `collect_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conv_id` INTEGER NOT NULL DEFAULT 0, `chat_type` INTEGER NOT NULL DEFAULT 0, `msg_id` TEXT, `from_id` INTEGER NOT NULL DEFAULT 0, `from_name` TEXT, `from_avatar` TEXT, `content` TEXT, `conv_type` INTEGER NOT NULL DEFAULT 0, `extdata` TEXT, `collect_time` INTEGER NOT NULL DEFAULT 0)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collect_record_msg_id` ON `collect_record` (`msg_id`)");
                // Room's own bookkeeping table, created after the data tables and left out of
                // dropAllTables, clearAllTables and the invalidation tracker.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps exactly one row, overwritten on each
                // creation; the string written must equal the identity hash passed to
                // RoomOpenHelper below, because the two are compared on open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f9560efb52e4436add73d7ea1969170')");
            }

            // Used for destructive migrations; it drops the same thirteen tables that
            // createAllTables creates, leaving room_master_table, whose row createAllTables
            // replaces.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets the drop run on a partially created or older file without failing
                // on a missing table.
                _db.execSQL("DROP TABLE IF EXISTS `apply_friend`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_record`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_content`");
                _db.execSQL("DROP TABLE IF EXISTS `wallet_book`");
                _db.execSQL("DROP TABLE IF EXISTS `trade_record`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_friend`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_group`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_group_user`");
                _db.execSQL("DROP TABLE IF EXISTS `call_conv_content`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_recover`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_group_record`");
                _db.execSQL("DROP TABLE IF EXISTS `conv_emoji_record`");
                _db.execSQL("DROP TABLE IF EXISTS `collect_record`");

                // mCallbacks holds the callbacks registered on the database builder and may be
                // null when none were added; each one is told the data was destroyed after all
                // drops finish.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after the tables exist on a new file; it only forwards to the registered
            // callbacks, in registration order.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open after creation or migration has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database must be stored before the invalidation tracker starts and before
                // callbacks run, because both may use it through this class.
                mDatabase = _db;
                // Sets up change tracking on the just-opened database for the tables listed in
                // createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                // Callbacks run last, so their onOpen sees a database whose tracker is already
                // initialized.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before any migration step runs on an older file.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS synchronisation triggers so the migration's table changes are not
                // blocked by or fired through them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares the schema actually found in the file with the schema this class expects,
            // table by table in creation order, and returns at the first mismatch, so the failure
            // message names only that first table; RoomOpenHelper calls it after migrations, and
            // an invalid result makes the open fail with this message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // The map capacity matches the sixteen columns below; it is only a sizing hint, so
                // adding a column without changing it still works.
                final HashMap<String, TableInfo.Column> _columnsApplyFriend = new HashMap<String, TableInfo.Column>(16);
                // Column arguments are name, type affinity, not-null, primary-key position (1 for
                // id, 0 for the rest) and default value; id must be position 1 because it is the
                // sole primary key.
                _columnsApplyFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("apply_id", new TableInfo.Column("apply_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("target_source_id", new TableInfo.Column("target_source_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("verify_info", new TableInfo.Column("verify_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("target_user_id", new TableInfo.Column("target_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("source_user_id", new TableInfo.Column("source_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("source_nick_name", new TableInfo.Column("source_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("source_user_avatar", new TableInfo.Column("source_user_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("source_user_account", new TableInfo.Column("source_user_account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsApplyFriend.put("source_region", new TableInfo.Column("source_region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default "0" mirrors DEFAULT 0 in the CREATE statement; the two must be
                // changed together.
                _columnsApplyFriend.put("apply_read", new TableInfo.Column("apply_read", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys are declared, so the expected set is empty and any foreign key
                // found in the file counts as a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysApplyFriend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesApplyFriend = new HashSet<TableInfo.Index>(1);
                // The index is expected to be unique, ascending and on target_source_id alone,
                // matching the CREATE UNIQUE INDEX statement above by name.
                _indicesApplyFriend.add(new TableInfo.Index("index_apply_friend_target_source_id", true, Arrays.asList("target_source_id"), Arrays.asList("ASC")));
                // Bundles the expected name, columns, foreign keys and indices into one value for
                // comparison.
                final TableInfo _infoApplyFriend = new TableInfo("apply_friend", _columnsApplyFriend, _foreignKeysApplyFriend, _indicesApplyFriend);
                // Reads the live definition of the table from the open file.
                final TableInfo _existingApplyFriend = TableInfo.read(_db, "apply_friend");
                // Equality covers columns, foreign keys and indices, so a renamed index or a
                // nullability change alone is enough to fail.
                if (!_infoApplyFriend.equals(_existingApplyFriend)) {
                    // The message pairs the table with its entity class and prints expected and
                    // found definitions, which is the quickest way to see which column differs.
                    return new RoomOpenHelper.ValidationResult(false, "apply_friend(com.tellara.keepchat.room.ApplyFriend).\n"
                            + " Expected:\n" + _infoApplyFriend + "\n"
                            + " Found:\n" + _existingApplyFriend);
                }
                // Seventeen columns are expected for conv_record, the same count as its CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsConvRecord = new HashMap<String, TableInfo.Column>(17);
                _columnsConvRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("cr_id", new TableInfo.Column("cr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("conv_id", new TableInfo.Column("conv_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("conv_name", new TableInfo.Column("conv_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("conv_avatar", new TableInfo.Column("conv_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("from_name", new TableInfo.Column("from_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("last_type", new TableInfo.Column("last_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("last_content", new TableInfo.Column("last_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("un_read_count", new TableInfo.Column("un_read_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("last_draft", new TableInfo.Column("last_draft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Nullable here because has_at_me is declared INTEGER without NOT NULL; making it
                // NOT NULL in one place only would fail validation.
                _columnsConvRecord.put("has_at_me", new TableInfo.Column("has_at_me", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecord.put("last_conv_content_msg_id", new TableInfo.Column("last_conv_content_msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvRecord = new HashSet<TableInfo.Index>(1);
                // Expects the unique ascending cr_id index created above.
                _indicesConvRecord.add(new TableInfo.Index("index_conv_record_cr_id", true, Arrays.asList("cr_id"), Arrays.asList("ASC")));
                final TableInfo _infoConvRecord = new TableInfo("conv_record", _columnsConvRecord, _foreignKeysConvRecord, _indicesConvRecord);
                final TableInfo _existingConvRecord = TableInfo.read(_db, "conv_record");
                // A mismatch stops validation here, so later tables are not checked on this open.
                if (!_infoConvRecord.equals(_existingConvRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_record(com.tellara.keepchat.room.ConvRecord).\n"
                            + " Expected:\n" + _infoConvRecord + "\n"
                            + " Found:\n" + _existingConvRecord);
                }
                // Nineteen columns, including the three defaulted ones at the end.
                final HashMap<String, TableInfo.Column> _columnsConvContent = new HashMap<String, TableInfo.Column>(19);
                _columnsConvContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("cr_id", new TableInfo.Column("cr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("to_id", new TableInfo.Column("to_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("extdata", new TableInfo.Column("extdata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("read_status", new TableInfo.Column("read_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("other_read_status", new TableInfo.Column("other_read_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("view_type", new TableInfo.Column("view_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The three defaulted columns at the end are expected with default "0"; a file
                // that gained them without that default would not match.
                _columnsConvContent.put("file_download_status", new TableInfo.Column("file_download_status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("top_status", new TableInfo.Column("top_status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvContent.put("top_time", new TableInfo.Column("top_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvContent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvContent = new HashSet<TableInfo.Index>(1);
                // Expects the unique msg_id index.
                _indicesConvContent.add(new TableInfo.Index("index_conv_content_msg_id", true, Arrays.asList("msg_id"), Arrays.asList("ASC")));
                final TableInfo _infoConvContent = new TableInfo("conv_content", _columnsConvContent, _foreignKeysConvContent, _indicesConvContent);
                final TableInfo _existingConvContent = TableInfo.read(_db, "conv_content");
                // Same first-mismatch rule as the tables above.
                if (!_infoConvContent.equals(_existingConvContent)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_content(com.tellara.keepchat.room.ConvContent).\n"
                            + " Expected:\n" + _infoConvContent + "\n"
                            + " Found:\n" + _existingConvContent);
                }
                // Nine columns expected for wallet_book.
                final HashMap<String, TableInfo.Column> _columnsWalletBook = new HashMap<String, TableInfo.Column>(9);
                _columnsWalletBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("book_uid", new TableInfo.Column("book_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("wallet_address", new TableInfo.Column("wallet_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("uid_address", new TableInfo.Column("uid_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // NOT NULL without a default, matching the DDL; the same holds for last_time
                // below.
                _columnsWalletBook.put("wallet_main_id", new TableInfo.Column("wallet_main_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("wallet_name", new TableInfo.Column("wallet_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("wallet_msg", new TableInfo.Column("wallet_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("wallet_logo", new TableInfo.Column("wallet_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWalletBook.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWalletBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWalletBook = new HashSet<TableInfo.Index>(1);
                // Expects the unique uid_address index, not one on wallet_address.
                _indicesWalletBook.add(new TableInfo.Index("index_wallet_book_uid_address", true, Arrays.asList("uid_address"), Arrays.asList("ASC")));
                final TableInfo _infoWalletBook = new TableInfo("wallet_book", _columnsWalletBook, _foreignKeysWalletBook, _indicesWalletBook);
                final TableInfo _existingWalletBook = TableInfo.read(_db, "wallet_book");
                if (!_infoWalletBook.equals(_existingWalletBook)) {
                    return new RoomOpenHelper.ValidationResult(false, "wallet_book(com.tellara.keepchat.room.WalletBook).\n"
                            + " Expected:\n" + _infoWalletBook + "\n"
                            + " Found:\n" + _existingWalletBook);
                }
                // Twelve columns expected, all nullable except id.
                final HashMap<String, TableInfo.Column> _columnsTradeRecord = new HashMap<String, TableInfo.Column>(12);
                _columnsTradeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("txid", new TableInfo.Column("txid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("block_no", new TableInfo.Column("block_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Nullable INTEGER, matching the DDL; confirmations below is declared the same
                // way.
                _columnsTradeRecord.put("ts", new TableInfo.Column("ts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("from1", new TableInfo.Column("from1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("to1", new TableInfo.Column("to1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("money", new TableInfo.Column("money", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("fee", new TableInfo.Column("fee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("symbol", new TableInfo.Column("symbol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("confirmations", new TableInfo.Column("confirmations", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTradeRecord.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTradeRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTradeRecord = new HashSet<TableInfo.Index>(1);
                // Expects the unique txid index.
                _indicesTradeRecord.add(new TableInfo.Index("index_trade_record_txid", true, Arrays.asList("txid"), Arrays.asList("ASC")));
                final TableInfo _infoTradeRecord = new TableInfo("trade_record", _columnsTradeRecord, _foreignKeysTradeRecord, _indicesTradeRecord);
                final TableInfo _existingTradeRecord = TableInfo.read(_db, "trade_record");
                if (!_infoTradeRecord.equals(_existingTradeRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "trade_record(com.tellara.keepchat.room.TradeRecord).\n"
                            + " Expected:\n" + _infoTradeRecord + "\n"
                            + " Found:\n" + _existingTradeRecord);
                }
                // Eighteen columns expected for conv_friend.
                final HashMap<String, TableInfo.Column> _columnsConvFriend = new HashMap<String, TableInfo.Column>(18);
                _columnsConvFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("unique_uid", new TableInfo.Column("unique_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("own_uid", new TableInfo.Column("own_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // These four flag columns are NOT NULL with no default, matching the DDL.
                _columnsConvFriend.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("is_not_remind", new TableInfo.Column("is_not_remind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("is_story_nolook", new TableInfo.Column("is_story_nolook", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("is_story_close", new TableInfo.Column("is_story_close", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("phones", new TableInfo.Column("phones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The last two columns are NOT NULL with default "0".
                _columnsConvFriend.put("is_not_friend", new TableInfo.Column("is_not_friend", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvFriend.put("last_online_ts", new TableInfo.Column("last_online_ts", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvFriend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvFriend = new HashSet<TableInfo.Index>(1);
                // Expects the unique unique_uid index.
                _indicesConvFriend.add(new TableInfo.Index("index_conv_friend_unique_uid", true, Arrays.asList("unique_uid"), Arrays.asList("ASC")));
                final TableInfo _infoConvFriend = new TableInfo("conv_friend", _columnsConvFriend, _foreignKeysConvFriend, _indicesConvFriend);
                final TableInfo _existingConvFriend = TableInfo.read(_db, "conv_friend");
                if (!_infoConvFriend.equals(_existingConvFriend)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_friend(com.tellara.keepchat.room.ConvFriend).\n"
                            + " Expected:\n" + _infoConvFriend + "\n"
                            + " Found:\n" + _existingConvFriend);
                }
                // Thirteen columns expected for conv_group.
                final HashMap<String, TableInfo.Column> _columnsConvGroup = new HashMap<String, TableInfo.Column>(13);
                _columnsConvGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // group_id is the only NOT NULL column without a default in this table besides the
                // primary key.
                _columnsConvGroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("notice", new TableInfo.Column("notice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("owner_uid", new TableInfo.Column("owner_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The group flags are expected to be nullable, unlike the matching flags of
                // conv_friend.
                _columnsConvGroup.put("is_top", new TableInfo.Column("is_top", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("is_not_remind", new TableInfo.Column("is_not_remind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("is_ban_showid", new TableInfo.Column("is_ban_showid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroup.put("is_ban_chat", new TableInfo.Column("is_ban_chat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // read_notice_time carries default "0" here and in conv_group_record.
                _columnsConvGroup.put("read_notice_time", new TableInfo.Column("read_notice_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvGroup = new HashSet<TableInfo.Index>(1);
                // Expects the unique group_id index.
                _indicesConvGroup.add(new TableInfo.Index("index_conv_group_group_id", true, Arrays.asList("group_id"), Arrays.asList("ASC")));
                final TableInfo _infoConvGroup = new TableInfo("conv_group", _columnsConvGroup, _foreignKeysConvGroup, _indicesConvGroup);
                final TableInfo _existingConvGroup = TableInfo.read(_db, "conv_group");
                if (!_infoConvGroup.equals(_existingConvGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_group(com.tellara.keepchat.room.ConvGroup).\n"
                            + " Expected:\n" + _infoConvGroup + "\n"
                            + " Found:\n" + _existingConvGroup);
                }
                // Eleven columns expected for conv_group_user.
                final HashMap<String, TableInfo.Column> _columnsConvGroupUser = new HashMap<String, TableInfo.Column>(11);
                _columnsConvGroupUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("cr_id", new TableInfo.Column("cr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // user_id is a nullable INTEGER, while group_id below is NOT NULL with no default.
                _columnsConvGroupUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("nickname_group", new TableInfo.Column("nickname_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("is_ban_chat", new TableInfo.Column("is_ban_chat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two trailing columns are NOT NULL with default "0".
                _columnsConvGroupUser.put("is_group_manager", new TableInfo.Column("is_group_manager", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupUser.put("insert_time", new TableInfo.Column("insert_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvGroupUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvGroupUser = new HashSet<TableInfo.Index>(1);
                // Expects the unique cr_id index.
                _indicesConvGroupUser.add(new TableInfo.Index("index_conv_group_user_cr_id", true, Arrays.asList("cr_id"), Arrays.asList("ASC")));
                final TableInfo _infoConvGroupUser = new TableInfo("conv_group_user", _columnsConvGroupUser, _foreignKeysConvGroupUser, _indicesConvGroupUser);
                final TableInfo _existingConvGroupUser = TableInfo.read(_db, "conv_group_user");
                if (!_infoConvGroupUser.equals(_existingConvGroupUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_group_user(com.tellara.keepchat.room.ConvGroupUser).\n"
                            + " Expected:\n" + _infoConvGroupUser + "\n"
                            + " Found:\n" + _existingConvGroupUser);
                }
                // Sixteen columns, the conv_content set without its three defaulted columns.
                final HashMap<String, TableInfo.Column> _columnsCallConvContent = new HashMap<String, TableInfo.Column>(16);
                _columnsCallConvContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("cr_id", new TableInfo.Column("cr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("from_id", new TableInfo.Column("from_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("to_id", new TableInfo.Column("to_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("extdata", new TableInfo.Column("extdata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("read_status", new TableInfo.Column("read_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("other_read_status", new TableInfo.Column("other_read_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCallConvContent.put("view_type", new TableInfo.Column("view_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCallConvContent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCallConvContent = new HashSet<TableInfo.Index>(1);
                // Expects the unique msg_id index with its own name, distinct from the
                // conv_content index name.
                _indicesCallConvContent.add(new TableInfo.Index("index_call_conv_content_msg_id", true, Arrays.asList("msg_id"), Arrays.asList("ASC")));
                final TableInfo _infoCallConvContent = new TableInfo("call_conv_content", _columnsCallConvContent, _foreignKeysCallConvContent, _indicesCallConvContent);
                final TableInfo _existingCallConvContent = TableInfo.read(_db, "call_conv_content");
                if (!_infoCallConvContent.equals(_existingCallConvContent)) {
                    return new RoomOpenHelper.ValidationResult(false, "call_conv_content(com.tellara.keepchat.room.CallConvContent).\n"
                            + " Expected:\n" + _infoCallConvContent + "\n"
                            + " Found:\n" + _existingCallConvContent);
                }
                // Seven columns expected, all nullable except id.
                final HashMap<String, TableInfo.Column> _columnsConvRecover = new HashMap<String, TableInfo.Column>(7);
                _columnsConvRecover.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecover.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecover.put("recover_uid", new TableInfo.Column("recover_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecover.put("cr_id", new TableInfo.Column("cr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecover.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecover.put("is_recover", new TableInfo.Column("is_recover", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvRecover.put("recover_time", new TableInfo.Column("recover_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvRecover = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvRecover = new HashSet<TableInfo.Index>(1);
                // Expects the unique cr_id index.
                _indicesConvRecover.add(new TableInfo.Index("index_conv_recover_cr_id", true, Arrays.asList("cr_id"), Arrays.asList("ASC")));
                final TableInfo _infoConvRecover = new TableInfo("conv_recover", _columnsConvRecover, _foreignKeysConvRecover, _indicesConvRecover);
                final TableInfo _existingConvRecover = TableInfo.read(_db, "conv_recover");
                if (!_infoConvRecover.equals(_existingConvRecover)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_recover(com.tellara.keepchat.room.ConvRecover).\n"
                            + " Expected:\n" + _infoConvRecover + "\n"
                            + " Found:\n" + _existingConvRecover);
                }
                // Five columns expected for conv_group_record.
                final HashMap<String, TableInfo.Column> _columnsConvGroupRecord = new HashMap<String, TableInfo.Column>(5);
                _columnsConvGroupRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupRecord.put("cr_id", new TableInfo.Column("cr_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupRecord.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // group_id and read_notice_time are NOT NULL with default "0".
                _columnsConvGroupRecord.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvGroupRecord.put("read_notice_time", new TableInfo.Column("read_notice_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvGroupRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvGroupRecord = new HashSet<TableInfo.Index>(1);
                // Expects the unique cr_id index.
                _indicesConvGroupRecord.add(new TableInfo.Index("index_conv_group_record_cr_id", true, Arrays.asList("cr_id"), Arrays.asList("ASC")));
                final TableInfo _infoConvGroupRecord = new TableInfo("conv_group_record", _columnsConvGroupRecord, _foreignKeysConvGroupRecord, _indicesConvGroupRecord);
                final TableInfo _existingConvGroupRecord = TableInfo.read(_db, "conv_group_record");
                if (!_infoConvGroupRecord.equals(_existingConvGroupRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_group_record(com.tellara.keepchat.room.ConvGroupRecord).\n"
                            + " Expected:\n" + _infoConvGroupRecord + "\n"
                            + " Found:\n" + _existingConvGroupRecord);
                }
                // Eight columns expected for conv_emoji_record.
                final HashMap<String, TableInfo.Column> _columnsConvEmojiRecord = new HashMap<String, TableInfo.Column>(8);
                _columnsConvEmojiRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvEmojiRecord.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvEmojiRecord.put("local_path", new TableInfo.Column("local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvEmojiRecord.put("net_path", new TableInfo.Column("net_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConvEmojiRecord.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two image dimensions and create_time all carry default "0".
                _columnsConvEmojiRecord.put("image_width", new TableInfo.Column("image_width", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvEmojiRecord.put("image_height", new TableInfo.Column("image_height", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsConvEmojiRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConvEmojiRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConvEmojiRecord = new HashSet<TableInfo.Index>(1);
                // Expects the unique net_path index.
                _indicesConvEmojiRecord.add(new TableInfo.Index("index_conv_emoji_record_net_path", true, Arrays.asList("net_path"), Arrays.asList("ASC")));
                final TableInfo _infoConvEmojiRecord = new TableInfo("conv_emoji_record", _columnsConvEmojiRecord, _foreignKeysConvEmojiRecord, _indicesConvEmojiRecord);
                final TableInfo _existingConvEmojiRecord = TableInfo.read(_db, "conv_emoji_record");
                if (!_infoConvEmojiRecord.equals(_existingConvEmojiRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "conv_emoji_record(com.tellara.keepchat.room.ConvEmojiRecord).\n"
                            + " Expected:\n" + _infoConvEmojiRecord + "\n"
                            + " Found:\n" + _existingConvEmojiRecord);
                }
                // Eleven columns expected for collect_record, the last table checked.
                final HashMap<String, TableInfo.Column> _columnsCollectRecord = new HashMap<String, TableInfo.Column>(11);
                _columnsCollectRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // conv_id and from_id are INTEGER with default "0" here, not TEXT as in
                // conv_record.
                _columnsCollectRecord.put("conv_id", new TableInfo.Column("conv_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("from_id", new TableInfo.Column("from_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("from_name", new TableInfo.Column("from_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("from_avatar", new TableInfo.Column("from_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("conv_type", new TableInfo.Column("conv_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("extdata", new TableInfo.Column("extdata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCollectRecord.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCollectRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCollectRecord = new HashSet<TableInfo.Index>(1);
                // Expects the unique msg_id index.
                _indicesCollectRecord.add(new TableInfo.Index("index_collect_record_msg_id", true, Arrays.asList("msg_id"), Arrays.asList("ASC")));
                final TableInfo _infoCollectRecord = new TableInfo("collect_record", _columnsCollectRecord, _foreignKeysCollectRecord, _indicesCollectRecord);
                final TableInfo _existingCollectRecord = TableInfo.read(_db, "collect_record");
                if (!_infoCollectRecord.equals(_existingCollectRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "collect_record(com.tellara.keepchat.room.CollectRecord).\n"
                            + " Expected:\n" + _infoCollectRecord + "\n"
                            + " Found:\n" + _existingCollectRecord);
                }
                // Reached only when all thirteen tables matched; a null message is allowed when
                // the result is valid.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6f9560efb52e4436add73d7ea1969170", "ad89780bbaba062c636ed3936e0b8775");
        // Builds the open-helper configuration from the Room configuration's context and name with
        // the callback above; a null name opens an in-memory database instead of a file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the database builder, so the concrete SQLite open helper is
        // chosen by configuration, not here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Builds the tracker that records which of the listed tables change so observers of queries on
    // them can be notified.
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no FTS shadow tables or views are declared in this schema.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The names must stay in step with createAllTables; a table left out here would change
        // without notifying observers of queries that read it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apply_friend","conv_record","conv_content","wallet_book","trade_record","conv_friend","conv_group","conv_group_user","call_conv_content","conv_recover","conv_group_record","conv_emoji_record","collect_record");
    }

    // Deletes all rows from every data table while keeping the tables, indices and schema version.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Opens or reuses the writable database, so calling this before any other access still
        // creates or migrates the file first.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All thirteen deletes share one transaction, so a failure part-way rolls back and
            // leaves every table as it was.
            super.beginTransaction();
            // DELETE without WHERE keeps the AUTOINCREMENT counters in sqlite_sequence, so new ids
            // continue from the old highest value, e.g. 501 after a cleared table whose last id
            // was 500.
            _db.execSQL("DELETE FROM `apply_friend`");
            _db.execSQL("DELETE FROM `conv_record`");
            _db.execSQL("DELETE FROM `conv_content`");
            _db.execSQL("DELETE FROM `wallet_book`");
            _db.execSQL("DELETE FROM `trade_record`");
            _db.execSQL("DELETE FROM `conv_friend`");
            _db.execSQL("DELETE FROM `conv_group`");
            _db.execSQL("DELETE FROM `conv_group_user`");
            _db.execSQL("DELETE FROM `call_conv_content`");
            _db.execSQL("DELETE FROM `conv_recover`");
            _db.execSQL("DELETE FROM `conv_group_record`");
            _db.execSQL("DELETE FROM `conv_emoji_record`");
            _db.execSQL("DELETE FROM `collect_record`");
            // Marks the transaction to commit; without this, endTransaction rolls back all
            // deletes.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete threw, so the transaction is always closed before the
            // exception propagates.
            super.endTransaction();
            // Forces a full WAL checkpoint so the deletions are written into the main database
            // file before it is compacted; the cursor is closed straight away because only the
            // side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // an outer transaction.
            if (!_db.inTransaction()) {
                // Rebuilds the file to release the space freed by the deletes.
                _db.execSQL("VACUUM");
            }
        }
    }

    // Tells Room which type converter classes each DAO needs, so missing converters can be
    // reported when the database is built.
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The list comes from the DAO implementation itself, keyed by the DAO interface.
        _typeConvertersMap.put(KeepChatDao.class, KeepChatDao_AppDataBase_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Returns an empty set: no auto-migration specs need instances supplied by the builder.
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // No automatic migrations are provided, so moving an older file to version 14 depends on
    // migrations passed in the configuration or on destructive fallback.
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    // Returns the same DAO instance on every call for this database.
    @Override
    public KeepChatDao chatDao() {
        // Fast path without locking once the DAO exists; safe to read because the field is
        // volatile.
        if (_keepChatDao != null) {
            return _keepChatDao;
        } else {
            // The lock on this database object makes concurrent first calls create only one DAO.
            synchronized(this) {
                // Checked again inside the lock because another thread may have created the DAO
                // between the first check and acquiring the lock.
                if(_keepChatDao == null) {
                    _keepChatDao = new KeepChatDao_AppDataBase_Impl(this);
                }
                // Returns inside the lock, so the caller always gets the instance stored in the
                // field, whichever thread created it.
                return _keepChatDao;
            }
        }
    }
}
