/*
 * Base AndroidViewModel that reads stored preferences and reports UI state through two LiveData
 * fields. loadingState carries a LoadingDialog.DialogState built from a numeric kind, a message
 * and optional data with a type, while errorMessage carries plain text. The parsed user and config
 * are cached after the first successful parse, the access token is read on every call, and
 * sessionToken is read once in the constructor. onCleared disposes subscriptions and then runs
 * cleanup once. Most methods after the primary ones only delegate to them under other names.
 */
package com.tellara.keepchat.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tellara.keepchat.network.bean.ConfigBean;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.web.WebBean;
import com.tellara.keepchat.room.AppUserDataBase;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui.dialog.LoadingDialog;

import app.util2.LanguageManager;

import io.reactivex.disposables.CompositeDisposable;

import app.prefs.PrefsStore;

import app.api.ApiErrorHandler;

import app.storage.ChatCacheManager;

import json.GsonHelper;

/**
 * ViewModel的基类
 */
public class BaseViewModel extends AndroidViewModel {

    // 返回Application的Context
    public Context getAppContext() {
        return getApplication().getApplicationContext();
    }

    public AppUserDataBase getAppDatabase() {
        // The database and DAO come from the ChatCacheManager singleton, so every view model
        // shares the same instances.
        return ChatCacheManager.getInstance().getDatabase();
    }

    public KeepChatDao getChatDao() {
        return ChatCacheManager.getInstance().getChatDao();
    }

    public void onCleanup() {
        // 留给子类清理资源
    }

    public void cleanup() {
        // Subclasses may call cleanup early; the flag stops onCleared from running onCleanup a
        // second time.
        if (cleaned) {
            return;
        }
        cleaned = true;
        onCleanup();
    }

    public boolean cleaned;

    /**
     * Only showErrorRes writes here; the other error methods post to loadingState instead.
     */
    public final MutableLiveData<String> errorMessage;

    public final MutableLiveData<LoadingDialog.DialogState> loadingState;

    public MutableLiveData<LoadingDialog.DialogState> getLoadingState() {
        return loadingState;
    }

    public final CompositeDisposable disposables;

