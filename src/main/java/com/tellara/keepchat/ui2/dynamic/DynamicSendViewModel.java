/*
 * Turns a captured photo, a gallery pick or a recorded video into a DynamicItem on background
 * threads and hands it to the UI, wrapped in a DynamicRow, through previewLiveData; it then
 * publishes the finished post. Pictures get id 1 and videos id 2. Each item keeps the source path
 * in text, the file to display in title, and width and height in likeCount and commentCount; for
 * videos, shareCount holds the length in whole seconds. Publishing has two stages:
 * startPublishDynamic shows a loading state and starts a DownloadTask, whose callback calls
 * publishDynamic to send the request and report the outcome. Every subscription is added to the
 * view model's composite disposable.
 */
package com.tellara.keepchat.ui2.dynamic;

import app.util.BitmapCompressor;
import app.util.ImageRotator;
import app.util.UriPathResolver;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;

import dynamic.DynamicItem;
import dynamic.DynamicRow;
import dynamic.DynamicSection;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventDynamicData;
import com.tellara.keepchat.network.bean.BaseBean;
import com.qyxt.qyxim.R;
import com.umeng.umcrash.UMCrash;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import download.DownloadTask;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import app.exception.ResourceException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//发送动态模型
public class DynamicSendViewModel extends BaseViewModel {

    /**
     * Carries each prepared media item to observers; it is only set from main-thread observers
     * below.
     */
    public final MutableLiveData<DynamicRow> previewLiveData = new MutableLiveData<>();

    public MutableLiveData<DynamicRow> getPreviewLiveData() {
        return previewLiveData;
    }

    public DynamicSendViewModel(@NonNull Application application) {
        super(application);
    }

