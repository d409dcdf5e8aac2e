/*
 * Gives the chat socket's receivers one place to reach the app context, string resources, the chat
 * dao and values from PrefsStore. Each value is looked up anew on every call rather than kept in
 * fields.
 */
package app.base;

import android.content.Context;
import android.text.TextUtils;

import com.tellara.keepchat.network.bean.ConfigBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.room.KeepChatDao;

import app.prefs.PrefsStore;
import app.storage.ChatCacheManager;
import json.GsonHelper;

/**
 * Base of the chat socket's receivers (MessageNotifier and its ChatMessageHandler): the context,
 * the signed-in user's dao, uid and token, and the stored settings they act on. Everything is read
 * on each call, since the socket service outlives a change of account.
 */
public class BaseChatClient {

    public final Context context;

    public BaseChatClient(Context context) {
        // Only the application context is kept, so a long-lived receiver holds no activity alive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId, Object... args) {
        // args fill the resource's format placeholders.
        return context.getString(resId, args);
    }

    public KeepChatDao getDao() {
        // Asks ChatCacheManager on every call, so the dao follows whatever database that manager
        // currently holds.
        return ChatCacheManager.getInstance().getChatDao();
    }

    // The uid (key 5).
    public String getOwnUid() {
        return PrefsStore.getStringValue(5, "");
    }

    // The login token (key 3); the api requests take it as their first argument.
    public String getToken() {
        return PrefsStore.getStringValue(3, "");
    }

    public String getApiService() {
        // Returns exactly the login token from getToken.
        return getToken();
    }

    /**
     * Key 13 is the user's message-reminder switch (MessageNotifyActivity), 1 when on.
     */
    public boolean shouldNotify() {
        return PrefsStore.getIntValue(13, 0) == 1;
    }

    /**
     * A friend request waits for an answer when this user has friend verification on
     * (flag_validtype 1, PrivacyManageActivity); otherwise it is already accepted.
     */
    public boolean isApplyPending() {
        UserBean user = GsonHelper.fromJson(PrefsStore.getStringValue(1, ""), UserBean.class, false);
        // A null user counts as no verification, so the request is not pending.
        return user != null && user.getFlag_validtype() == 1;
    }

    /**
     * Group system notices are dropped when the server config (key 19) turns allow_group_sys_msg
     * off; with no stored config they are kept.
     */
    public boolean isNoticeIgnored() {
        String data = PrefsStore.getStringValue(19, "");
        // An empty or missing config returns early, before any parsing.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        ConfigBean config = GsonHelper.fromJson(data, ConfigBean.class, false);
        // Only a stored value of 0 drops notices; a null config keeps them.
        return config != null && config.getAllow_group_sys_msg() == 0;
    }
}
