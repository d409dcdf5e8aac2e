/*
 * Serves the screen that shows a single red paper message. loadConvFriend attaches the sender's
 * stored ConvFriend to a message and publishes it through contentLiveData. openRedPaper sends the
 * paper id to the server and maps the reply code to a status. It then writes that status into the
 * stored message's extdata, broadcasts a copy of the updated message over EventBus, and ends the
 * loading state with a value parsed from the message content. Both methods register their
 * subscriptions with the view model's composite disposable.
 */
package com.tellara.keepchat.ui2.im.red;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiErrorHandler;
import app.api.ApiRequests;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.ConvFriend;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import json.GsonHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RedPaperViewModel extends BaseViewModel
{

    /**
     * Set only on the main thread, from loadConvFriend's onNext.
     */
    public final MutableLiveData<ConvContent> contentLiveData = new MutableLiveData<>();

    public RedPaperViewModel(@NonNull Application application)
    {
        super(application);
    }

    public MutableLiveData<ConvContent> getContentLiveData()
    {
        return contentLiveData;
    }

    public void loadConvFriend(final ConvContent content)
    {
        Observable.just(content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .map(new Function<ConvContent, ConvContent>()
                {
                    @Override
                    public ConvContent apply(ConvContent content) throws Exception
                    {
                        // The friend lookup runs only when the chat type or the view type is 1.
                        // Otherwise the message passes through unchanged.
                        if (content.getChatType() == 1 || content.getViewType() == 1)
                        {
                            // Looks up by the current uid and the message's fromId. With several
                            // matches the first is used; with none, the message keeps whatever
                            // friend it already had.
                            List<ConvFriend> ful = getDao().getConvFriendForUid(getUid(), content.getFromId());
                            if (!ful.isEmpty())
                            {
                                content.setConvFriend(ful.get(0));
                            }
                        }
                        return content;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ConvContent>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(ConvContent convContent)
                    {
                        contentLiveData.setValue(convContent);
                    }

                    // Failures are dropped, so contentLiveData is not updated for this call.
                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    public void openRedPaper(final ConvContent content)
    {
        showLoading(R.string.sxw_key_498);
        // Long.parseLong runs on the caller's thread before the chain is built. Non-numeric
        // content therefore throws out of openRedPaper instead of reaching onError.
        Observable.just(Long.parseLong(content.getContent()))
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Long, ObservableSource<ConvContent>>()
                {
                    @Override
                    public ObservableSource<ConvContent> apply(Long id) throws Exception
                    {
                        return ApiRequests.refundRedPaper(getRequestContext(), id)
                                .subscribeOn(Schedulers.io())
                                .map(new Function<BaseBean<String>, ConvContent>()
                                {
                                    @Override
                                    public ConvContent apply(BaseBean<String> data) throws Exception
                                    {
                                        int status;
                                        // Two response codes are treated as results in their own
                                        // right: "51042" gives status 3 and "51043" gives status
                                        // 2. Every other code gives status 4.
                                        if (TextUtils.equals("51042", data.getCode()))
                                        {
                                            status = 3;
                                        }
                                        else if (TextUtils.equals("51043", data.getCode()))
                                        {
                                            status = 2;
                                        }
                                        else
                                        {
                                            status = 4;
                                        }

                                        // any other response code goes through the regular response check first
                                        if (status == 4)
                                        {
                                            ApiErrorHandler.unwrapData(getAppContext(), data);
                                        }
                                        // The message is reloaded from the database by msgId
                                        // instead of using the passed object. The status is merged
                                        // into its existing extdata, which must parse as a JSON
                                        // object; other keys are kept and redPaperStatus is
                                        // overwritten.
                                        ConvContent convContent = getDao().getConvContentForMsgId(content.getMsgId());
                                        JSONObject json = new JSONObject(convContent.getExtdata());
                                        json.put("redPaperStatus", status);
                                        convContent.setExtdata(json.toString());
                                        // The update is saved on the io thread the request emits
                                        // on, before anything is posted.
                                        getDao().updateConvContent(convContent);
                                        return convContent;
                                    }
                                });
                    }
                })
                .map(new Function<ConvContent, Long>()
                {
                    @Override
                    public Long apply(ConvContent convContent) throws Exception
                    {
                        // The Gson round trip gives the event its own copy, so listeners do not
                        // share the instance handed on down the chain.
                        ConvContent c = GsonHelper.fromJson2(GsonHelper.toJson2(convContent, false), ConvContent.class, false);
                        EventBus.getDefault().post(new EventUIConv(12, c));
                        // The stored content is parsed again as a long and becomes the value given
                        // to hideLoadingWithData.
                        return Long.parseLong(convContent.getContent());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        getCompositeDisposable().add(d);
                    }

                    @Override
                    public void onNext(Long amount)
                    {
                        RedPaperViewModel.this.hideLoadingWithData(amount, 0);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        // Any failure ends here with sxw_key_500 passed alongside. That includes a
                        // failed unwrapData check, a JSON error in extdata or a database error.
                        postError(e, R.string.sxw_key_500, null, 0);
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }
}
