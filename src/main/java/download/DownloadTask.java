/*
 * Uploads the file path of each DynamicItem through TaskExecutor and writes each returned URL into
 * its item. It reports once through DownloadCallback, either when every item has succeeded or when
 * the first upload fails. setCallback must run before start, because a missing callback silently
 * drops the result.
 */
package download;

import android.content.Context;

import app.upload.TaskExecutor;

import app.upload.UploadListener;

import dynamic.DynamicItem;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadTask {
    public int pendingCount;
    public boolean cancelled;
    public final String tag;
    public final List<DynamicItem> items;
    public final ReentrantLock lock;
    public DownloadCallback callback;
    public interface DownloadCallback{
        void onFinished(String tag , List<DynamicItem> items , boolean canceled);
    }
    //构造函数
    public DownloadTask(String tag , List<DynamicItem> items){
        this.tag = tag;
        this.items = items;
        lock = new ReentrantLock();
    }
    public void onItemDone(){
        if(cancelled)
            return;
        lock.lock();
        // The increment is done under the lock so that concurrent success callbacks each see a
        // distinct count; with three items, the third success yields 3, which equals the list size
        // and triggers onFinished with cancelled false.
        int count = ++pendingCount;
        lock.unlock();
        if(count == items.size()){
            if(callback != null){
                callback.onFinished(tag , items , cancelled);
            }
        }
    }

    public void start(Context context) {
        // A null or empty list finishes immediately and passes that same list to the callback.
        if(items == null || items.isEmpty()){
            if(callback != null){
                callback.onFinished(tag , items , cancelled);
            }
        }else{
            for(DynamicItem item : items){
                // Items whose id is 1 take their path from the title; all others take it from the
                // text.
                String path = (item.getId() == 1)?item.getTitle():item.getText();
                TaskExecutor.getInstance().submitUpload(context, path, false, true, new UploadListener() {
                    @Override
                    public void onSuccess(String url) {
                        item.setImageUrl(url);
                        onItemDone();
                    }

                    @Override
                    public void onError(Exception e) {
                        lock.lock();
                        // Only the error that flips cancelled from false to true reports, so
                        // several failures give one onFinished call with cancelled true.
                        boolean first = !cancelled;
                        cancelled = true;
                        lock.unlock();
                        if(first){
                            if(callback != null){
                                callback.onFinished(tag , items , cancelled);
                            }
                        }
                    }

                    @Override
                    public void onProgress(int progress, long current, long total) {

                    }
                });
            }
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
}
