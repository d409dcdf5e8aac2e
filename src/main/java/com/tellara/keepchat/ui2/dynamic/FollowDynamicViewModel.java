/*
 * Follow-feed variant of DynamicViewModel that turns each follow event into a full reload request
 * for its observer.
 */
package com.tellara.keepchat.ui2.dynamic;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.bus.EventDynamicData;

// 关注动态数据源
public class FollowDynamicViewModel extends DynamicViewModel {

    public FollowDynamicViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onEventNoticeDynamic(EventDynamicData data) {

        // 关注列表数据更新
        if(data.getFollowDynamicBean() != null &&
                data.getFollowDynamicBean().isEnabled()) {
            // Set before the base call so the queue it republishes already carries the reload
            // flag.
            getPendingUpdates().setSendCount(1);
        }
        super.onEventNoticeDynamic(data);
    }
}
