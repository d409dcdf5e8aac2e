/*
 * Top of the block data: a block ID string plus a BlockHeaderBean, whose BHRawBean holds the
 * number and timestamp.
 */
package com.tellara.keepchat.network.bean.block;

public class NowBlockBean {

    private String blockID;
    private BlockHeaderBean block_header;

    public String getBlockID() {
        return blockID;
    }

    /**
     * May be null; callers reading fields through the header must check each level.
     */
    public BlockHeaderBean getBlock_header() {
        return block_header;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }

    public void setBlock_header(BlockHeaderBean block_header) {
        this.block_header = block_header;
    }
}
