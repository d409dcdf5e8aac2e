/*
 * Classifies a scanned string by prefix, looks up the user for account codes, and hands the result
 * to the UI through scanResultLiveData while a loading dialog is shown. The map step on a new
 * thread sets code and realContent. The flatMap on the io scheduler calls searchUsers only for
 * code 1. The observer on the main thread posts the data and updates the dialog.
 */
package com.tellara.keepchat.ui2.universal;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.InfoScanData;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScanViewModel extends BaseViewModel {
	public final MutableLiveData<InfoScanData> scanResultLiveData = new MutableLiveData<>();
	public ScanViewModel(@NonNull Application application) {
		super(application);
	}

	public MutableLiveData<InfoScanData> getScanResultLiveData(){
		return scanResultLiveData;
	}

	public void scan(String content){
		// The dialog is shown before subscribing; onNext and onError dismiss it, and onComplete
		// sets a further dialog state.
		showLoading(getString(R.string.contacts_key_5) + "...");
		Observable.just(content)
				.subscribeOn(Schedulers.newThread())
				.map(new Function<String, InfoScanData>() {
					@Override
					public InfoScanData apply(String s) throws Exception {
						InfoScanData data = new InfoScanData();
						data.setContent(s);
						// Prefixes are checked in order; e.g. "UserAccount=abc" gives code 1 and
						// realContent "abc". arr[1] is only the second split piece, so a value
						// containing another '=' or ':' is cut at it. Unmatched text keeps only
						// content and whatever code InfoScanData starts with.
						if (s.startsWith("UserAccount=")){
							String[] arr = s.split("=");
							data.setRealContent(arr[1]);
							data.setCode(1);
						}else if(s.startsWith("pclogin:")){
							String[] arr = s.split(":");
							data.setCode(3);
							data.setRealContent(arr[1]);
						}else if(s.startsWith(getWebConfig().getGroup_invite_url())){
							// Invite links keep the text between the first and second '?' as
							// realContent, with code 4.
							String[] arr = s.split("\\?");
							data.setCode(4);
							data.setRealContent(arr[1]);
						}
						return data;
					}
				}).observeOn(Schedulers.io())
				.flatMap(new Function<InfoScanData, ObservableSource<InfoScanData>>() {
					@Override
					public ObservableSource<InfoScanData> apply(InfoScanData data) throws Exception {
						if (data.getCode() == 1){
							return ApiRequests.searchUsers(getApi(), data.getRealContent())
									.observeOn(Schedulers.newThread())
									.map(new Function<BaseBean<List<SUserBean>>, InfoScanData>() {
										@Override
										public InfoScanData apply(BaseBean<List<SUserBean>> listBaseBean) throws Exception {
											List<SUserBean> list = ApiErrorHandler.unwrapData(getAppContext(), listBaseBean);
											// A missing or empty result becomes an error carrying
											// the scanned text, so it ends in onError rather than
											// posting empty data.
											if (list == null || list.isEmpty()){
												throw new Exception(data.getContent());
											}else{
												// Only the first search hit is attached as obj.
												SUserBean user = list.get(0);
												data.setObj(user);
												return data;
											}
										}
									});
						}else{
							// Codes other than 1 pass through without a network call.
							return Observable.just(data);
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<InfoScanData>() {
					@Override
					public void onSubscribe(Disposable d) {
						getDisposables().add(d);
					}

					@Override
					public void onNext(InfoScanData data) {
						scanResultLiveData.setValue(data);
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						// A bare InfoScanData holding only the scanned content is posted when
						// getErrorMessageRes returns 0; otherwise nothing is posted and only the
						// dialog is dismissed.
						if (ApiErrorHandler.getErrorMessageRes(e) == 0) {
							InfoScanData data = new InfoScanData();
							data.setContent(content);
							scanResultLiveData.setValue(data);
						}
						dismissLoading();
					}

					@Override
					public void onComplete() {
						getLoadingState().setValue(new LoadingDialog.DialogState(4, ""));
					}
				});
	}
}
