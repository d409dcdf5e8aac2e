/*
 * Plain holder for the raw part of a block header: an int number, a long timestamp, parent hash,
 * txTrieRoot, an int version and an address string. Getters and setters do nothing beyond storing.
 */
package com.tellara.keepchat.network.bean.block;

public class BHRawBean {

    /**
     * A primitive int, so it reads 0 when absent.
     */
    private int number;
    private String parentHash;
    /**
     * A long, stored exactly as set; no unit or conversion is applied here.
     */
    private long timestamp;
    private String txTrieRoot;
    private int version;
    private String witness_address;

    public int getNumber() {
        return number;
    }

    public String getParentHash() {
        return parentHash;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTxTrieRoot() {
        return txTrieRoot;
    }

    public int getVersion() {
        return version;
    }

    public String getWitness_address() {
        return witness_address;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setParentHash(String parentHash) {
        this.parentHash = parentHash;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTxTrieRoot(String txTrieRoot) {
        this.txTrieRoot = txTrieRoot;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWitness_address(String witness_address) {
        this.witness_address = witness_address;
    }
}
