/*
 * Receives socket events as numeric categories with JSON bodies and passes most of them to a
 * ChatMessageHandler built in the constructor. That handler's callbacks come back into this class,
 * which forwards send results and acks to the MessageListener, shows system notifications, and
 * plays the notification ringtone. The class also marks messages as failed in the Room DAO on a
 * background scheduler, and starts attachment downloads through TaskExecutor, reporting outcomes
 * through the listener and EventBus. destroy() stops later notifications, cancels pending database
 * work and shuts down the handler's executors.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import app.schedule.RxSchedulers;
import app.upload.ConvContentListener;
import app.upload.TaskExecutor;
import app.util.WindowPermissionUtils;
import app.util2.ActivityStack;
import app.errors.ErrorCodeMapper;

import audio.SoundPlayer;

import com.tellara.keepchat.bus.EventExToken;
import com.tellara.keepchat.bus.EventRefreshGroup;
import com.tellara.keepchat.bus.EventUIConv;
import com.tellara.keepchat.network.bean.conv.ConvBean;
import com.tellara.keepchat.room.ApplyFriend;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.KeepChatDao;
import com.tellara.keepchat.ui.info.conv.group.ConvGroupActivity;
import com.tellara.keepchat.ui.info.conv.group.at.AtTextParser;
import com.tellara.keepchat.ui.info.conv.single.ConvSingleActivity;
import com.tellara.keepchat.ui.mian.MainActivity;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Function;

import json.GsonHelper;
import json.NoticeHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseChatClient;

public class MessageNotifier extends BaseChatClient {

    public final SoundPlayer ringtonePlayer;
    /**
     * Set only by destroy() and never reset; once true, showNotification returns at once.
     */
    public boolean isDestroyed;
    public final MessageListener listener;
    public final ChatMessageHandler chatCallback;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public MessageNotifier(final Context context, MessageListener listener) {
        super(context);
        this.listener = listener;
        ringtonePlayer = new SoundPlayer();
        // Each handler callback is routed to a method here: send results and acks go to the
        // listener, friend applications become a notification, received content may raise a
        // notification, and a new-apply notice only plays the ringtone.
        chatCallback = new ChatMessageHandler(context) {
            @Override
            public void onSendResult(int type, ConvContent convContent) {
                if (listener != null) {
                    listener.onConvUpdate(type, convContent);
                }
            }

            @Override
            public void onApplyFriendReceived(ApplyFriend friend) {
                showFriendRequest(friend);
            }

            @Override
            public void onContentReceived(ConvContent convContent) {
                notifyIfRemindable(convContent);
            }

            @Override
            public void acknowledge(JSONObject jsonObject, int type) throws Exception {
                handleMsgAck(jsonObject, type);
            }

            @Override
            public void onNewApplyNotify() {
                playRingtone();
            }
        };
    }

    /**
     * Nothing happens without a listener or without a "msgId" key. When "offline" is absent,
     * offline stays null rather than 0, so the listener can tell a missing flag from a zero value.
     */
    public final void handleMsgAck(JSONObject jsonObject, int type) throws Exception {
        if (listener != null) {
            if (jsonObject.has("msgId")) {
                String msgId = jsonObject.getString("msgId");
                Integer offline = null;
                if (jsonObject.has("offline")) {
                    offline = jsonObject.getInt("offline");
                }
                listener.onMessageAck(msgId, offline, type);
            }
        }
    }

    /**
     * The disposables are cleared rather than disposed, which keeps the container usable, so a
     * later markMessageFailed call still registers its subscription.
     */
    public void destroy() {
        isDestroyed = true;
        disposables.clear();
        if (chatCallback != null) {
            chatCallback.shutdownExecutors();
        }
    }

    /**
     * Skipped while the player reports it is looping, so several incoming messages in a row do not
     * restart the sound.
     */
    public final void playRingtone() {
        if (!ringtonePlayer.isLooping()) {
            Uri contentUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtonePlayer.playUri(getContext(), contentUri, true);
        }
    }

    /**
     * The notice shows the sender's nickname with a fixed string from resources. Its intent
     * targets MainActivity with CLEAR_TOP, which removes activities above an existing MainActivity
     * in the task.
     */
    public final void showFriendRequest(ApplyFriend applyFriend) {
        String title = getString(R.string.friend_key_1);
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NoticeHelper.getInstance().showNotice(applyFriend.getSourceNickname(), title, intent);
    }

    /**
     * The screen is woken first when the keyguard is locked. The notice then carries a ConvBean as
     * JSON under the "data" extra, for the activity that matches the chat type.
     */
    public final void showNotification(ConvContent conv) {
        if (isDestroyed) return;
        if (WindowPermissionUtils.isKeyguardLocked(getContext())) {
            ActivityStack.getInstance().wakeUpScreen(getContext());
        }
        String message;
        // Only type 1 content is shown as parsed text; every other type shows the string resource
        // that ErrorCodeMapper returns for that type.
        if (conv.getType() == 1) {
            message = AtTextParser.parse(conv.getContent()).toString();
        } else {
            message = getString(ErrorCodeMapper.getErrorMessageRes(conv.getType()));
        }
        // Chat type 1 opens ConvSingleActivity. Any other value, not only 2, opens
        // ConvGroupActivity.
        Class<? extends Activity> classFlag = conv.getChatType() == 1 ?
                ConvSingleActivity.class : ConvGroupActivity.class;
        Intent intent = new Intent(getContext(), classFlag);
        ConvBean convBean = new ConvBean();
        convBean.setUid(conv.getToId());
        convBean.setChatType(conv.getChatType());
        // In a single chat the conversation id is the sender id. In a group it is the second
        // '#'-separated part of crId, for example "a#b#c" gives "b".
        if (conv.getChatType() == 1) {
            convBean.setConvId(conv.getFromId());
        } else {
            convBean.setConvId(conv.getCrId().split("#")[1]);
        }
        intent.putExtra("data", GsonHelper.toJson2(convBean, false));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only chat type 2 uses the group name as the title and prefixes the body with the
        // nickname and a full-width colon; other types use the nickname as the title.
        if (conv.getChatType() == 2) {
            NoticeHelper.getInstance().showNotice(conv.getGroupName(),
                    conv.getNickname() + "：" + message, intent);
        } else {
            NoticeHelper.getInstance().showNotice(conv.getNickname(), message, intent);
        }
    }

    // Routes socket message codes to the chat handler.
    public void dispatchEvent(int category, JSONObject jsonObject) {
        // Paired codes reach one handler method with 1 or 2 as the second argument; for example,
        // 2002 calls onSendStatus(json, 1) and 2102 calls onSendStatus(json, 2). Codes not listed
        // are ignored.
        switch (category) {
            case 2002:
                if (chatCallback != null) {
                    chatCallback.onSendStatus(jsonObject, 1);
                }
                break;
            case 2102:
                if (chatCallback != null) {
                    chatCallback.onSendStatus(jsonObject, 2);
                }
                break;
            case 2003:
                if (chatCallback != null) {
                    chatCallback.onMessageReceived(jsonObject);
                }
                break;
            case 2011:
            case 2106:
                if (chatCallback != null) {
                    chatCallback.onMessageDelete(jsonObject);
                }
                break;
            case 2013:
            case 2108:
                if (chatCallback != null) {
                    chatCallback.onMessageUpdate(jsonObject);
                }
                break;
            case 2024:
                if (chatCallback != null) {
                    chatCallback.onTopStatus(jsonObject, 1);
                }
                break;
            case 2119:
                if (chatCallback != null) {
                    chatCallback.onTopStatus(jsonObject, 2);
                }
                break;
            case 2005:
                if (chatCallback != null) {
                    chatCallback.onFriendAccepted(jsonObject);
                }
                break;
            case 2006:
                if (chatCallback != null) {
                    chatCallback.onFriendApply(jsonObject);
                }
                break;
            case 2015:
                if (chatCallback != null) {
                    chatCallback.onReadStatus(jsonObject);
                }
                break;
            case 2016:
                if (chatCallback != null) {
                    chatCallback.onGroupMessage(jsonObject);
                }
                break;
            case 2017:
                if (chatCallback != null) {
                    chatCallback.onGroupRedPacket(jsonObject);
                }
                break;
            case 2019:
                if (chatCallback != null) {
                    chatCallback.onCallStateChange(jsonObject);
                }
                break;
            case 2021:
                if (chatCallback != null) {
                    chatCallback.onGroupChatBan(jsonObject);
                }
                break;
            case 2113:
                if (chatCallback != null) {
                    chatCallback.onGroupMemberChange(jsonObject, 1);
                }
                break;
            case 2114:
                if (chatCallback != null) {
                    chatCallback.onGroupMemberChange(jsonObject, 2);
                }
                break;
            case 2116:
                if (chatCallback != null) {
                    chatCallback.onGroupOperatorNotice(jsonObject, 1);
                }
                break;
            case 2117:
                if (chatCallback != null) {
                    chatCallback.onGroupOperatorNotice(jsonObject, 2);
                }
                break;
            case 2115:
                // Handled here instead of by chatCallback: it posts a group refresh event
                // directly.
                handleGroupRefresh(jsonObject);
                break;
            case 2022:
                if (chatCallback != null) {
                    chatCallback.onTransferStatus(jsonObject);
                }
                break;
            case 2025:
                if (chatCallback != null) {
                    chatCallback.onGroupRefresh(jsonObject);
                }
                break;
            case 2103:
                if (chatCallback != null) {
                    chatCallback.onRedPaperStatus(jsonObject);
                }
                break;
            case 2110:
                if (chatCallback != null) {
                    chatCallback.onGroupShowIdBan(jsonObject);
                }
                break;
            case 2112:
                if (chatCallback != null) {
                    chatCallback.onFriendApplyReply(jsonObject);
                }
                break;
            case 2121:
                if (chatCallback != null) {
                    chatCallback.onMessageStatus(jsonObject);
                }
                break;
            case 2009:
                // The JSON body is not read; a fixed code, a localized string and type 1 are
                // posted to EventBus.
                EventBus.getDefault().post(new EventExToken(
                        "00001",
                        getString(R.string.login_key_30),
                        1));
                break;
            case 2125:
                if (chatCallback != null) {
                    chatCallback.onGuaranteeStatus(jsonObject);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The ringtone plays whenever the conversation is not muted and shouldNotify() allows it. The
     * visible notice is also skipped while ActivityStack reports it is locked.
     */
    public final void notifyIfRemindable(ConvContent conv) {
        if (conv.getIsNotRemind() == 0 && shouldNotify()) {
            playRingtone();
            if (!ActivityStack.getInstance().isLocked()) {
                showNotification(conv);
            }
        }
    }

    /**
     * A missing "groupId" or a non-numeric value throws, is printed, and no event is posted.
     */
    public final void handleGroupRefresh(JSONObject jsonObject) {
        try {
            String groupId = jsonObject.getString("groupId");
            EventBus.getDefault().post(
                    new EventRefreshGroup(Long.parseLong(groupId), 1)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markMessageFailed(final ConvContent convContent) {
        if (convContent == null) {
            return;
        }
        // The lookup and update run on the io scheduler. A stored row with send status 1 is left
        // unchanged; otherwise both the row and the passed object get status 2. The UI event is
        // posted either way, and the subscription joins disposables so destroy() cancels it.
        Observable.just(convContent)
                .subscribeOn(RxSchedulers.getIoScheduler())
                .map(new Function<ConvContent, ConvContent>() {
                    @Override
                    public ConvContent apply(ConvContent convContent1) throws Exception {
                        // convContent1 is the same object as convContent, because Observable.just
                        // emits the captured argument.
                        KeepChatDao dao = getDao();
                        ConvContent query = dao.getConvContentForMsgId(convContent.getMsgId());
                        if (query != null && query.getSendStatus() != 1) {
                            query.setSendStatus(2);
                            convContent.setSendStatus(2);
                            dao.updateConvContent(query);
                        }
                        return convContent;
                    }
                })
                .observeOn(RxSchedulers.getNewThreadScheduler())
                .subscribe(new Observer<ConvContent>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(ConvContent convContent) {
                        EventBus.getDefault().post(new EventUIConv(0, convContent));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only printed: no UI event is posted and the listener is not
                        // told.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * onConvUpdate is fed by the handler's send results, onDownloadResult by downloadFile, and
     * onMessageAck by handleMsgAck.
     */
    public interface MessageListener {
        void onConvUpdate(int type, ConvContent convContent);

        void onDownloadResult(boolean isSuccess, ConvContent convContent);

        void onMessageAck(String msgId, Integer offline, int type);
    }

    /**
     * The listener hears exactly once for each path: at once when no download is needed, or later
     * from the task callback.
     */
    public void downloadFile(final ConvContent convContent) {
        // Any download status other than 1 is treated as already available and reported as a
        // success without starting a task.
        if (convContent.getFileDownloadStatus() != 1) {
            if (listener != null) {
                listener.onDownloadResult(true, convContent);
            }
            return;
        }
        // Custom emoji are reported as ready without downloading
        if (convContent.getType() == 2) {
            try {
                if (new JSONObject(convContent.getExtdata()).has("isCustomEmoji")) {
                    if (listener != null) {
                        listener.onDownloadResult(true, convContent);
                    }
                    return;
                }
            } catch (JSONException e) {
                // Unparseable extdata is only printed and falls through to a normal download.
                e.printStackTrace();
            }
        }
        // On success, EventUIConv type 13 is posted with the loaded content, and that object (not
        // the original) goes to the listener.
        TaskExecutor.getInstance().submitConvTask(getContext(), convContent, new ConvContentListener() {
            @Override
            public void onLoaded(ConvContent content) {
                EventBus.getDefault().post(new EventUIConv(13, content));
                if (listener != null) {
                    listener.onDownloadResult(true, content);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure, the original message is marked failed in storage before the listener
                // hears false.
                markMessageFailed(convContent);
                if (listener != null) {
                    listener.onDownloadResult(false, convContent);
                }
            }
        });
    }
}
