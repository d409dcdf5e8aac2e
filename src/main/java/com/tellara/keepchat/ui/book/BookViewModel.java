/*
 * Exposes a MutableLiveData of InfoScanData for callers to set and observe; otherwise only passes
 * the Application to BaseViewModel.
 */
package com.tellara.keepchat.ui.book;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.InfoScanData;

public class BookViewModel extends BaseViewModel {
    public final MutableLiveData<InfoScanData> scanData = new MutableLiveData<>();

    public BookViewModel(@NonNull Application application) {
        super(application);
    }
}
