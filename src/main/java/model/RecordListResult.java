/*
 * Mutable holder passed from the loader to the screen. A null list marks a failed request, while
 * an empty list is a page that loaded with no records. loadType says whether to replace or extend
 * the list.
 */
package model;

import com.tellara.keepchat.network.bean.red.BalanceRecordBean;

import java.util.List;

/**
 * One page of balance records: loadType 1 for a refresh, 2 for load more, 0 once the screen has
 * applied it. The list is null when the request failed.
 */
public class RecordListResult {
    private int loadType;
    private List<BalanceRecordBean> list;

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public List<BalanceRecordBean> getList() {
        return list;
    }

    public void setList(List<BalanceRecordBean> list) {
        this.list = list;
    }
}
