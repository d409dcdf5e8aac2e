package com.tellara.keepchat.ui.mine.notify;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;

public class MessageNotifyViewModel extends BaseViewModel {

    public MessageNotifyViewModel(@NonNull Application application) {
        super(application);
    }

}
