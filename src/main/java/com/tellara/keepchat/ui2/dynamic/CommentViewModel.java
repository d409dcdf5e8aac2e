/*
 * Backs a comment screen with LiveData: each loading or network method runs an RxJava chain that
 * works off the main thread and publishes its result with setValue on the Android main thread, as
 * LiveData.setValue requires. Every chain hands its Disposable to the base class's
 * getDisposables() in onSubscribe. Network methods pass getToken() to ApiRequests and run each
 * response through ApiErrorHandler.unwrapData before building a SyncFlag, SyncStatus, CommentPage
 * or SendCommentBean. follow, unlike and sendComment also post an EventDynamicData to the default
 * EventBus before the LiveData update, and the emoji list is built once, from the constructor.
 */
package com.tellara.keepchat.ui2.dynamic;

import io.reactivex.schedulers.Schedulers;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import dynamic.CommentPage;
import dynamic.SyncFlag;
import dynamic.SyncStatus;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventDynamicData;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.dynamic.CommentBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicLikeBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.room.ConvFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiRequests;
import app.api.ApiErrorHandler;

/**
 * 动态消息评论
 */
public class CommentViewModel extends BaseViewModel {
    /**
     * Each field is public and also returned by a getter, so both paths hand out the same LiveData
     * instance; views observe these, and only the Rx callbacks below write them.
     */
    public final MutableLiveData<CommentPage> commentPage = new MutableLiveData<>();
    public final MutableLiveData<List<String>> emojis = new MutableLiveData<>();
    public final MutableLiveData<SyncFlag> followResult = new MutableLiveData<>();
    public final MutableLiveData<SyncStatus> unlikeResult = new MutableLiveData<>();
    public final MutableLiveData<SyncStatus> likeResult = new MutableLiveData<>();
    public final MutableLiveData<SendCommentBean> sendCommentResult = new MutableLiveData<>();
    public final MutableLiveData<ConvFriend> friend = new MutableLiveData<>();

    /**
     * loadEmojis runs here, so the emoji list starts building as soon as the ViewModel is created
     * and needs no call from the view.
     */
    public CommentViewModel(@NonNull Application application) {
        super(application);
        loadEmojis();
    }

    public MutableLiveData<CommentPage> getCommentPage() {
        return commentPage;
    }

    public MutableLiveData<SyncStatus> getLikeResult() {
        return likeResult;
    }

    public MutableLiveData<ConvFriend> getFriend() {
        return friend;
    }

    public MutableLiveData<List<String>> getEmojis() {
        return emojis;
    }

    public MutableLiveData<SyncFlag> getFollowResult() {
        return followResult;
    }

    public MutableLiveData<SyncStatus> getUnlikeResult() {
        return unlikeResult;
    }

    public MutableLiveData<SendCommentBean> getSendCommentResult() {
        return sendCommentResult;
    }

