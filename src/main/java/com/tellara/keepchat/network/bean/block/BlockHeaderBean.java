/*
 * Wraps a BHRawBean with a signature string, forming the header that NowBlockBean carries.
 */
package com.tellara.keepchat.network.bean.block;

public class BlockHeaderBean {

    private BHRawBean raw_data;
    private String witness_signature;

    /**
     * Null when the header arrived without raw data, so callers chaining into it must check first.
     */
    public BHRawBean getRaw_data() {
        return raw_data;
    }

    public String getWitness_signature() {
        return witness_signature;
    }

    public void setRaw_data(BHRawBean raw_data) {
        this.raw_data = raw_data;
    }

    public void setWitness_signature(String witness_signature) {
        this.witness_signature = witness_signature;
    }
}
