/*
 * Loads one red paper from the server and adds data from the local chat database before publishing
 * it through redPaperLiveData. The RxJava chain first fetches with the access token, marks whether
 * the session user sent the paper and collects the receiver ids. On an io thread it then finds the
 * matching conversation message and raises its stored status, attaches friend or group member
 * records, and maps group members onto receivers. A message whose status was raised is posted on
 * EventBus, and the finished bean is set on the main thread.
 */
package com.tellara.keepchat.ui2.im.red;

import android.app.Application;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.red.RedPaperBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.ConvGroupUser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RedPaperDetailViewModel extends BaseViewModel {

    public final MutableLiveData<RedPaperBean> redPaperLiveData = new MutableLiveData<>();

    public RedPaperDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<RedPaperBean> getRedPaperLiveData() {
        return redPaperLiveData;
    }

    /**
     * The id is emitted on a new thread and the request is subscribed on io. Its result is mapped
     * on another new thread, and the database work runs on io. Only the final setValue runs on the
     * main thread, as MutableLiveData.setValue requires.
     */
    public void loadRedPaperDetail(long redPaperId) {
        Observable.just(redPaperId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<RedPaperBean>>() {
                    @Override
                    public ObservableSource<RedPaperBean> apply(Long redPaperId) throws Exception {
                        return ApiRequests.openRedPaper(getAccessToken() , redPaperId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<RedPaperBean>, RedPaperBean>() {
                                    @Override
                                    public RedPaperBean apply(BaseBean<RedPaperBean> baseBean) throws Exception {
                                        final RedPaperBean redPaperBean = ApiErrorHandler.unwrapData(getAppContext() , baseBean);
                                        // receivedIds is set only when detail has at least one
                                        // receiver, so later steps take a null receivedIds to mean
                                        // there are no receivers.
                                        if (redPaperBean.getDetail() != null && !redPaperBean.getDetail().isEmpty()) {
                                            ArrayList<Long> receivedIds = new ArrayList<>();
                                            for (RedPaperBean.GroupReceiver groupReceiver : redPaperBean.getDetail()) {
                                                receivedIds.add(groupReceiver.getUser_id());
                                            }
                                            redPaperBean.setReceivedIds(receivedIds.toArray(new Long[0]));
                                        }
                                        // The session token is parsed as the current user's
                                        // numeric id. A non-numeric token throws
                                        // NumberFormatException, which ends the chain in onError
                                        // with no LiveData update.
                                        redPaperBean.setOwnSender(Long.parseLong(
                                                getSessionToken()) == redPaperBean.getSource_user_id());
                                        return  redPaperBean;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<RedPaperBean, RedPaperBean>() {
                    @Override
                    public RedPaperBean apply(RedPaperBean redPaperBean) throws Exception {
                        // Conversation key: the session id, then "&" and the other party's id for
                        // type 1, otherwise "#" and the group id. For session "100" and type 1,
                        // sender 100 with target 200 gives "100&200", and sender 300 gives
                        // "100&300". Type 2 in group 7 gives "100#7".
                        final String key = getSessionToken() +
                                (redPaperBean.getType() == 1 ? "&" : "#") +
                                (redPaperBean.getType() == 1 ?
                                        (Long.parseLong(getSessionToken())
                                                == redPaperBean.getSource_user_id() ?
                                                redPaperBean.getTarget_user_id() :
                                                redPaperBean.getSource_user_id()) : redPaperBean.getGroup_id());
                        // Finds the message of type 8 in that conversation whose content is the
                        // paper id.
                        ConvContent convContent = getChatDao()
                                .getConvContentForTypeAndContent(key , 8 , String.valueOf(redPaperBean.getId()));
                        if (convContent != null) {
                            JSONObject data = new JSONObject(convContent.getExtdata());
                            // The stored status defaults to 1 and only moves up. Stored 1 with
                            // server 3 is rewritten to 3 and the message is attached. Stored 3
                            // with server 2 is left as it is and not attached, so no event is
                            // posted.
                            int redPaperStatus = data.has("redPaperStatus") ? data.getInt("redPaperStatus") : 1;
                            if (redPaperStatus < redPaperBean.getStatus()) {
                                data.put("redPaperStatus" , redPaperBean.getStatus());
                                convContent.setExtdata(data.toString());
                                redPaperBean.setConvContent(convContent);
                            }
                        }
                        // Type 1 takes the first friend record matching the sender, and type 2
                        // takes the sender's group member record; other types get neither.
                        if (redPaperBean.getType() == 1) {
                            List<ConvFriend> convFriendList = getChatDao()
                                    .getConvFriendForUid(getSessionToken() , String.valueOf(redPaperBean.getSource_user_id()));
                            if (!convFriendList.isEmpty()) {
                                redPaperBean.setConvFriend(convFriendList.get(0));
                            }
                        } else if (redPaperBean.getType() == 2) {
                            redPaperBean.setConvGroupUser(getChatDao().getConvGroupUserForUid(redPaperBean.getGroup_id() ,
                                    redPaperBean.getSource_user_id()));
                        }
                        // Only when receivers exist, the members returned by
                        // getConvGroupUsersNotIn for the group and the received ids are attached
                        // for the next step.
                        if (redPaperBean.getReceivedIds() != null) {
                            redPaperBean.setConvGroupUsers(getChatDao()
                                    .getConvGroupUsersNotIn(redPaperBean.getGroup_id() , redPaperBean.getReceivedIds()));
                        }
                        return redPaperBean;
                    }
                })
                .map(new Function<RedPaperBean, RedPaperBean>() {
                    @Override
                    public RedPaperBean apply(RedPaperBean redPaperBean) throws Exception {
                        // Within this chain, convGroupUsers is set only after receivedIds was
                        // built from a non-empty detail list, so getDetail is non-null in this
                        // loop. Members are keyed by user id, with a later duplicate replacing an
                        // earlier one, and each receiver with a matching id gets that member
                        // record.
                        if (redPaperBean.getConvGroupUsers() != null) {
                            ArrayMap<Long, ConvGroupUser> groupUserMap = new ArrayMap<>();
                            for (ConvGroupUser convGroupUser : redPaperBean.getConvGroupUsers()) {
                                groupUserMap.put(convGroupUser.getUser_id(), convGroupUser);
                            }
                            for (RedPaperBean.GroupReceiver groupReceiver : redPaperBean.getDetail()) {
                                ConvGroupUser convGroupUser = groupUserMap.get(groupReceiver.getUser_id());
                                if (convGroupUser != null) {
                                    groupReceiver.setConvGroupUser(convGroupUser);
                                }
                            }
                        }
                        // Posted with event code 12 only when the stored status was raised,
                        // carrying the updated message.
                        if (redPaperBean.getConvContent() != null) {
                            EventBus.getDefault().post(
                                    new EventUIConv(12 , redPaperBean.getConvContent())
                            );
                        }
                        return redPaperBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedPaperBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the base view model's disposables.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(RedPaperBean value) {
                        redPaperLiveData.setValue(value);
                    }

                    // Any failure in the chain ends here without touching redPaperLiveData, so
                    // observers keep their earlier value, or have none.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
