/*
 * Backs the conversation screen in two ways. Most message actions do not change data themselves:
 * they wrap the content in a ConvMessage with a type code and append it to the shared
 * ConvMessageQueue, and all of them except addTextSilently, addFileSilently and addClearMessage
 * also set loadingLiveData to true. The type codes used are 1 text, 2 images, 5 video, 4 file, 3
 * delete, 6 clear, 7 recall and 8 system. The other actions run RxJava chains: collecting a
 * message, copying a file locally, saving to the gallery, and adding an emoji with an upload. Most
 * of these chains add their Disposable to getDisposables and report through the BaseViewModel
 * loading and error helpers or a toast. completeLiveData is only exposed here, never set.
 */
package com.tellara.keepchat.ui2.im.conv;

import app.message.ConvMessage;
import app.message.ConvMessageQueue;
import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import app.schedule.RxSchedulers;
import app.util.DateUtils;
import app.util.MediaSaver;
import app.util.Md5Utils;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventAddEmoji;
import com.tellara.keepchat.network.bean.conv.ConvEmojiBean;
import com.tellara.keepchat.room.CollectRecord;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.qyxt.qyxim.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConvViewModel extends BaseViewModel {
    //消息缓存队列
    public final ConvMessageQueue taskQueue = new ConvMessageQueue();
    /**
     * Only ever set to true here, with setValue, so every method that touches it must be called on
     * the main thread.
     */
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> completeLiveData = new MutableLiveData<>();


    public ConvViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 添加文本消息
     */
    public void addTextMessage(ConvContent textContent) {
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(1);
        convMessage.setExtra(textContent);
        // For type 1 the extra is a single ConvContent, not a list.
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }

    /**
     * 添加图片或视频消息
     */
    public void addMessages(List<ConvContent> imageContents, boolean isVideo, String extdata) {
        // An empty list queues nothing and sends no loading signal.
        if (imageContents.isEmpty()){
            return;
        }
        ConvMessage convMessage = new ConvMessage();
        // Images and video share one message, told apart only by type 2 or 5; extdata travels in
        // the text field.
        convMessage.setType(isVideo ? 5 : 2);
        convMessage.setExtra(imageContents);
        convMessage.setText(extdata);
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }

    /**
     * Same type-1 message as addTextMessage, but it does not raise loadingLiveData.
     */
    public void addTextSilently(ConvContent textContent) {
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(1);
        convMessage.setExtra(textContent);
        getTaskQueue().getQueue().add(convMessage);
    }

    /**
     * 添加文件消息
     */
    public void addFileMessage(ConvContent fileContent) {
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(4);
        convMessage.setExtra(fileContent);
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }

    /**
     * 添加文件消息
     */
    public void addFileSilently(ConvContent fileContent) {
        // Same type-4 message as addFileMessage, but it does not raise loadingLiveData.
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(4);
        convMessage.setExtra(fileContent);
        getTaskQueue().getQueue().add(convMessage);
    }

    public void addClearMessage() {
        ConvMessage convMessage = new ConvMessage();
        // A clear message carries no extra.
        convMessage.setType(6);
        getTaskQueue().getQueue().add(convMessage);
    }

    public void collectContent(ConvContent convContent) {
        // Builds the record on a new thread, inserts it on the io scheduler, then shows a centred
        // toast on the main thread; any exception along the way ends in onError.
        Observable.just(convContent)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, CollectRecord>() {
                    @Override
                    public CollectRecord apply(ConvContent convContent) throws Exception {
                        CollectRecord record = new CollectRecord();
                        record.setChatType(convContent.getChatType());
                        // For chat type 1, a crId of "u1&42" gives conversation id 42; other types
                        // split on "#", so "g#7" gives 7. A non-numeric part throws
                        // NumberFormatException, which reaches onError.
                        if (convContent.getChatType() == 1) {
                            record.setConvId(Long.parseLong(convContent.getCrId().split("&")[1]));
                        } else {
                            record.setConvId(Long.parseLong(convContent.getCrId().split("#")[1]));
                        }
                        record.setMsgId(convContent.getMsgId());
                        record.setFromId(Long.parseLong(convContent.getFromId()));
                        record.setFromName(convContent.getOriginNickname());
                        record.setFromAvatar(convContent.getOriginAvatar());
                        record.setConvType(convContent.getType());
                        // Type 1 stores the message text itself. Any other type stores the path of
                        // a local file copy, and a null copy throws, so nothing is inserted.
                        if (convContent.getType() == 1) {
                            record.setContent(convContent.getContent());
                        } else {
                            File collectReord = MediaSaver.copyContentFile(getAppContext(), convContent);
                            if (collectReord == null) {
                                throw new Exception("File is not exit");
                            }
                            record.setContent(collectReord.getPath());
                        }
                        record.setExtdata(convContent.getExtdata());
                        record.setCollectTime(DateUtils.currentTimeMillis());
                        return record;
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<CollectRecord, CollectRecord>() {
                    @Override
                    public CollectRecord apply(CollectRecord collectRecord) throws Exception {
                        getChatDao().insertCollectRecord(collectRecord);
                        return collectRecord;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(CollectRecord collectRecord) {
                        Toast toast = Toast.makeText(getAppContext(), R.string.sxw_key_462, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only clears the loading state; no error message is shown.
                        hideLoadingWithData(null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Copies the message's file locally and points the stored row with the same msgId at the copy.
     * The subscription is not tracked, and its result and errors are ignored.
     */
    public void updateLocalFile(ConvContent convContent) {
        Observable.just(convContent)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent convContent) throws Exception {
                        File destFile = MediaSaver.copyContentFile(getAppContext(), convContent);
                        if (destFile == null){
                            // When the copy fails, the database is left unchanged.
                            return convContent;
                        }
                        KeepChatDao chatDao = getChatDao();
                        ConvContent convContentForMsgId = chatDao.getConvContentForMsgId(convContent.getMsgId());
                        if (convContentForMsgId != null) {
                            convContentForMsgId.setContent(destFile.getPath());
                        }
                        chatDao.updateConvContent(convContentForMsgId);
                        // The incoming content object is returned, not the updated row.
                        return convContent;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConvContent convContent) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<Boolean> getCompleteLiveData() {
        return completeLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public ConvMessageQueue getTaskQueue() {
        return taskQueue;
    }

    public void recallMessage(long msgId) {
        // 添加到消息队列中
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(7);
        // A recall carries the message id in the time field.
        convMessage.setTime(msgId);
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }

    public void removeMessage(ConvContent content) {
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(3);
        // A single removal is wrapped in a one-element list, so a type-3 message carries a list
        // just as deleteContents does.
        List<ConvContent> list = new ArrayList<>();
        list.add(content);
        convMessage.setExtra(list);
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }

    public void deleteContents(List<ConvContent> selectedItems) {
        ConvMessage convMessage = new ConvMessage();
        convMessage.setType(3);
        convMessage.setExtra(selectedItems);
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }

    /**
     * 保存图片到系统相册
     */
    public void saveImageToGallery(String url) {
        showLoading(getResString(R.string.personal_key_5) + "...");

        Observable.just(url)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        // Runs on the new-thread scheduler; an exception here skips onNext and
                        // shows the failure message instead.
                        MediaSaver.saveImage(getAppContext(), url);
                        return url;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String url) {
                        showLoadingResWithData(R.string.sxw_key_464, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorWithRes(e, R.string.sxw_key_465, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Chains five steps: read the emoji data and make a local copy, upload, store the record, post
     * an event, report. A failure at any step goes to onError with the failure message.
     */
    public void addEmoji(ConvContent convContent) {
        showLoadingRes(R.string.sxw_key_328);

        Observable.just(convContent)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvContent, ConvEmojiRecord>() {
                    @Override
                    public ConvEmojiRecord apply(ConvContent convContent) throws Exception {
                        // extdata must be JSON with url, width and height; if any key is missing,
                        // getString or getInt throws and the chain ends in onError.
                        JSONObject jsonObject = new JSONObject(convContent.getExtdata());
                        String url = jsonObject.getString("url");
                        int width = jsonObject.getInt("width");
                        int height = jsonObject.getInt("height");
                        ConvEmojiRecord record = new ConvEmojiRecord();
                        record.setNetPath(url);
                        record.setImageWidth(width);
                        record.setImageHeight(height);
                        File file = MediaSaver.copyFileWithPrefix(getAppContext(), new File(convContent.getContent()), "emoji_");
                        // The local path points at the "emoji_"-prefixed copy, not at the original
                        // message file.
                        record.setLocalPath(file.getAbsolutePath());
                        record.setUid(getSessionToken());
                        return record;
                    }
                })
                .flatMap(new Function<ConvEmojiRecord, ObservableSource<ConvEmojiRecord>>() {
                    @Override
                    public ObservableSource<ConvEmojiRecord> apply(ConvEmojiRecord convEmojiRecord) throws Exception {
                        // The upload sends the original URL, the MD5 of the local copy and the
                        // access token; the request subscribes on io and continues on a new
                        // thread.
                        return ApiRequests.uploadEmoji(convEmojiRecord.getNetPath(), Md5Utils.md5OfFile(new File(convEmojiRecord.getLocalPath())), getAccessToken())
                                .subscribeOn(RxSchedulers.getIoScheduler())
                                .observeOn(RxSchedulers.getNewThreadScheduler())
                                .map(new Function<ConvEmojiBean, ConvEmojiRecord>() {
                                    @Override
                                    public ConvEmojiRecord apply(ConvEmojiBean convEmojiBean) throws Exception {
                                        // The record's network path is replaced by the response
                                        // URL only after ApiErrorHandler.unwrapData has been
                                        // called on the response.
                                        ApiErrorHandler.unwrapData(getAppContext(), convEmojiBean);
                                        convEmojiRecord.setNetPath(convEmojiBean.getUrl());
                                        convEmojiRecord.setCreateTime(DateUtils.currentTimeMillis());
                                        return convEmojiRecord;
                                    }
                                });
                    }
                })
                .observeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvEmojiRecord, ConvEmojiRecord>() {
                    @Override
                    public ConvEmojiRecord apply(ConvEmojiRecord convEmojiRecord) throws Exception {
                        // The record is stored before the event is posted, so subscribers receive
                        // a record that is already in the database.
                        getChatDao().insertConvEmojiRecord(convEmojiRecord);
                        return convEmojiRecord;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<ConvEmojiRecord, ConvEmojiRecord>() {
                    @Override
                    public ConvEmojiRecord apply(ConvEmojiRecord convEmojiRecord) throws Exception {
                        // Posted from a new-thread worker, not the main thread.
                        EventBus.getDefault().post(new EventAddEmoji(convEmojiRecord));
                        return convEmojiRecord;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvEmojiRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvEmojiRecord convEmojiRecord) {
                        showLoadingResWithData(R.string.sxw_key_329, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorWithRes(e, R.string.sxw_key_330, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void saveVideoToGallery(String videoUrl) {
        // Shows the same loading text as saveImageToGallery before saving on a new thread.
        showLoading(getResString(R.string.personal_key_5) + "...");

        Observable.just(videoUrl)
                .subscribeOn(RxSchedulers.getNewThreadScheduler())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        MediaSaver.saveVideo(getAppContext(), s);
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        showLoadingResWithData(R.string.sxw_key_466, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorWithRes(e, R.string.sxw_key_467, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void addSystemMessage(ConvContent systemContent) {
        ConvMessage convMessage = new ConvMessage();
        // Type 8 with a single ConvContent extra, and it raises loadingLiveData like the other
        // visible actions.
        convMessage.setType(8);
        convMessage.setExtra(systemContent);
        getTaskQueue().getQueue().add(convMessage);
        loadingLiveData.setValue(true);
    }
}