    //加载本地图片
    public void loadImage(String imagePath) {
        // The path is processed on an IO scheduler. The item records the original path, the
        // measured width and height, and as title the path returned by fixOrientationAndSave,
        // which is what the grid later loads for display.
        Observable.just(imagePath)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, DynamicItem>() {
                    @Override
                    public DynamicItem apply(String s) throws Exception {
                        DynamicItem item = new DynamicItem();
                        item.setId(1);
                        item.setText(s);
                        int[] size = ImageRotator.getImageSize(s);
                        item.setLikeCount(size[0]);
                        item.setCommentCount(size[1]);
                        item.setTitle(ImageRotator.fixOrientationAndSave(s, getContext()));
                        return item;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(DynamicItem result) {
                        // A new DynamicRow wraps each result, so observers get a fresh value for
                        // every load.
                        DynamicRow row = new DynamicRow();
                        row.setItem(result);
                        previewLiveData.setValue(row);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows the own_key_59 message, and nothing is posted to
                        // previewLiveData.
                        showError(e, R.string.own_key_59);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //从相册获取图片或视频
    public void loadAlbumMedia(Uri data) {
        Observable.just(data)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Uri, DynamicItem>() {
                    @Override
                    public DynamicItem apply(Uri imgUrl) throws Exception {
                        // resolveFilePath yields the file path at index 0 and the media kind at
                        // index 1. A null result or an empty kind fails the chain, and onError
                        // logs and shows it.
                        String[] images = UriPathResolver.resolveFilePath(getContext(), imgUrl);
                        if (images == null) {
                            throw new Exception("images is null uri path=" + imgUrl.getPath() + " Uri=" + imgUrl);
                        } else {
                            if (TextUtils.isEmpty(images[1])) {
                                throw new Exception("image type is null path=" + images[0] + " Uri=" + imgUrl);
                            }
                            // Pictures match case-insensitively, but videos match only the exact
                            // lowercase "video"; any other kind is rejected with own_key_59. A
                            // picture's title starts as its raw path and is replaced after
                            // rotation, while a video has no title until a thumbnail is made.
                            if ("image".equalsIgnoreCase(images[1])) {
                                DynamicItem item = new DynamicItem();
                                item.setId(1);
                                item.setText(images[0]);
                                item.setTitle(images[0]);
                                return item;
                            } else if ("video".equals(images[1])) {
                                DynamicItem item = new DynamicItem();
                                item.setId(2);
                                item.setText(images[0]);
                                return item;
                            } else {
                                throw new ResourceException(R.string.own_key_59);
                            }
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<DynamicItem, DynamicItem>() {
                    @Override
                    public DynamicItem apply(DynamicItem item) throws Exception {
                        // The second stage runs the slow file work for each kind on the IO
                        // scheduler, after resolving has finished on the new thread.
                        if (item.getId() == 1) {
                            int[] size = ImageRotator.getImageSize(item.getText());
                            item.setLikeCount(size[0]);
                            item.setCommentCount(size[1]);
                            item.setTitle(ImageRotator.fixOrientationAndSave(item.getText(), getContext()));
                        } else if (item.getId() == 2) {
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            // If the path has no dot, no thumbnail name can be formed. The video
                            // item is then returned with only id and text, with no size, duration
                            // or title.
                            int pos = item.getText().lastIndexOf(".");
                            if (pos != -1) {
                                media.setDataSource(item.getText());
                                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // getFrameAtTime takes microseconds, so the frame is taken one
                                // millisecond into the video. The retriever is released before the
                                // thumbnail is written.
                                Bitmap thumb = media.getFrameAtTime(1000);
                                media.release();

                                // The thumbnail sits beside the video with the extension swapped,
                                // so /sdcard/a.mp4 becomes /sdcard/a_mini.jpg. That path becomes
                                // the title the grid shows.
                                String path = item.getText().substring(0, pos) + "_mini.jpg";
                                BitmapCompressor.compressToFile(thumb, path, 502);

                                // Duration metadata is in milliseconds and is rounded up to whole
                                // seconds: 12345 ms gives ceil(12.345) = 13, and 3000 ms gives
                                // exactly 3.
                                long lDuration = Long.parseLong(duration);
                                int total = (int) Math.ceil(lDuration * 1.0f / 1000);

                                // The stored width and height are those of the extracted frame.
                                item.setLikeCount(thumb.getWidth());
                                item.setCommentCount(thumb.getHeight());
                                item.setShareCount(total);
                                item.setTitle(path);
                            }
                        }
                        return item;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(DynamicItem result) {
                        DynamicRow row = new DynamicRow();
                        row.setItem(result);
                        previewLiveData.setValue(row);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Album failures are also sent to UMCrash as a custom log tagged
                        // GetAlbumException before the message is shown.
                        UMCrash.generateCustomLog(e, "GetAlbumException");
                        showError(e, R.string.own_key_59);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //加载录像
    public void loadVideo(String imagePath) {
        // Same video handling as the album path, but for a plain file path, with the whole item
        // built in one IO stage.
        Observable.just(imagePath)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, DynamicItem>() {
                    @Override
                    public DynamicItem apply(String s) throws Exception {
                        DynamicItem item = new DynamicItem();
                        item.setId(2);
                        item.setText(s);
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        // With no dot in the path, only id and text are set, as in the album path.
                        int pos = s.lastIndexOf(".");
                        if (pos != -1) {
                            media.setDataSource(s);
                            String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            Bitmap thumb = media.getFrameAtTime(1000);
                            media.release();

                            String path = s.substring(0, pos) + "_mini.jpg";
                            BitmapCompressor.compressToFile(thumb, path, 502);

                            long lDuration = Long.parseLong(duration);
                            int total = (int) Math.ceil(lDuration * 1.0f / 1000);

                            item.setLikeCount(thumb.getWidth());
                            item.setCommentCount(thumb.getHeight());
                            item.setShareCount(total);
                            item.setTitle(path);
                        }
                        return item;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(DynamicItem result) {
                        DynamicRow row = new DynamicRow();
                        row.setItem(result);
                        previewLiveData.setValue(row);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e, R.string.own_key_59);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //开始发布动态
    public void startPublishDynamic(String title, List<DynamicItem> items) {
        // Shows the sxw_key_441 loading state, then hands the title and items to a DownloadTask.
        // Its callback has publishDynamic's signature, so publishing starts only once the task
        // reports back.
        showLoading(R.string.sxw_key_441);

        DownloadTask downloadTask = new DownloadTask(title, items);
        downloadTask.setCallback(this::publishDynamic);
        downloadTask.start(getContext());
    }

    //发布动态
    public void publishDynamic(final String title, final List<DynamicItem> items, final boolean finished) {
        // Wraps the three arguments in a DynamicSection so they travel down one chain. If that
        // section reports isExpanded, the chain fails with sxw_key_443 before any request is sent.
        Observable.just(new DynamicSection(title, items, finished))
                .subscribeOn(Schedulers.newThread())
                .map(new Function<DynamicSection, DynamicSection>() {
                    @Override
                    public DynamicSection apply(DynamicSection resultResponse) throws Exception {
                        if (resultResponse.isExpanded()) {
                            throw new ResourceException(R.string.sxw_key_443);
                        } else {
                            return resultResponse;
                        }
                    }
                })
                .flatMap(new Function<DynamicSection, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(DynamicSection section) throws Exception {
                        // The request runs on IO. unwrapData inspects the BaseBean response, and
                        // an empty string is emitted only if that returns normally, so the emitted
                        // value carries nothing.
                        return ApiRequests.publishDynamic(getRequestOwner(), section.getTitle(), section.getItems())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, String>() {
                                    @Override
                                    public String apply(BaseBean<String> response) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), response);
                                        return "";
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String result) throws Exception {
                        // The EventDynamicData(true) event is posted on a background thread, ahead
                        // of the success message on the main thread, so EventBus subscribers hear
                        // of the new post.
                        EventBus.getDefault().post(new EventDynamicData(true));
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(String result) {
                        // Success shows sxw_key_442. Any exception from the isExpanded check, the
                        // request or unwrapData ends in onError with sxw_key_443.
                        showSuccess(R.string.sxw_key_442, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showFailure(e, R.string.sxw_key_443, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
