/*
 * Builds the JPush alias for the notification screen from the base class's web config and the
 * current uid.
 */
package com.tellara.keepchat.ui.mine.notify;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseViewModel;
import com.tellara.keepchat.network.bean.web.WebBean;

public class MessageNotifyViewModel extends BaseViewModel {

    public MessageNotifyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The push alias as MainActivity sets it: the server's jpush prefix followed by the uid.
     */
    public String getPushAlias() {
        WebBean webBean = getWebConfig();
        // When getWebConfig returns null there is no prefix, and the alias is the uid alone.
        return (webBean == null ? "" : webBean.getJpush_prefix()) + getUid();
    }

}
