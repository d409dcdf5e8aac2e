/*
 * Carries one page of conversation records together with its page number, page size and total
 * count. The fields are public and the accessors only read or write them, so nothing here checks
 * that records fits pageSize or that total matches anything.
 */
package app.conv2;

import com.tellara.keepchat.room.ConvRecord;

import java.util.List;

public class ConvRecordPage {

    public int total;
    public List<ConvRecord> records;
    public int pageSize;
    public int page;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ConvRecord> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecords(List<ConvRecord> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
