/*
 * Room entity for wallet_book, the local address book, linking a wallet address with its name,
 * logo and note to an owner (book_uid) and a wallet_main_id. insertWalletBook replaces on
 * conflict, and the unique uid_address index makes that column act as the key, so saving an entry
 * with an existing uidAddress overwrites it.
 */
package com.tellara.keepchat.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "wallet_book",indices = {@Index(value = "uid_address",unique = true)})
public class WalletBook {
    // An id of 0 counts as unset, so Room assigns the next rowid on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "wallet_address")
    private String walletAddress;
    @ColumnInfo(name = "wallet_name")
    private String walletName;
    @ColumnInfo(name = "wallet_logo")
    private String walletLogo;
    @ColumnInfo(name = "wallet_msg")
    private String walletMsg;

    // Sort key for mGetBookAddress, newest first; the primitive default 0 places entries never
    // given a time after any positive time.
    @ColumnInfo(name = "last_time")
    private long lastTime;
    @ColumnInfo(name = "wallet_main_id")
    private int walletMainId;
    // Unique across all rows; several rows may still hold NULL here, since SQLite unique indexes
    // do not treat NULLs as equal.
    @ColumnInfo(name = "uid_address")
    private String uidAddress;
    @ColumnInfo(name = "book_uid")
    private String bookUid;

    public String getBookUid() {
        return bookUid;
    }

    public void setBookUid(String bookUid) {
        this.bookUid = bookUid;
    }

    public String getUidAddress() {
        return uidAddress;
    }

    public void setUidAddress(String uidAddress) {
        this.uidAddress = uidAddress;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public String getWalletLogo() {
        return walletLogo;
    }

    public void setWalletLogo(String walletLogo) {
        this.walletLogo = walletLogo;
    }

    public String getWalletMsg() {
        return walletMsg;
    }

    public void setWalletMsg(String walletMsg) {
        this.walletMsg = walletMsg;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getWalletMainId() {
        return walletMainId;
    }

    public void setWalletMainId(int walletMainId) {
        this.walletMainId = walletMainId;
    }
}