    /**
     * Observable.just("") only triggers the chain; the string is ignored, and the list is built on
     * a new thread and delivered to emojis on the main thread.
     */
    public final void loadEmojis() {
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, List<String>>() {
                    @Override
                    public List<String> apply(String s) throws Exception {
                        List<String> emojis = new ArrayList<>();
                        // The range is inclusive, giving 0x1F64F - 0x1F600 + 1 = 80 entries; each
                        // code point is above 0xFFFF, so Character.toChars returns a surrogate
                        // pair and every string is two chars long.
                        for (int i = 0x1F600; i <= 0x1F64F; i++) {
                            emojis.add(new String(Character.toChars(i)));
                        }
                        return emojis;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets the base class hold the subscription
                        // alongside every other chain in this class.
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        emojis.setValue(strings);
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
     * Builds the ConvFriend for uid from the local DAO on an io thread and publishes it to friend;
     * friendStatus 1 means a stored row was found, 0 means none was.
     */
    public void loadFriend(String uid) {
        Observable.just(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<String, ConvFriend>() {
                    @Override
                    public ConvFriend apply(String uid) throws Exception {
                        // The lookup is scoped to getCurrentUid() as well as uid, so the same uid
                        // can give different results for different signed-in users.
                        List<ConvFriend> friends = getDao().getConvFriendForUid(getCurrentUid(), uid);
                        // With no stored row, a fresh ConvFriend carrying only the uid and status
                        // 0 is returned, so observers always receive a non-null value.
                        if (friends.isEmpty()) {
                            ConvFriend friend = new ConvFriend();
                            friend.setUid(uid);
                            friend.setFriendStatus(0);
                            return friend;
                        } else {
                            // If several rows match, only the first is used; its friendStatus is
                            // overwritten to 1 on that returned object before it is published.
                            ConvFriend conv2 = friends.get(0);
                            conv2.setFriendStatus(1);
                            return conv2;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvFriend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(ConvFriend conv2) {
                        friend.setValue(conv2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only printed; friend keeps its previous value and
                        // observers are not notified.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends follow (1 or another value) for userId through ApiRequests.blockUser and publishes a
     * SyncFlag whose enabled flag is follow == 1, e.g. follow 0 gives enabled false.
     */
    public void follow(final long userId, final int follow) {
        showLoading(R.string.sxw_key_285);
        Observable.just(userId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<SyncFlag>>() {
                    @Override
                    public ObservableSource<SyncFlag> apply(Long userId) throws Exception {
                        // The request subscribes on io and the unwrapping map runs on a new
                        // thread; if unwrapData throws, the SyncFlag is never built and the error
                        // reaches onError below.
                        return ApiRequests.blockUser(getToken(), userId, follow)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<String>, SyncFlag>() {
                                    @Override
                                    public SyncFlag apply(BaseBean<String> baseBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), baseBean);

                                        SyncFlag syncFlag = new SyncFlag();
                                        // The user id is carried in the SyncFlag's timestamp
                                        // field, so receivers of this flag read the id from there.
                                        syncFlag.setTimestamp(userId);
                                        syncFlag.setEnabled(follow == 1);
                                        return syncFlag;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<SyncFlag, SyncFlag>() {
                    @Override
                    public SyncFlag apply(SyncFlag syncFlag) throws Exception {
                        // The event is posted from a worker thread before the main-thread step, so
                        // EventBus subscribers see the change before followResult does.
                        EventBus.getDefault().post(new EventDynamicData(syncFlag));
                        return syncFlag;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyncFlag>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SyncFlag syncFlag) {
                        // dismissLoading is reached only on success; the failure path hands over
                        // to handleError instead.
                        followResult.setValue(syncFlag);
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, from the network or from unwrapData, is routed to
                        // handleError with the net_key_6 message.
                        handleError(e, R.string.net_key_6, null, 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the page of comments for dynamicId that follows the cursor lastId and publishes it
     * with total 2; loadLatestComments is the same chain with no cursor and total 1.
     */
    public void loadComments(final long dynamicId, final long lastId) {
        Observable.just(dynamicId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<List<CommentBean>>>() {
                    @Override
                    public ObservableSource<List<CommentBean>> apply(Long dynamicId) throws Exception {
                        // lastId is passed through as the paging cursor; the comment list returned
                        // by unwrapData becomes the page's content unchanged.
                        return ApiRequests.getComments(getToken(), dynamicId, lastId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<CommentBean>>, List<CommentBean>>() {
                                    @Override
                                    public List<CommentBean> apply(BaseBean<List<CommentBean>> listBaseBean) throws Exception {
                                        return ApiErrorHandler.unwrapData(getContext(), listBaseBean);
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<CommentBean>, CommentPage>() {
                    @Override
                    public CommentPage apply(List<CommentBean> commentBeans) throws Exception {
                        CommentPage page = new CommentPage();
                        // Both the success and error paths set total to 2 here, so observers see
                        // the same total for either outcome of this method.
                        page.setTotal(2);
                        page.setComments(commentBeans);
                        return page;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(CommentPage commentPage) {
                        CommentViewModel.this.commentPage.setValue(commentPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure an empty CommentPage with total 2 and no comments set is
                        // still published, so observers are notified instead of waiting.
                        CommentPage commentPage = new CommentPage();
                        commentPage.setTotal(2);
                        CommentViewModel.this.commentPage.setValue(commentPage);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads comments for dynamicId from the start by passing null as the cursor, and tags both
     * success and failure pages with total 1.
     */
    public void loadLatestComments(final long dynamicId) {
        Observable.just(dynamicId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<List<CommentBean>>>() {
                    @Override
                    public ObservableSource<List<CommentBean>> apply(Long dynamicId) throws Exception {
                        // The null third argument is the only request difference from
                        // loadComments.
                        return ApiRequests.getComments(getToken(), dynamicId, null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<BaseBean<List<CommentBean>>, List<CommentBean>>() {
                                    @Override
                                    public List<CommentBean> apply(BaseBean<List<CommentBean>> listBaseBean) throws Exception {
                                        return ApiErrorHandler.unwrapData(getContext(), listBaseBean);
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<List<CommentBean>, CommentPage>() {
                    @Override
                    public CommentPage apply(List<CommentBean> commentBeans) throws Exception {
                        CommentPage page = new CommentPage();
                        // Total 1 separates pages produced here from the total 2 pages of
                        // loadComments.
                        page.setTotal(1);
                        page.setComments(commentBeans);
                        return page;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(CommentPage commentPage) {
                        CommentViewModel.this.commentPage.setValue(commentPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommentPage commentPage = new CommentPage();
                        commentPage.setTotal(1);
                        CommentViewModel.this.commentPage.setValue(commentPage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends like for a comment (its id in dynamicId) and reports the server's like count. Unlike
     * unlike(), this method posts no EventDynamicData, so only observers of likeResult learn of the
     * result.
     */
    public void like(final long dynamicId, final int like) {
        // The loading indicator is dismissed in onNext on success; on failure the handling is left
        // to handleError.
        showLoading(R.string.sxw_key_285);
        Observable.just(dynamicId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<SyncStatus>>() {
                    @Override
                    public ObservableSource<SyncStatus> apply(Long dynamicId) throws Exception {
                        return ApiRequests.likeDynamic(getToken(), dynamicId, like)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<DynamicLikeBean, SyncStatus>() {
                                    @Override
                                    public SyncStatus apply(DynamicLikeBean dynamicLikeBean) throws Exception {
                                        // unwrapData runs first so a rejected response throws
                                        // before any SyncStatus is built.
                                        ApiErrorHandler.unwrapData(getContext(), dynamicLikeBean);

                                        SyncStatus syncStatus = new SyncStatus();
                                        // The comment id is carried in the timestamp field, the
                                        // key CommentAdapter.applyLikeUpdate matches.
                                        syncStatus.setTimestamp(dynamicId);
                                        // The count comes from the server response, not from local
                                        // arithmetic, so the published value matches the server
                                        // after the change.
                                        syncStatus.setCount(dynamicLikeBean.getLike_count());
                                        syncStatus.setEnabled(like == 1);
                                        return syncStatus;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyncStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SyncStatus syncStatus) {
                        // likeResult is written only on success; a failure leaves its last value
                        // in place.
                        likeResult.setValue(syncStatus);
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e, R.string.net_key_6, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the like value for dynamicId through ApiRequests.updateDynamicLike, publishes a
     * SyncStatus to unlikeResult and also broadcasts it as EventDynamicData.
     */
    public void unlike(final long dynamicId, final int like) {
        showLoading(R.string.sxw_key_285);
        Observable.just(dynamicId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<SyncStatus>>() {
                    @Override
                    public ObservableSource<SyncStatus> apply(Long dynamicId) throws Exception {
                        // This is the only call that differs from like(): updateDynamicLike
                        // instead of likeDynamic, followed by an extra EventBus step.
                        return ApiRequests.updateDynamicLike(getToken(), dynamicId, like)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<DynamicLikeBean, SyncStatus>() {
                                    @Override
                                    public SyncStatus apply(DynamicLikeBean dynamicLikeBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), dynamicLikeBean);

                                        SyncStatus syncStatus = new SyncStatus();
                                        // As in like(), the id rides in the timestamp field and
                                        // enabled is like == 1, e.g. like 0 gives enabled false
                                        // with the server's like_count.
                                        syncStatus.setTimestamp(dynamicId);
                                        syncStatus.setCount(dynamicLikeBean.getLike_count());
                                        syncStatus.setEnabled(like == 1);
                                        return syncStatus;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<SyncStatus, SyncStatus>() {
                    @Override
                    public SyncStatus apply(SyncStatus syncStatus) throws Exception {
                        // Posted on a worker thread before the main-thread step, so other screens
                        // subscribed to EventDynamicData are told of the new count too.
                        EventBus.getDefault().post(new EventDynamicData(syncStatus));
                        return syncStatus;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SyncStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SyncStatus userFollowBean) {
                        unlikeResult.setValue(userFollowBean);
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e, R.string.net_key_6, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts comment text on dynamicId, optionally as a reply to replyCommentId (a boxed Long, so
     * it may be null), then broadcasts and publishes the server's SendCommentBean.
     */
    public void sendComment(final long dynamicId, final Long replyCommentId, final String comment) {
        showLoading(R.string.sxw_key_454);
        Observable.just(dynamicId)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<SendCommentBean>>() {
                    @Override
                    public ObservableSource<SendCommentBean> apply(Long dynamicId) throws Exception {
                        // showLoading uses the sxw_key_454 text here, not the sxw_key_285 text
                        // used by follow, like and unlike.
                        return ApiRequests.sendComment(getToken(), dynamicId, replyCommentId, comment)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.newThread())
                                .map(new Function<SendCommentBean, SendCommentBean>() {
                                    @Override
                                    public SendCommentBean apply(SendCommentBean sendCommentBean) throws Exception {
                                        ApiErrorHandler.unwrapData(getContext(), sendCommentBean);
                                        // 设置评论动态id
                                        sendCommentBean.setDynamicId(dynamicId);

                                        return sendCommentBean;
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<SendCommentBean, SendCommentBean>() {
                    @Override
                    public SendCommentBean apply(SendCommentBean sendCommentBean) throws Exception {
                        // Because the dynamic id was stamped onto the bean in the step before,
                        // EventBus subscribers receive it along with the new comment.
                        EventBus.getDefault().post(new EventDynamicData(sendCommentBean));
                        return sendCommentBean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposables().add(d);
                    }

                    @Override
                    public void onNext(SendCommentBean sendCommentBean) {
                        sendCommentResult.setValue(sendCommentBean);
                        // Success shows the sxw_key_455 message after sendCommentResult is set;
                        // this method does not call dismissLoading.
                        showMessage(R.string.sxw_key_455, null, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the sxw_key_456 message through handleError, and
                        // sendCommentResult is left unchanged.
                        handleError(e, R.string.sxw_key_456, null, 0);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
