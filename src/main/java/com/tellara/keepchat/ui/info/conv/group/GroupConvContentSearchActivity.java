/*
 * Searches the stored text messages of one group conversation and lists the hits, and a tapped hit
 * reopens the group chat at that message's time. Each edit of the search box calls search, which
 * first disposes the query still running, then does the database lookup and a sender lookup per
 * row on the IO scheduler, and hands the list to the adapter on the main thread. The disposable
 * field is shared by search and onDestroy, so at most one query is live and none outlives the
 * screen. The group id in convId comes from the intent and is carried across recreation through
 * the saved state.
 */
package com.tellara.keepchat.ui.info.conv.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityGroupConvContentSearchBinding;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui2.im.ImSingleSearchAdapter;
import com.qyxt.qyxim.R;

import java.util.List;

import app.prefs.PrefsStore;
import app.schedule.RxSchedulers;
import app.storage.ChatCacheManager;
import app.util.ClickDelayUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import json.GsonHelper;

/**
 * Search screen over the text messages of one group conversation, started from the group
 * settings with the group id in the "convId" extra. A result opens the group chat at its time.
 */
public class GroupConvContentSearchActivity extends BaseActivity {
    /**
     * Nulled in onDestroy, so it must not be touched after the screen is destroyed.
     */
    public ActivityGroupConvContentSearchBinding binding;
    public ImSingleSearchAdapter adapter;
    public String convId;
    /**
     * The subscription of the latest search. It is set from onSubscribe, which RxJava calls on the
     * subscribing thread before the IO work starts, so it is already current when search returns.
     */
    public Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupConvContentSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusHeight(binding.incHead.statusBarView);
        // The header's right view is hidden and only the back view gets a click handler.
        binding.incHead.titleText.setText(R.string.contacts_key_5);
        binding.incHead.rightView.setVisibility(View.GONE);
        binding.incHead.backView.setOnClickListener(this::onBackClick);
        convId = getIntent().getStringExtra("convId");
        // Rows call openConversation with the tapped ConvContent.
        adapter = new ImSingleSearchAdapter(this::openConversation);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, each new result list replaces the old rows without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Empty text clears the list; any other text queries again.
                if (TextUtils.isEmpty(sequence)) {
                    adapter.clearSearch();
                } else {
                    // Every keystroke starts a full query, for example "h", then "he", then "hel",
                    // and each one cancels the one before it.
                    search(sequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending query here keeps onNext from reaching an adapter that has already
        // been released.
        adapter.release();
        if (disposable != null) {
            disposable.dispose();
        }
        binding = null;
    }

    /**
     * Text messages (type 1) of this group's conversation, whose key is "<own uid>#<group id>".
     */
    public final void search(String keyword) {
        // Without this, a slower query for "he" could finish after the one for "hel" and overwrite
        // its results.
        if (disposable != null) {
            disposable.dispose();
        }
        Observable.just(keyword)
                .subscribeOn(RxSchedulers.getIoScheduler())
                .map(new Function<String, List<ConvContent>>() {
                    @Override
                    public List<ConvContent> apply(String s) throws Exception {
                        // The prefix is the same key-5 value that openConversation sets as the
                        // uid.
                        String crId = PrefsStore.getStringValue(5, "") + "#" + convId;
                        KeepChatDao dao = ChatCacheManager.getInstance().getChatDao();
                        List<ConvContent> contents = dao.queryConvContent(crId, s, 1);
                        // Each result shows its sender as the group chat's rows do.
                        for (ConvContent content : contents) {
                            // Rows with an empty fromId get no sender lookup and keep no group
                            // user.
                            if (!TextUtils.isEmpty(content.getFromId())) {
                                // Long.parseLong throws on an id that is not numeric. The
                                // exception ends the stream in onError, and the list keeps its
                                // previous results.
                                content.setConvGroupUser(dao.getConvGroupUserForUid(Long.parseLong(convId),
                                        Long.parseLong(content.getFromId())));
                            }
                        }
                        return contents;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ConvContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<ConvContent> contents) {
                        // The keyword is passed along with the rows, so the adapter gets the text
                        // the results were found for.
                        adapter.updateSearchResults(keyword, contents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed and nothing on screen changes.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void openConversation(ConvContent content) {
        ConvBean convBean = new ConvBean();
        convBean.setUid(PrefsStore.getStringValue(5, ""));
        convBean.setConvId(convId);
        // Chat type 2 and the hit's time go in the bean, and the bean is sent to ConvGroupActivity
        // as JSON under "data".
        convBean.setChatType(2);
        convBean.setTime(content.getTime());
        Intent intent = new Intent(this, ConvGroupActivity.class);
        // setFlags replaces any existing flags. With CLEAR_TOP, if the group chat is already in
        // the task, the screens above it, this one included, are closed and the chat receives the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", GsonHelper.toJson2(convBean, false));
        startActivity(intent);
    }

    public final void onBackClick(View v) {
        // The click is ignored when ClickDelayUtils does not allow it.
        if (!ClickDelayUtils.isClickAllowed(v)) return;
        onBackPressed();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("convId", convId);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved id replaces the one onCreate read from the
        // intent.
        convId = savedInstanceState.getString("convId");
    }
}
