package com.tellara.keepchat.ui.mine.feedback;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;

/**
 * Adds nothing to BaseViewModel. The activity uses only its loading state.
 */
public class FeedbackViewModel extends BaseViewModel {

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }
}
