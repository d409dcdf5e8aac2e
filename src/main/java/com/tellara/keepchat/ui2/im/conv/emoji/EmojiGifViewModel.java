/*
 * Keeps the current user's saved emoji images in step between the local database and the server,
 * and feeds the emoji panel through two outputs. Construction loads rows from the DAO, fetching
 * the server list only when the user has none, then publishes them to records and runs
 * syncRecords. syncRecords rebuilds the user's rows from the server list and starts a download for
 * each row without a local path. Download results and EventBus add events go into recordQueue on
 * the main thread, with recordChanged set to true after each one. Subscriptions go into the base
 * class's composite disposable, and the EventBus registration made in the constructor is undone in
 * onCleared.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import app.util.DateUtils;
import app.util.ImageRotator;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;
import app.download.DownloadManager;
import app.download.EmojiDownloadListener;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventAddEmoji;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.ConvEmojiBean;
import com.tellara.keepchat.room.ConvEmojiRecord;
import com.tellara.keepchat.room.KeepChatDao;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmojiGifViewModel extends BaseViewModel {

	/**
	 * Records waiting for the UI: runCode 1 for ones arriving through EventAddEmoji, runCode 2 for
	 * finished or failed downloads; this class adds to it only on the main thread.
	 */
	public final LinkedBlockingDeque<ConvEmojiRecord> recordQueue = new LinkedBlockingDeque<>();
	/**
	 * Latest full list for the user, set by loadEmojiRecords and again after syncRecords rewrites
	 * the database.
	 */
	public final MutableLiveData<List<ConvEmojiRecord>> records = new MutableLiveData<>();
	/**
	 * This class only ever sets true, after each addition to recordQueue, so the value works as a
	 * signal rather than as state.
	 */
	public final MutableLiveData<Boolean> recordChanged = new MutableLiveData<>();

	public EmojiGifViewModel(@NonNull Application application) {
		super(application);
		loadEmojiRecords();
		// Paired with the unregister in onCleared; the bus keeps a reference to registered
		// subscribers.
		EventBus.getDefault().register(this);
	}

	/**
	 * Sends the record's net path to saveEmojiUrl, then deletes the local row for this user and
	 * path; the delete runs only if unwrapData returns without throwing, otherwise onError shows
	 * the failure message.
	 */
	public void removeEmojiRecord(ConvEmojiRecord record) {
		showLoading(R.string.sxw_key_543);
		Observable.just(record)
				.subscribeOn(Schedulers.computation())
				.flatMap(new Function<ConvEmojiRecord, ObservableSource<ConvEmojiRecord>>() {
					@Override
					public ObservableSource<ConvEmojiRecord> apply(ConvEmojiRecord emojiRecord) throws Exception {
						return ApiRequests.saveEmojiUrl(emojiRecord.getNetPath(), getToken())
								.subscribeOn(Schedulers.newThread())
								.observeOn(Schedulers.computation())
								.map(new Function<BaseBean<String>, ConvEmojiRecord>() {
									@Override
									public ConvEmojiRecord apply(BaseBean<String> stringBaseBean) throws Exception {
										ApiErrorHandler.unwrapData(getAppContext(), stringBaseBean);
										return emojiRecord;
									}
								});
					}
				})
				.observeOn(Schedulers.newThread())
				.map(new Function<ConvEmojiRecord, ConvEmojiRecord>() {
					@Override
					public ConvEmojiRecord apply(ConvEmojiRecord record) throws Exception {
						getDao().deleteConvEmojiRecord(getUid(), record.getNetPath());
						return record;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ConvEmojiRecord>() {
					@Override
					public void onSubscribe(Disposable d) {
						getCompositeDisposable().add(d);
					}

					@Override
					public void onNext(ConvEmojiRecord record) {
						handleSuccess(R.string.sxw_key_544, record, 0);
					}

					@Override
					public void onError(Throwable e) {
						handleError(e, R.string.sxw_key_545, null, 0);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Reports either outcome through enqueueRecord, which moves the queue update to the main
	 * thread whatever thread the listener calls back on.
	 */
	public void downloadEmojiImage(ConvEmojiRecord emojiRecord) {
		DownloadManager.getInstance().downloadEmoji(getAppContext(), emojiRecord, new EmojiDownloadListener() {
			@Override
			public void onSuccess(ConvEmojiRecord record, String localPath) {
				KeepChatDao dao = getDao();
				// Reloads the stored row by user and net path, then adds the local path and pixel
				// size read from the downloaded file before saving it.
				ConvEmojiRecord record1 = dao.mGetConvEmojiRecordForNetPath(getUid(), record.getNetPath());
				record1.setLocalPath(localPath);
				int[] size = ImageRotator.getImageSize(localPath);
				record1.setImageWidth(size[0]);
				record1.setImageHeight(size[1]);
				dao.updateConvEmojiRecord(record1);
				//将数据放进队列
				record1.setDlIsFail(0);
				record1.setRunCode(2);
				enqueueRecord(record1);
			}

			@Override
			public void onFailure(ConvEmojiRecord record, Exception e) {
				//将数据放进队列，表情下载失败
				record.setDlIsFail(1);
				record.setRunCode(2);
				enqueueRecord(emojiRecord);
			}
		});
	}

	/**
	 * Adds on the main thread because MutableLiveData.setValue must be called there; doing both
	 * together means an observer woken by recordChanged finds the record already queued.
	 */
	public final void enqueueRecord(ConvEmojiRecord record) {
		Observable.just(record)
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ConvEmojiRecord>() {
					@Override
					public void onSubscribe(Disposable d) {
						getCompositeDisposable().add(d);
					}

					@Override
					public void onNext(ConvEmojiRecord record) {
						recordQueue.add(record);
						recordChanged.setValue(true);
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	public LinkedBlockingDeque<ConvEmojiRecord> getRecordQueue() {
		return recordQueue;
	}

	public MutableLiveData<List<ConvEmojiRecord>> getRecords() {
		return records;
	}

	public MutableLiveData<Boolean> getRecordChanged() {
		return recordChanged;
	}

	/**
	 * Cached rows are used when any exist; only an empty cache triggers the server fetch and
	 * insert here. A successful result is published and then syncRecords runs, so the server list
	 * is fetched again; errors are dropped and syncRecords is then not started.
	 */
	public void loadEmojiRecords() {
		Observable.just("").subscribeOn(Schedulers.computation())
				.flatMap(new Function<String, ObservableSource<List<ConvEmojiRecord>>>() {
					@Override
					public ObservableSource<List<ConvEmojiRecord>> apply(String s) throws Exception {
						List<ConvEmojiRecord> records = getDao().getConvEmojiRecordForUid(getUid());
						if (records.isEmpty()) {
							return ApiRequests.getEmojiList(getToken())
									.subscribeOn(Schedulers.newThread())
									.observeOn(Schedulers.computation())
									.map(new Function<BaseBean<List<ConvEmojiBean>>, List<ConvEmojiRecord>>() {
										@Override
										public List<ConvEmojiRecord> apply(BaseBean<List<ConvEmojiBean>> listBaseBean) throws Exception {
											List<ConvEmojiBean> emojiBeans = ApiErrorHandler.unwrapData(getAppContext(), listBaseBean);
											ConvEmojiRecord record;

											List<ConvEmojiRecord> records_find = new ArrayList<>();
											for (ConvEmojiBean bean : emojiBeans) {
												record = new ConvEmojiRecord();
												record.setNetPath(bean.getUrl());
												// Thumbnail rule: for a/b.png the last dot gives
												// type .png and thumbnail a/b_mini.png; a .gif or
												// .GIF address, or one with no dot, gets no
												// thumbnail.
												int lastDotIndex = bean.getUrl().lastIndexOf(".");
												if (lastDotIndex != -1) {
													String type = bean.getUrl().substring(lastDotIndex);
													//是否gif图片
													if (!".gif".equalsIgnoreCase(type)) {
														record.setThumbnail(bean.getUrl().substring(0, lastDotIndex) + "_mini" + type);
													}
												}
												record.setCreateTime(DateUtils.parseTimeMillis(bean.getCreate_time()));
												record.setUid(getUid());
												records_find.add(record);
											}
											return records_find;
										}
									})
									.observeOn(Schedulers.newThread())
									.map(new Function<List<ConvEmojiRecord>, List<ConvEmojiRecord>>() {
										@Override
										public List<ConvEmojiRecord> apply(List<ConvEmojiRecord> convEmojiRecordList) throws Exception {
											// An empty server list inserts nothing, but the empty
											// list is still published.
											if (!convEmojiRecordList.isEmpty()) {
												getDao().insertConvEmojiRecord(convEmojiRecordList.toArray(new ConvEmojiRecord[convEmojiRecordList.size()]));
											}
											return convEmojiRecordList;
										}
									});
						}
						return Observable.just(records);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<ConvEmojiRecord>>() {
					@Override
					public void onSubscribe(Disposable d) {
						getCompositeDisposable().add(d);
					}

					@Override
					public void onNext(List<ConvEmojiRecord> emojiRecordList) {
						records.setValue(emojiRecordList);
						syncRecords();
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Each server entry reuses the stored row for its address when one exists, keeping its local
	 * path and size, or gets a new row built as in loadEmojiRecords.
	 */
	public final void syncRecords() {
		Observable.just("")
				.subscribeOn(Schedulers.computation())
				.flatMap(new Function<String, ObservableSource<List<ConvEmojiRecord>>>() {
					@Override
					public ObservableSource<List<ConvEmojiRecord>> apply(String uid) throws Exception {
						return ApiRequests.getEmojiList(getToken())
								.subscribeOn(Schedulers.newThread())
								.observeOn(Schedulers.computation())
								.map(new Function<BaseBean<List<ConvEmojiBean>>, List<ConvEmojiRecord>>() {
									@Override
									public List<ConvEmojiRecord> apply(BaseBean<List<ConvEmojiBean>> listBaseBean) throws Exception {
										List<ConvEmojiBean> emojiBeans = ApiErrorHandler.unwrapData(getAppContext(), listBaseBean);
										KeepChatDao dao = getDao();
										ConvEmojiRecord record;
										List<ConvEmojiRecord> records_find = new ArrayList<>();

										for (ConvEmojiBean bean : emojiBeans) {
											record = dao.mGetConvEmojiRecordForNetPath(getUid(), bean.getUrl());
											boolean isExist = record != null;
											if (!isExist) {
												record = new ConvEmojiRecord();
												record.setNetPath(bean.getUrl());
												int lastDotIndex = bean.getUrl().lastIndexOf(".");
												if (lastDotIndex != -1) {
													String type = bean.getUrl().substring(lastDotIndex);
													//是否gif图片
													if (!".gif".equalsIgnoreCase(type)) {
														record.setThumbnail(bean.getUrl().substring(0, lastDotIndex) + "_mini" + type);
													}
												}
												record.setCreateTime(DateUtils.parseTimeMillis(bean.getCreate_time()));
												record.setUid(getUid());
											} else {
												// Stored rows get id 0 because all of the user's
												// rows are deleted and the list is inserted again
												// below.
												record.setId(0L);
											}
											// Duplicates are detected with List.contains, so
											// ConvEmojiRecord.equals decides what counts as the
											// same emoji.
											if (records_find.isEmpty() || !records_find.contains(record)) {
												//跳过重复的表情
												records_find.add(record);
											}
										}
										return records_find;
									}
								})
								.observeOn(Schedulers.newThread())
								.map(new Function<List<ConvEmojiRecord>, List<ConvEmojiRecord>>() {
									@Override
									public List<ConvEmojiRecord> apply(List<ConvEmojiRecord> convEmojiRecordList) throws Exception {
										KeepChatDao dao=getDao();
										// Delete comes before insert, so entries the server no
										// longer lists disappear locally; if unwrapping the reply
										// throws, neither step runs and the old rows remain.
										dao.deleteConvEmojiRecord(getUid());
										dao.insertConvEmojiRecord(convEmojiRecordList.toArray(new ConvEmojiRecord[convEmojiRecordList.size()]));
										return convEmojiRecordList;
									}
								});
					}
				})
				.observeOn(Schedulers.computation())
				.map(new Function<List<ConvEmojiRecord>, List<ConvEmojiRecord>>() {
					@Override
					public List<ConvEmojiRecord> apply(List<ConvEmojiRecord> records) throws Exception {
						//检查有没下载
						if (!records.isEmpty()) {
							for (ConvEmojiRecord n_record : records) {
								// Only rows without a local path are downloaded, so reused rows
								// that already have a file are not fetched again.
								if (TextUtils.isEmpty(n_record.getLocalPath())) {
									downloadEmojiImage(n_record);
								}
							}
						}
						return records;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<List<ConvEmojiRecord>>() {
					@Override
					public void onSubscribe(Disposable d) {
						getCompositeDisposable().add(d);
					}

					@Override
					public void onNext(List<ConvEmojiRecord> records_n) {
						records.setValue(records_n);
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	@Override
	public void onCleared() {
		super.onCleared();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread, so setValue can be called directly; runCode 1 here differs
	 * from the 2 used for download results.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventChangeRecord(EventAddEmoji event) {
		ConvEmojiRecord record = event.getConvEmojiRecord();
		record.setRunCode(1);
		recordQueue.add(record);
		recordChanged.setValue(true);
	}

}
