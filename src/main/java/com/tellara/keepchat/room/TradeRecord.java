/*
 * Room entity for the trade_record table, one row per transaction, filled through setters and
 * saved by the DAO's insertTradeRecord. Because txid has a unique index and that insert uses
 * REPLACE, saving a second row with an existing txid deletes the old row and stores the new one
 * under a fresh id.
 */
package com.tellara.keepchat.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "trade_record",indices = {@Index(value = "txid",unique = true)})
public class TradeRecord {
    // With autoGenerate, an id of 0 counts as unset, so a new object keeps 0 until Room assigns
    // the next rowid, which insertTradeRecord returns.
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "symbol")
    private String symbol;

    @ColumnInfo(name = "txid")
    private String txid;

    // Boxed Integer and Long map to nullable columns, so an unset value is stored as NULL, unlike
    // the primitive id.
    @ColumnInfo(name = "confirmations")
    private Integer confirmations;

    // Block numbers, amounts and fees are stored as text, so any SQL ordering on these columns
    // compares strings, where '9' sorts after '10'.
    @ColumnInfo(name = "block_no")
    private String block_no;

    @ColumnInfo(name = "money")
    private String money;

    @ColumnInfo(name = "from1")
    private String from1;

    @ColumnInfo(name = "to1")
    private String to1;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "fee")
    private String fee;

    @ColumnInfo(name = "create_time")
    private String create_time;

    @ColumnInfo(name = "ts")
    private Long ts;

    public long getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTxid() {
        return txid;
    }

    public Integer getConfirmations() {
        return confirmations;
    }

    public String getBlock_no() {
        return block_no;
    }

    public String getMoney() {
        return money;
    }

    public String getFrom1() {
        return from1;
    }

    public String getTo1() {
        return to1;
    }

    public String getType() {
        return type;
    }

    public String getFee() {
        return fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Long getTs() {
        return ts;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public void setConfirmations(Integer confirmations) {
        this.confirmations = confirmations;
    }

    public void setBlock_no(String block_no) {
        this.block_no = block_no;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setFrom1(String from1) {
        this.from1 = from1;
    }

    public void setTo1(String to1) {
        this.to1 = to1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }
}
