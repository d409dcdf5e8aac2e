/*
 * Declares the Room database over the thirteen entity tables and reaches it through one lazily
 * built, process-wide instance. getInstance builds it on the first call and returns that same
 * object every time after. chatDao gives the single DAO through which all the tables are queried.
 */
package com.tellara.keepchat.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The shared database of earlier versions. ChatCacheManager.migrateLegacyData copies a user's rows
 * from it into that user's AppUserDataBase. Room's generated AppDataBase_Impl is in the tree.
 */
@Database(entities = {ApplyFriend.class, ConvRecord.class, ConvContent.class, WalletBook.class, TradeRecord.class,
        ConvFriend.class, ConvGroup.class, ConvGroupUser.class, CallConvContent.class, ConvRecover.class,
        ConvGroupRecord.class, ConvEmojiRecord.class, CollectRecord.class}, version = 14, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    // The per-user files are named uid + "_" + this name.
    private static final String DATABASE_NAME = "pai_ke_im";

    // volatile, so a thread that skips the lock still sees a fully built instance written by
    // another thread.
    private static volatile AppDataBase instance;

    public abstract KeepChatDao chatDao();

    // Uses double-checked locking. The unlocked test avoids taking the monitor once the instance
    // exists. The locked test stops two threads that both saw null from building it twice.
    public static AppDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataBase.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton never keeps alive the
                    // activity or service that first asked for it. No migrations are added to this
                    // builder.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }
}
