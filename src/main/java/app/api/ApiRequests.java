/*
 * Builds the JSON request bodies for the app's server operations and hands them to Retrofit. Each
 * public static method fills a JSONObject with an integer "apicode" plus that operation's fields,
 * wraps it in a JSON RequestBody, gets an ApiService from RetrofitClient and posts to the URL from
 * ServerUrls. There are two exceptions: getAppVersion posts to a URL the caller passes, and
 * getSavedToken sends no body to AppConfig's update URL. Most methods return an RxJava Observable,
 * while four return a Retrofit Call that the caller still has to execute or enqueue. No state is
 * shared between calls apart from the media type constant, and a failed put is only printed, so
 * the partly filled body is still used.
 */
package app.api;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.tellara.keepchat.network.bean.BaseBean;
import com.tellara.keepchat.network.bean.ConfigBean;
import com.tellara.keepchat.network.bean.CreateGroupBean;
import com.tellara.keepchat.network.bean.LoginBean;
import com.tellara.keepchat.network.bean.PaiKeBean;
import com.tellara.keepchat.network.bean.UserBean;
import com.tellara.keepchat.network.bean.VersionBean;
import com.tellara.keepchat.network.bean.conv.ConvEmojiBean;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.network.bean.conv.GroupBean;
import com.tellara.keepchat.network.bean.conv.GroupInfoBean;
import com.tellara.keepchat.network.bean.conv.NetConvRecord;
import com.tellara.keepchat.network.bean.conv.OnlineBean;
import com.tellara.keepchat.network.bean.conv.SUserBean;
import com.tellara.keepchat.network.bean.dynamic.CommentBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicLikeBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicUserBean;
import com.tellara.keepchat.network.bean.dynamic.SendCommentBean;
import com.tellara.keepchat.network.bean.login.InviteBean;
import com.tellara.keepchat.network.bean.red.BalanceBean;
import com.tellara.keepchat.network.bean.red.BalanceRecordBean;
import com.tellara.keepchat.network.bean.red.RedPaperBean;
import com.tellara.keepchat.network.bean.red.SendRedBean;
import com.tellara.keepchat.network.bean.web.WebBean;
import com.tellara.keepchat.room.ConvGroupUser;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import app.util2.AppConfig;
import io.reactivex.Observable;
import dynamic.DynamicItem;
import app.storage.ChatCacheManager;

