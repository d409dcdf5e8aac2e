/*
 * Declares the per-user Room database, with the same entity list and version as the shared one,
 * but with one instance per file name. getDataBase looks the name up in a static map and builds a
 * database only on a miss. Each name therefore maps to a single object for the life of the
 * process, and chatDao on it reaches only that file's tables.
 */
package com.tellara.keepchat.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * One database file per user, opened by ChatCacheManager.openDatabase with uid + "_pai_ke_im".
 * Same tables as AppDataBase. Room's generated AppUserDataBase_Impl is in the tree.
 */
@Database(entities = {ApplyFriend.class, ConvRecord.class, ConvContent.class, WalletBook.class, TradeRecord.class,
        ConvFriend.class, ConvGroup.class, ConvGroupUser.class, CallConvContent.class, ConvRecover.class,
        ConvGroupRecord.class, ConvEmojiRecord.class, CollectRecord.class}, version = 14, exportSchema = false)
public abstract class AppUserDataBase extends RoomDatabase {

    // Each name is opened once; switching back to an earlier user reuses its open database.
    private static final Map<String, AppUserDataBase> databases = new HashMap<>();

    public abstract KeepChatDao chatDao();

    // Static and synchronized, so the get-then-put on the plain HashMap happens as one step. Two
    // threads asking for the same new name get one shared instance instead of two.
    public static synchronized AppUserDataBase getDataBase(Context context, String name) {
        AppUserDataBase database = databases.get(name);
        if (database == null) {
            // Uses the application context, so a cached database holds no activity. The map is
            // only ever added to here, so a built instance stays cached.
            database = Room.databaseBuilder(context.getApplicationContext(), AppUserDataBase.class, name).build();
            databases.put(name, database);
        }
        return database;
    }
}
