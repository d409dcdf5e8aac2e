/*
 * Mutable holder with no logic. Every field starts at zero and changes only through its setter, so
 * a reader sees the three values last written.
 */
package progress;

/**
 * One progress step of a download (ForceUpdateViewModel): percent done, total size and bytes so
 * far, as DownloadCallback.onProgress reports them.
 */
public class DownloadProgress {
    private int percent;
    private int total;
    private long current;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }
}
