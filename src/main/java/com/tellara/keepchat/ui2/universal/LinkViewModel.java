/*
 * Resolves a scanned or pasted group invite into a ConvGroup and publishes it for the UI.
 * checkInviteLink checks the text against the configured group invite URL, posts an
 * InviteCheckResult, and for an invite starts loadGroup with the query part. loadGroup reads the
 * group from the local DAO, or from the group-info API when nothing is stored. It then marks the
 * current user's membership and sets groupLiveData on the main thread. Both chains add their
 * Disposable to the base class's disposables.
 */
package com.tellara.keepchat.ui2.universal;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.room.ConvGroupUser;
import com.qyxt.qyxim.R;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import json.GsonHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.util.List;

import model.InviteCheckResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LinkViewModel extends BaseViewModel {
	/**
	 * Receives at most one group per loadGroup call; on failure nothing is posted here and the
	 * error goes to handleError instead.
	 */
	public final MutableLiveData<ConvGroup> groupLiveData = new MutableLiveData<>();
	public MutableLiveData<ConvGroup> getGroupLiveData(){
		return groupLiveData;
	}

	public final MutableLiveData<InviteCheckResult> checkResultLiveData = new MutableLiveData<>();
	public MutableLiveData<InviteCheckResult> getCheckResultLiveData(){
		return checkResultLiveData;
	}

	public LinkViewModel(@NonNull Application application) {
		super(application);
	}

	/**
	 * content must be a decimal group id because it goes through Long.parseLong; a non-numeric
	 * value throws inside flatMap and reaches onError.
	 */
	public void loadGroup(String content){
		Observable.just(content)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.flatMap(new Function<String, ObservableSource<ConvGroup>>() {
					@Override
					public ObservableSource<ConvGroup> apply(String s) throws Exception {
						// Any stored row for this group id means the local copy is used and no
						// request is made.
						List<ConvGroup> list = getDao().getConvGroupForGroupId(Long.parseLong(s));
						if (list.isEmpty()){
							// Remote path: the response is unwrapped, then copied into a ConvGroup
							// by writing it to JSON and reading it back, so fields with matching
							// names carry over.
							return ApiRequests.fetchGroupInfo(getApi(), Long.parseLong(s))
									.observeOn(Schedulers.newThread())
									.map(new Function<BaseBean<GroupInfoBean>, ConvGroup>() {
										@Override
										public ConvGroup apply(BaseBean<GroupInfoBean> groupInfoBeanBaseBean) throws Exception {
											GroupInfoBean infoBean = ApiErrorHandler.unwrapData(getAppContext(), groupInfoBeanBaseBean);
											String json = GsonHelper.toJson2(infoBean, false);
											ConvGroup group = GsonHelper.fromJson2(json, ConvGroup.class, false);
											// group_id comes from the server's id while the local
											// id is reset to 0, so the object is not tied to an
											// existing local row.
											group.setGroup_id(infoBean.getId());
											group.setId(0L);
											List<ConvGroupUser> users = GsonHelper.fromJsonType(GsonHelper.toJson2(infoBean.getGroup_user(), false), new TypeToken<List<ConvGroupUser>>() {}.getType(), false);
											for(ConvGroupUser user:users){
												// crId joins the group and user ids with '&'; e.g.
												// group 42 and user 7 give "42&7".
												user.setCrId(group.getGroup_id() + "&" + user.getUser_id());
												user.setGroup_id(group.getGroup_id());
											}
											group.setUsers(users);
											return group;
										}
									});
						}else{
							List<ConvGroupUser> groupUsers = getDao().getConvGroupUsersNotIn(Long.parseLong(s));
							// Only the first stored match is used if the DAO returns several.
							ConvGroup group = list.get(0);
							group.setUsers(groupUsers);
							return Observable.just(group);
						}
					}
				})
				.observeOn(Schedulers.newThread())
				.map(new Function<ConvGroup, ConvGroup>() {
					@Override
					public ConvGroup apply(ConvGroup group) throws Exception {
						// Ids are compared as strings with getUserId(); if several users match,
						// the last one wins, and if none match ownUser is left as it was.
						for(ConvGroupUser user:group.getUsers()){
							if (TextUtils.equals(String.valueOf(user.getUser_id()), getUserId())){
								group.setOwnUser(user);
							}
						}
						return group;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ConvGroup>() {
					@Override
					public void onSubscribe(Disposable d) {
						getDisposables().add(d);
					}

					@Override
					public void onNext(ConvGroup group) {
						groupLiveData.setValue(group);
					}

					@Override
					public void onError(Throwable e) {
						handleError(e, R.string.net_key_6);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	public void checkInviteLink(String content){
		Observable.just(content)
				.subscribeOn(Schedulers.newThread())
				.map(new Function<String, InviteCheckResult>() {
					@Override
					public InviteCheckResult apply(String s) throws Exception {
						InviteCheckResult result = new InviteCheckResult();
						// Status is 0 on every path here; only type varies, 1 for an invite URL
						// and 0 for anything else.
						result.setStatus(0);
						result.setContent(content);
						if (s.startsWith(getWebConfig().getGroup_invite_url())){
							result.setType(1);
							// The group id is the text between the first and second '?'; e.g.
							// "<invite url>?42" gives "42". With no '?' this index throws and the
							// error reaches onError, so no result is posted.
							String param = s.split("\\?")[1];
							// Starts a separate chain from this worker thread; the group arrives
							// later on groupLiveData, independent of the result posted below.
							loadGroup(param);
						}else{
							result.setType(0);
						}
						return result;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<InviteCheckResult>() {
					@Override
					public void onSubscribe(Disposable d) {
						getDisposables().add(d);
					}

					@Override
					public void onNext(InviteCheckResult inviteCheckResult) {
						checkResultLiveData.setValue(inviteCheckResult);
					}

					@Override
					public void onError(Throwable e) {
						// Errors are only printed; checkResultLiveData keeps its previous value.
						e.printStackTrace();
					}

					@Override
					public void onComplete() {

					}
				});
	}
}