public class ApiRequests {
    /**
     * Media type attached to every request body built here, so the service receives each payload
     * as UTF-8 JSON text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts apicode 5105 with the token and the red paper id and returns the parsed RedPaperBean.
     * The body is serialized before the Observable is returned, so the JSON is fixed at call time
     * rather than at subscription.
     */
    public static Observable<BaseBean<RedPaperBean>> openRedPaper(String token, long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5105);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        // A service is requested from RetrofitClient on every call; nothing in this class keeps a
        // reference to it.
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchRedPaper(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Synchronous-style twin of fetchUserProfile: the body is identical (3110, token, uid, type
     * "android"), but this returns a Retrofit Call for the caller to execute or enqueue instead of
     * an Observable.
     */
    public static Call<BaseBean<SUserBean>> getUserProfile(String token, long uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3110);
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.callSUsers(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 1106 with group_id and returns a Call through callGroupInfo. fetchGroupDetail
     * uses the same service method but sends 3204, so the two differ only in the apicode value.
     */
    public static Call<BaseBean<GroupInfoBean>> getGroupInfo(String token, long groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1106);
            jsonObject.put("type", "android");
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.callGroupInfo(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Requests one page of a single user's dynamics with a fixed limit of 10. Unlike
     * getDynamicList, cursor_id is sent even when it is 0, so a zero cursor reaches the server as
     * an explicit value.
     */
    public static Observable<DynamicUserBean> getUserDynamics(String token, long uid, long cursorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3304);
            jsonObject.put("token", token);
            jsonObject.put("user_id", uid);
            jsonObject.put("cursor_id", cursorId);
            jsonObject.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchDynamicUser(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Call-returning counterpart of fetchFriendInfo with the same 3109 body. The friend's uid goes
     * as a String under "target_uid", so whatever text the caller holds is sent unchanged.
     */
    public static Call<BaseBean<FriendBean>> getFriendInfo(String token, String friendUid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3109);
            jsonObject.put("token", token);
            jsonObject.put("target_uid", friendUid);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.callFriends(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Version check (1007) that carries no token, so it can run before login. The target URL comes
     * from the caller, whereas fetchAppVersion builds the same body but always uses ServerUrls'
     * API URL.
     */
    public static Observable<BaseBean<VersionBean>> getAppVersion(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1007);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchVersion(
                url,
                requestBody
        );
    }

    /**
     * Sends only apicode 3003 and the token, and expects the response payload as a plain String
     * inside BaseBean.
     */
    public static Observable<BaseBean<String>> getSessionInfo(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3003);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Posts apicode 3308 with the dynamic id and an integer type, whose values are chosen by the
     * caller and passed through untouched.
     */
    public static Observable<DynamicLikeBean> likeDynamic(String token, long id, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3308);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.likeDynamic(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Same field set and same likeDynamic service method as likeDynamic above; only the apicode
     * differs (3305), so both responses are parsed as DynamicLikeBean.
     */
    public static Observable<DynamicLikeBean> updateDynamicLike(String token, long id, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3305);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.likeDynamic(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Posts apicode 5104 with the red paper id; the response is read only as a BaseBean message
     * string.
     */
    public static Observable<BaseBean<String>> refundRedPaper(String token, long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5104);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * The caller's sendType is sent under the key "op" and the captcha under "code", so the
     * parameter names do not match the wire names.
     */
    public static Observable<BaseBean<String>> verifyPhoneCode(String token, int sendType, String captcha) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1018);
            jsonObject.put("op", sendType);
            jsonObject.put("code", captcha);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * 评论
     *
     * @param id        动态Id
     * @param commentId 评论Id 回复评论时带上 可空
     * @param content   评论内容
     */
    public static Observable<SendCommentBean> sendComment(String token, long id, Long commentId, String content) {
        // The existing parameter notes apply; the dynamic id is a primitive and always present,
        // while the reply target is optional.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3306);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            // When commentId is null the "comment_id" key is left out entirely instead of being
            // sent as null, so the body then has only id and content besides apicode and token.
            if (commentId != null) {
                jsonObject.put("comment_id", commentId);
            }
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.sendComment(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * 发布朋友圈动态
     */
    public static Observable<BaseBean<String>> publishDynamic(String token, String text, List<DynamicItem> itemList) {
        // Media count, kept outside the try block and reset to 0 when the list is null so that a
        // null list and an empty list take the same path.
        int size = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3301);
            jsonObject.put("token", token);

            JSONObject contentJson = new JSONObject();
            // TextUtils.isEmpty is true for both null and "", so a post without text gets no
            // "text" key and, with no items, the content object is sent as {}.
            if (!TextUtils.isEmpty(text)) {
                contentJson.put("text", text);
            }

            if (itemList == null) {
                size = 0;
            } else {
                size = itemList.size();
            }
            // With no items, content carries at most the text. With one item, the item's id
            // decides between a video object and a one-element photo array. With two or more,
            // every item goes into the photo array.
            if (size > 0) {
                //只有一个文件
                if (size == 1) {
                    //判断是否为视频
                    DynamicItem dynamicItem = itemList.get(0);
                    // An id of 2 marks the single item as a video. Its fields are sent as a lone
                    // object under "video" rather than an array: url from getImageUrl, width from
                    // getLikeCount, height from getCommentCount and duration from getShareCount.
                    if (dynamicItem.getId() == 2) {
                        JSONObject imageJson = new JSONObject();
                        imageJson.put("url", dynamicItem.getImageUrl());
                        imageJson.put("width", dynamicItem.getLikeCount());
                        imageJson.put("height", dynamicItem.getCommentCount());
                        imageJson.put("duration", dynamicItem.getShareCount());
                        contentJson.put("video", imageJson);
                    } else {
                        // A single non-video item is still wrapped in a JSONArray under "photos",
                        // so the payload shape matches the multi-item case; no duration is sent
                        // for photos.
                        JSONArray imageJSONArrary = new JSONArray();
                        JSONObject imageJson = new JSONObject();
                        imageJson.put("url", dynamicItem.getImageUrl());
                        imageJson.put("width", dynamicItem.getLikeCount());
                        imageJson.put("height", dynamicItem.getCommentCount());
                        imageJSONArrary.put(imageJson);
                        contentJson.put("photos", imageJSONArrary);
                    }
                } else {
                    // Multi-item branch. Items are added in list order and the id is not checked
                    // here, so even an item with id 2 becomes a photo entry without a duration.
                    // For example, three items give a "photos" array of three {url,width,height}
                    // objects.
                    JSONArray imageJSONArrary = new JSONArray();
                    JSONObject imageJson = null;
                    for (DynamicItem dynamicItem : itemList) {
                        imageJson = new JSONObject();
                        imageJson.put("url", dynamicItem.getImageUrl());
                        imageJson.put("width", dynamicItem.getLikeCount());
                        imageJson.put("height", dynamicItem.getCommentCount());
                        imageJSONArrary.put(imageJson);
                    }
                    contentJson.put("photos", imageJSONArrary);
                }
            }
            jsonObject.put("content", contentJson);
            // visible_type is hard-coded to 1; no parameter of this method can change it.
            jsonObject.put("visible_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Builds a red paper send (5103). The amount stays a String, so the caller's text format is
     * what the server receives, and sendType is sent under the key "num".
     */
    public static Observable<SendRedBean> sendRedPaper(String token, int type, long targetId, String amount, String message, int sendType) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 5103);
            json.put("token", token);
            json.put("type", type);
            json.put("amount", amount);
            // type 1 sends targetId as "target_user_id". Any other type sends it as "group_id", so
            // the same long means a user or a group depending on this flag.
            if (type == 1) {
                json.put("target_user_id", targetId);
            } else {
                json.put("group_id", targetId);
            }
            json.put("num", sendType);
            // The message goes under "comment"; a null message means no "comment" key, since
            // org.json's put removes the mapping for a null value.
            json.put("comment", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.sendRed(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Profile update (3108). Every entry of the caller's map is copied into the body after the
     * fixed keys, so a map key named "token", "type" or even "apicode" overwrites the value set
     * above.
     */
    public static Observable<BaseBean<String>> updateUserInfo(String token, ArrayMap<String, Object> body) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 3108);
            json.put("token", token);
            json.put("type", "android");
            // Values are put as-is through put(String, Object). A value JSONObject rejects, such
            // as a non-finite Double, throws inside the loop, and entries after it are then
            // missing from the body.
            Iterator<Map.Entry<String, Object>> it = body.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> item = it.next();
                json.put(item.getKey(), item.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Group update (3205) with the same merge rule as updateUserInfo: caller keys are applied last
     * and win over the fixed keys. It is posted through the updateGroup service method.
     */
    public static Observable<BaseBean<String>> updateGroupInfo(String token, ArrayMap<String, Object> body) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 3205);
            json.put("token", token);
            json.put("type", "android");
            Iterator<Map.Entry<String, Object>> it = body.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> item = it.next();
                json.put(item.getKey(), item.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.updateGroup(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Adds members (3210). The inviteType value is sent under "type", and each FriendBean's String
     * uid is converted to a number so that "uids" holds longs.
     */
    public static Observable<BaseBean<String>> addGroupMembers(String token, long groupId, List<FriendBean> member, int inviteType) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 3210);
            json.put("token", token);
            json.put("group_id", groupId);
            json.put("type", inviteType);
            JSONArray uJSONArrary = new JSONArray();
            for (FriendBean friendBean : member) {
                // Long.parseLong throws NumberFormatException for a uid that is not a decimal
                // long. The JSONException catch does not cover that, so it propagates to the
                // caller before any request is built.
                uJSONArrary.put(Long.parseLong(friendBean.getUid()));
            }
            json.put("uids", uJSONArrary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Builds a ban-chat update (3207) for a group. The first member decides how is_ban_chat is set
     * and which uids start the list, and every later member's uid is appended as given. An empty
     * list sends an empty user_id_list and no is_ban_chat key at all.
     */
    public static Observable<BaseBean<String>> updateBanChatForUsers(String token, Long groupId, List<FriendBean> members) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 3207);
            json.put("token", token);
            json.put("type", "android");
            json.put("group_id", groupId);
            JSONArray uJSONArrary = new JSONArray();
            // Only index 0 gets special handling, so the order of the caller's list matters: a
            // different first member can change both is_ban_chat and the uid list.
            int size = members.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    // the first entry decides how is_ban_chat is sent
                    FriendBean friendBean = members.get(i);
                    // A first member with friendType 2 supplies is_ban_chat from its own flag, and
                    // its uid is not added to user_id_list. With members A (type 2, flag 1), B and
                    // C, the body holds is_ban_chat 1 and uids [B, C].
                    if (friendBean.getFriendType() == 2) {
                        json.put("is_ban_chat", friendBean.getIs_ban_chat());
                    } else {
                        // Any other friendType forces is_ban_chat to 0, adds the first member's
                        // uid, then appends the group users that the local chat DAO returns for
                        // this groupId with both extra arguments set to 1.
                        json.put("is_ban_chat", 0);
                        uJSONArrary.put(friendBean.getUid());
                        // This database query runs synchronously on whatever thread calls this
                        // method, because the body is built eagerly. The user ids are turned into
                        // Strings so they match the String uids from FriendBean.
                        for (ConvGroupUser user : ChatCacheManager.getInstance().getChatDao().getConvGroupManagerForIsGroupManagerAndBanChat(groupId, 1, 1)) {
                            uJSONArrary.put(String.valueOf(user.getUser_id()));
                        }
                    }
                } else {
                    // Members after the first are appended as their raw uid strings, with no type
                    // check and no check for duplicates against ids already added from the local
                    // query.
                    uJSONArrary.put(members.get(i).getUid());
                }
            }
            json.put("user_id_list", uJSONArrary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.updateGroup(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Settings update (4102) with the same key-merge rule as updateUserInfo: caller entries are
     * written after apicode, token and type and override them on a name clash.
     */
    public static Observable<BaseBean<String>> updateSettings(String token, ArrayMap<String, Object> body) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 4102);
            json.put("token", token);
            json.put("type", "android");
            Iterator<Map.Entry<String, Object>> it = body.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> item = it.next();
                json.put(item.getKey(), item.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 3206 with the group id; the result is read only as a message string.
     */
    public static Observable<BaseBean<String>> dissolveGroup(String token, long groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3206);
            jsonObject.put("type", "android");
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 1004 with the token; the service response is read only as a message string.
     */
    public static Observable<BaseBean<String>> logout(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1004);
            jsonObject.put("token", token);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Observable form of getUserProfile with an identical 3110 body, parsed through querySUsers.
     */
    public static Observable<BaseBean<SUserBean>> fetchUserProfile(String token, long uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3110);
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.querySUsers(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends the keyword unchanged under "keyword" (3102) and expects a list of SUserBean in the
     * response.
     */
    public static Observable<BaseBean<List<SUserBean>>> searchUsers(String token, String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3102);
            jsonObject.put("token", token);
            jsonObject.put("keyword", keyword);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.listSUsers(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Feedback (1201) carries no token. The caller's type string replaces the usual "android"
     * value, and the user id goes under "userid" without an underscore.
     */
    public static Observable<BaseBean<String>> sendFeedback(String type, String userId, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1201);
            jsonObject.put("type", type);
            jsonObject.put("userid", userId);
            jsonObject.put("text", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Observable form of getFriendInfo with the same 3109 body, parsed through queryFriends.
     */
    public static Observable<BaseBean<FriendBean>> fetchFriendInfo(String token, String friendUid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3109);
            jsonObject.put("token", token);
            jsonObject.put("target_uid", friendUid);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.queryFriends(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Requests the full friend list (3101) with no paging fields, so the whole list arrives in one
     * response.
     */
    public static Observable<BaseBean<List<FriendBean>>> getFriendList(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3101);
            jsonObject.put("token", token);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.listFriends(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends a new friend request (apicode 3103, whose errors 31031 to 31033 are the add-friend
     * ones). The caller's JSONObject is filled in place and then sent. It comes back holding
     * apicode, token and type, and any caller keys with those names are overwritten.
     */
    public static Observable<BaseBean<String>> ignoreFriendRequest(String token, JSONObject jsonObject) {
        try {
            jsonObject.put("apicode", 3103);
            jsonObject.put("token", token);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is serialized at this point, so changes the caller makes to its JSONObject
        // afterwards do not reach this request.
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 4101 with the token and parses the reply into UserBean.
     */
    public static Observable<BaseBean<UserBean>> getMyAccount(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 4101);
            jsonObject.put("token", token);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchUser(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Invites members (3203). Unlike addGroupMembers, the uids are sent as the caller's Strings
     * without numeric conversion, and the int type argument replaces the usual "android".
     */
    public static Observable<BaseBean<String>> inviteGroupMembers(String token, int type, long groupId, String[] members) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3203);
            jsonObject.put("type", type);
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
            JSONArray uJSONArrary = new JSONArray();
            for (String member : members) {
                uJSONArrary.put(member);
            }
            jsonObject.put("uids", uJSONArrary);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Login (1001) needs no token. The account is sent as given, and the secret's key depends on
     * loginType according to the existing note.
     */
    public static Observable<LoginBean> login(int loginType, String phone, String passowrd, String deviceType, String version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1001);
            jsonObject.put("type", "android");

            jsonObject.put("login_method", loginType);

            jsonObject.put("account", phone);//账号

            //登录类型 (1-短信登录 2-密码登录)
            if (loginType == 1) {
                jsonObject.put("captcha", passowrd);//验证码
            } else if (loginType == 2) {
                jsonObject.put("password", passowrd);//密码
            }

            // A loginType other than 1 or 2 reaches this line with neither "captcha" nor
            // "password" set, so only the account and device fields identify the user.
            jsonObject.put("device_type", deviceType);//设备类型
            jsonObject.put("app_version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.login(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Writes into the caller's JSONObject and returns with it changed. The fixed keys are put
     * after whatever the caller supplied, so any caller value for apicode, token, accept or type
     * is replaced, and accept is always 1.
     */
    public static Observable<BaseBean<String>> acceptFriendRequest(String token, JSONObject jsonObject) {
        try {
            jsonObject.put("apicode", 3104);
            jsonObject.put("token", token);
            jsonObject.put("accept", 1);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Password change (4105). "type" is the integer 1 here, not "android", and both passwords are
     * sent as plain fields of the JSON body.
     */
    public static Observable<BaseBean<String>> changePassword(String token, String old, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 4105);
            jsonObject.put("type", 1);
            jsonObject.put("token", token);
            jsonObject.put("old_password", old);
            jsonObject.put("new_password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Creates a group (3202). The uids come from a long[] and go into "uids" as numbers in array
     * order; an empty array sends an empty list.
     */
    public static Observable<CreateGroupBean> createGroup(String token, String pickedGroupName, long[] members) {
        JSONObject json = new JSONObject();
        try {
            json.put("apicode", 3202);
            json.put("token", token);
            json.put("type", "android");
            json.put("name", pickedGroupName);
            JSONArray uJSONArrary = new JSONArray();
            for (long uid : members) {
                uJSONArrary.put(uid);
            }
            json.put("uids", uJSONArrary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON, json.toString());
        ApiService apiService = RetrofitClient.getInstance().createService(ApiService.class);
        return apiService.createGroup(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Registration (1002) carries no token. Nickname, account and password are always written,
     * while the invite code and captcha are added only when non-empty.
     */
    public static Observable<BaseBean<String>> register(String nickname, String account, String password, String captcha, String inviteCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1002);
            jsonObject.put("type", "android");
            jsonObject.put("nickname", nickname);
            jsonObject.put("account", account);//账号
            // TextUtils.isEmpty treats null and "" alike, so both mean "no invite code" and the
            // key is omitted rather than sent empty.
            if (!TextUtils.isEmpty(inviteCode))
                jsonObject.put("invite_code", inviteCode);
            if (!TextUtils.isEmpty(captcha))
                jsonObject.put("captcha", captcha);//验证码
            // A null password removes the key, because org.json drops the mapping on put with
            // null, so the server then receives no "password" at all.
            jsonObject.put("password", password);//密码
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends the friend's uid string under "target_uid" with apicode 3105; the reply is read only
     * as a message.
     */
    public static Observable<BaseBean<String>> deleteFriend(String token, String friendUi) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3105);
            jsonObject.put("token", token);
            jsonObject.put("target_uid", friendUi);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 3001 with the token. The response type is WebBean itself, not wrapped in
     * BaseBean, so its parsing differs from most calls here.
     */
    public static Observable<WebBean> getWebPage(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3001);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchWeb(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Observable counterpart of fetchGroupDetail with the same 3204 body, parsed through
     * fetchGroupInfo.
     */
    public static Observable<BaseBean<GroupInfoBean>> getGroupDetail(String token, long groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3204);
            jsonObject.put("type", "android");
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchGroupInfo(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends the uid as a String under "uid" (3112) with no "type" field, unlike the profile calls
     * that send uid as a long.
     */
    public static Observable<BaseBean<OnlineBean>> getUserOnlineStatus(String token, String uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3112);
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.getOnlineUsers(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Observable counterpart of getGroupInfo (1106). It shares the fetchGroupInfo service method
     * with getGroupDetail, which sends 3204.
     */
    public static Observable<BaseBean<GroupInfoBean>> fetchGroupInfo(String token, long groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1106);
            jsonObject.put("type", "android");
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchGroupInfo(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Same 1007 body as getAppVersion but posted to ServerUrls' API URL instead of a
     * caller-supplied one.
     */
    public static Observable<BaseBean<VersionBean>> fetchAppVersion() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 1007);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchVersion(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Requests all groups (3201) with no paging fields and expects a list of GroupBean.
     */
    public static Observable<BaseBean<List<GroupBean>>> getGroupList(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3201);
            jsonObject.put("token", token);
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchGroups(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Joins a group through an invite (apicode 3208); leaving a group is dissolveGroup's 3206.
     */
    public static Observable<BaseBean<String>> quitGroup(String token, long groupId) {
        // Body holds only apicode 3208, token and group_id; no "type" field is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3208);
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Posts apicode 3302 with the dynamic id; the reply is read only as a message.
     */
    public static Observable<BaseBean<String>> deleteDynamic(String token, long id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3302);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Deletes the custom sticker with this URL (3313). The picture URL comes before the token in
     * the argument list, unlike most methods here.
     */
    public static Observable<BaseBean<String>> saveEmojiUrl(String pic, String token) {
        // Sends apicode 3313 with the picture URL under "url". The caller's arguments are placed
        // by name, so swapping pic and token at the call site would still compile but send them
        // under the wrong keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3313);
            jsonObject.put("token", token);
            jsonObject.put("url", pic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Follows (type 1) or unfollows (type 2) a user for the moments feed. The block argument is
     * sent under "type".
     */
    public static Observable<BaseBean<String>> blockUser(String token, long uid, int block) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This call has no "android" type field, because "type" already carries the block
            // argument.
            jsonObject.put("apicode", 3309);
            jsonObject.put("token", token);
            jsonObject.put("user_id", uid);
            jsonObject.put("type", block);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.postForMessage(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 5101 with the token. The reply is parsed straight into BalanceBean without a
     * BaseBean wrapper.
     */
    public static Observable<BalanceBean> getRedPaperBalance(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5101);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchBalance(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Lists balance records (5102) starting from the caller's time string, which is sent unparsed,
     * with a fixed page size of 20.
     */
    public static Observable<BaseBean<List<BalanceRecordBean>>> getBalanceRecords(String token, String timeStart) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5102);
            jsonObject.put("token", token);
            jsonObject.put("time_start", timeStart);
            jsonObject.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.listBalanceRecords(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 5003 with the token and parses the reply into ConfigBean.
     */
    public static Observable<BaseBean<ConfigBean>> getServerConfig(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5003);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchConfig(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Lists comments on a dynamic (3307) with a fixed limit of 20. The cursor is a boxed Long so
     * that null can mean "no cursor".
     */
    public static Observable<BaseBean<List<CommentBean>>> getComments(String token, long id, Long cursorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3307);
            jsonObject.put("token", token);
            jsonObject.put("id", id);
            // A null cursor leaves "cursor_id" out of the body; a non-null one, including 0, is
            // sent as a number.
            if (cursorId != null) {
                jsonObject.put("cursor_id", cursorId);
            }
            jsonObject.put("limit", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchComments(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Lists dynamics (3303). The caller's int type is sent under "category", with a fixed limit of
     * 10.
     */
    public static Observable<BaseBean<List<DynamicBean>>> getDynamicList(String token, int type, long cursorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3303);
            jsonObject.put("token", token);
            jsonObject.put("category", type);
            // Here 0 acts as the "no cursor" value and drops the key. For example, cursorId 0
            // sends {category, limit} only, while cursorId 57 also sends cursor_id 57.
            // getUserDynamics, by contrast, always sends the cursor.
            if (cursorId != 0) {
                jsonObject.put("cursor_id", cursorId);
            }
            jsonObject.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.listDynamics(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Call-returning form of getGroupDetail (3204). It shares callGroupInfo with getGroupInfo,
     * which sends 1106.
     */
    public static Call<BaseBean<GroupInfoBean>> fetchGroupDetail(String token, long groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3204);
            jsonObject.put("type", "android");
            jsonObject.put("token", token);
            jsonObject.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.callGroupInfo(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends an emoji's url and md5 with apicode 3311 and expects a single ConvEmojiBean back, not
     * wrapped in BaseBean.
     */
    public static Observable<ConvEmojiBean> uploadEmoji(String url, String md5, String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3311);
            jsonObject.put("url", url);
            jsonObject.put("md5", md5);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchEmojis(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 3312 with the token and expects the response as a list of ConvEmojiBean.
     */
    public static Observable<BaseBean<List<ConvEmojiBean>>> getEmojiList(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3312);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.listEmojis(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Fetches conversation history (3111) page by page. "page" and "rows" come straight from the
     * caller, and conversationType is also sent under "type".
     */
    public static Observable<BaseBean<List<NetConvRecord>>> getChatRecords(String token, int conversationType, String targetId, int page, int size) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 3111);
            jsonObject.put("type", conversationType);
            jsonObject.put("token", token);
            // Type 1 sends targetId as "to_id" and type 2 as "group_id". Any other type sends
            // neither key, so the request then names no conversation.
            if (conversationType == 1) {
                jsonObject.put("to_id", targetId);
            } else if (conversationType == 2) {
                jsonObject.put("group_id", targetId);
            }
            jsonObject.put("page", page);
            jsonObject.put("rows", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.listConvRecords(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * The only body here with nothing but the apicode (5001): no token and no type. The reply is
     * parsed into PaiKeBean directly.
     */
    public static Observable<PaiKeBean> getPaiKeInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5001);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchPaiKe(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Sends apicode 5002 with the token and parses the reply into InviteBean without a BaseBean
     * wrapper.
     */
    public static Observable<InviteBean> getInviteInfo(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apicode", 5002);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchInvite(
                ServerUrls.getInstance().getApiUrl(),
                requestBody
        );
    }

    /**
     * Unlike every other method, this builds no JSON body and does not use ServerUrls. It hands
     * AppConfig's update URL to fetchRawString and emits the response as a raw String.
     */
    public static Observable<String> getSavedToken() {
        ApiService loginService = RetrofitClient.getInstance().createService(ApiService.class);
        return loginService.fetchRawString(
                AppConfig.getInstance().getUpdateUrl()
        );
    }
}