    /**
     * Formats through the application context, so the strings follow the language applied in the
     * constructor.
     */
    public String getResString(int id, Object... args) {
        return getAppContext().getString(id, args);
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public String getAccessToken() {
        // Read fresh on each call, so later changes to the stored value show up.
        return PrefsStore.getStringValue(3, "");
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Read once at construction; later changes to the stored value are not seen by this instance.
     */
    public final String sessionToken;

    public UserBean getUser() {
        // A null parse result is not cached, so the stored string is parsed again on the next
        // call.
        if (this.user == null) {
            String data = PrefsStore.getStringValue(1, "");
            this.user = GsonHelper.fromJson(data, UserBean.class, false);
        }
        return this.user;
    }

    public String getUserAvatar() {
        UserBean userBean = getUser();
        // Returns an empty string when no user could be parsed, instead of null.
        if (userBean != null) {
            return userBean.getAvatar();
        }
        return "";
    }

    public String getUserNickname() {
        UserBean userBean = getUser();
        if (userBean != null) {
            return userBean.getNickname();
        }
        return "";
    }

    public WebBean getWebConfig() {
        // Not cached, unlike the user and config: the stored string is parsed again on every call.
        String data = PrefsStore.getStringValue(17, "");
        return GsonHelper.fromJson(data, WebBean.class, false);
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public int getAllowDelFriend() {
        //默认允许
        if (getConfig() == null) {
            return 1;
        }
        return getConfig().getAllow_del_friend();
    }

    public int getAllowShowGroupUserCount() {
        //默认允许
        if (getConfig() == null) {
            return 1;
        }
        return getConfig().getAllow_show_group_user_count();
    }

    public UserBean user;

    public ConfigBean config;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        // The language is applied before any string is read, so getResString returns text in the
        // chosen language.
        LanguageManager.getInstance().applyLanguage(application.getApplicationContext());

        this.disposables = new CompositeDisposable();
        this.sessionToken = PrefsStore.getStringValue(5, "");
        this.loadingState = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Subscriptions are disposed before onCleanup runs, so subclass cleanup sees no further
        // callbacks.
        disposables.dispose();

        cleanup();
    }

    public boolean isFeatureEnabled() {

        // True only when the stored int is exactly 1; a missing value reads as 0 and gives false.
        return PrefsStore.getIntValue(13, 0) == 1;
    }

    public ConfigBean getConfig() {
        if (this.config == null) {
            String configStr = PrefsStore.getStringValue(19, "");
            // An empty stored string is not parsed; config stays null and is checked again on the
            // next call.
            if (!TextUtils.isEmpty(configStr)) {
                this.config = GsonHelper.fromJson(configStr, ConfigBean.class, false);
            }
        }
        return this.config;
    }

    public int getFunctionTalking() {
        String pai_ke_config = PrefsStore.getStringValue(18, "");

        // With no stored value, or one that fails to parse, the result is 1; getGroupInviteEnable
        // falls back to 0 in the same cases.
        if (TextUtils.isEmpty(pai_ke_config)) {
            return 1;
        }

        PaiKeBean bean = GsonHelper.fromJson(pai_ke_config, PaiKeBean.class, false);
        if (bean == null) {
            return 1;
        }

        return bean.getFunction_talking();
    }

    public int getGroupInviteEnable() {

        String pai_ke_config = PrefsStore.getStringValue(18, "");
        if (TextUtils.isEmpty(pai_ke_config)) {
            return 0;
        }

        PaiKeBean bean = GsonHelper.fromJson(pai_ke_config, PaiKeBean.class, false);

        if (bean == null) {
            return 0;
        }

        return bean.getGroup_invite_enable();
    }

    public int getClientChatInterval() {
        if (getConfig() == null) {
            // Without a config the interval defaults to 1000.
            return 1000;
        }
        return getConfig().getClient_chat_interval();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        getLoadingState().setValue(new LoadingDialog.DialogState(4, ""));
    }

    public void hideLoadingWithData(Object data, int dataType) {
        getLoadingState().setValue(new LoadingDialog.DialogState(4, "", data, dataType));
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingRes(int stringRes, Object... formatArgs) {
        showLoading(getResString(stringRes, formatArgs));
    }

    public void showErrorWithRes(Throwable throwable, int resourceId, Object data, int dataType, Object... formatArgs) {
        showErrorMessage(throwable, getResString(resourceId, formatArgs), data, dataType);
    }

    /**
     * 显示错误消息
     *
     * @param throwable
     * @param message     错误信息
     */
    public void showErrorMessage(Throwable throwable, String message, Object data, int customDebug) {
        // Order of choice: a non-zero resource mapped from the throwable replaces the given
        // message. With a null throwable, or a mapping of 0, the passed message is used as is.
        int errorRes = 0;
        if (throwable != null) {
            errorRes = ApiErrorHandler.getErrorMessageRes(throwable);
        }
        if (errorRes != 0) {
            message = getResString(errorRes);
        }
        loadingState.setValue(new LoadingDialog.DialogState(3, message, data, customDebug));
    }

    public void showErrorRes(Throwable throwable, int resourceId) {
        // Same choice as showErrorMessage, but the fallback is resourceId, and the text goes to
        // errorMessage, not loadingState.
        int errorRes = ApiErrorHandler.getErrorMessageRes(throwable);
        String message;
        if (errorRes != 0) {
            message = getResString(errorRes);
        } else {
            message = getResString(resourceId);
        }
        errorMessage.setValue(message);
    }

    /**
     * 显示加载对话框
     */
    public void showLoading(String message) {
        // Kind 1 carries only a message, with no data or data type.
        loadingState.setValue(new LoadingDialog.DialogState(1, message));
    }

    public void showLoadingResWithData(int stringRes, Object data, int dataType, Object... formatArgs) {
        showLoadingWithData(getResString(stringRes, formatArgs), data, dataType);
    }

    public void showLoadingWithData(String message, Object data, int dataType) {
        loadingState.setValue(new LoadingDialog.DialogState(2, message, data, dataType));
    }

    // The names below are the ones callers use for the members above.

    public Context getContext() {
        return getAppContext();
    }

    public Context getApp() {
        return getAppContext();
    }

    public Context getApplicationContext() {
        return getAppContext();
    }

    public KeepChatDao getDao() {
        return getChatDao();
    }

    /**
     * Returns the DAO, not the database object that getAppDatabase returns.
     */
    public KeepChatDao getDatabase() {
        return getChatDao();
    }

    public KeepChatDao getConvDao() {
        return getChatDao();
    }

    public KeepChatDao getConvFriendDao() {
        return getChatDao();
    }

    // The login token (key 3), read on every call.
    public String getToken() {
        return getAccessToken();
    }

    public String getRequestContext() {
        return getAccessToken();
    }

    public String getRequestOwner() {
        return getAccessToken();
    }

    public String getRequestTag() {
        return getAccessToken();
    }

    public String getApi() {
        return getAccessToken();
    }

    public String getApiService() {
        return getAccessToken();
    }

    public String getServerUrl() {
        return getAccessToken();
    }

    // The user's uid (key 5), as read when the view model was built.
    public String getUid() {
        return sessionToken;
    }

    public String getUserId() {
        return sessionToken;
    }

    public String getOwnUid() {
        return sessionToken;
    }

    public String getSelfUid() {
        return sessionToken;
    }

    public String getCurrentUid() {
        return sessionToken;
    }

    public String getMyUid() {
        return sessionToken;
    }

    public UserBean getUserInfo() {
        return getUser();
    }

    public UserBean getUserBean() {
        return getUser();
    }

    public UserBean getCurrentUser() {
        return getUser();
    }

    public String getAvatar() {
        return getUserAvatar();
    }

    public String getSelfAvatar() {
        return getUserAvatar();
    }

    public String getNickname() {
        return getUserNickname();
    }

    public String getSelfNickname() {
        return getUserNickname();
    }

    public WebBean getServerConfig() {
        return getWebConfig();
    }

    public WebBean getAppConfig() {
        return getWebConfig();
    }

    public CompositeDisposable getCompositeDisposable() {
        return disposables;
    }

    public MutableLiveData<LoadingDialog.DialogState> getDialogData() {
        return loadingState;
    }

    public String getString(int id, Object... args) {
        return getResString(id, args);
    }

    /**
     * Overloads showLoading(String); a call with a String argument resolves to that method, not to
     * this resource-id form.
     */
    public void showLoading(int stringRes, Object... formatArgs) {
        showLoadingRes(stringRes, formatArgs);
    }

    public void showLoadingMessage(String message) {
        showLoading(message);
    }

    public void dismissLoading() {
        hideLoading();
    }

    // Success state (2) with a result, as showLoadingResWithData.
    public void showSuccess(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void showLoadingSuccess(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void postLoadingSuccess(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void postSuccess(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void handleSuccess(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void sendResult(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void showMessage(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    public void showToast(int stringRes, Object data, int dataType) {
        showLoadingResWithData(stringRes, data, dataType);
    }

    // Error state (3), as showErrorWithRes.
    public void showError(Throwable throwable, int resourceId, Object data, int dataType) {
        // The four-argument showError posts an error DialogState to loadingState, while the
        // two-argument overload below writes text to errorMessage.
        showErrorWithRes(throwable, resourceId, data, dataType);
    }

    public void showLoadingError(Throwable throwable, int resourceId, Object data, int dataType) {
        showErrorWithRes(throwable, resourceId, data, dataType);
    }

    public void postLoadingError(Throwable throwable, int resourceId, Object data, int dataType) {
        showErrorWithRes(throwable, resourceId, data, dataType);
    }

    public void postError(Throwable throwable, int resourceId, Object data, int dataType) {
        showErrorWithRes(throwable, resourceId, data, dataType);
    }

    public void handleError(Throwable throwable, int resourceId, Object data, int dataType) {
        showErrorWithRes(throwable, resourceId, data, dataType);
    }

    public void showFailure(Throwable throwable, int resourceId, Object data, int dataType) {
        showErrorWithRes(throwable, resourceId, data, dataType);
    }

    // Error text to errorMessage, as showErrorRes.
    public void showError(Throwable throwable, int resourceId) {
        showErrorRes(throwable, resourceId);
    }

    /**
     * Like the two-argument showError, this goes to errorMessage; the four-argument handleError
     * goes to loadingState.
     */
    public void handleError(Throwable throwable, int resourceId) {
        showErrorRes(throwable, resourceId);
    }

    public void showLoadError(Throwable throwable, int resourceId) {
        showErrorRes(throwable, resourceId);
    }
}
