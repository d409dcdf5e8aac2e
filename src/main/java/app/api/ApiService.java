/*
 * Declares the Retrofit endpoints, each bound to an RxJava2 Observable or a plain Call. No method
 * carries a path: callers pass the full address through @Url, which replaces the base URL set in
 * RetrofitClient, and nearly every request is a POST with a prebuilt RequestBody. Responses typed
 * BaseBean<T> can go through ApiErrorHandler.checkResult or unwrapData to check the server code
 * and extract the data. Methods returning a bean directly leave any such check to the caller.
 */
package app.api;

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

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * Instances come from RetrofitClient.createService, which supplies the Gson and scalars converters
 * and the RxJava2 call adapter that these return types rely on.
 */
public interface ApiService {

    /**
     * With RxJava2CallAdapterFactory.create(), each Observable here sends its request when
     * subscribed and runs it on the subscribing thread unless the caller adds a scheduler.
     */
    @POST
    Observable<BaseBean<RedPaperBean>> fetchRedPaper(@Url String url, @Body RequestBody body);

    /**
     * The result is not wrapped in BaseBean<T>, so the whole JSON body is parsed straight into
     * DynamicLikeBean.
     */
    @POST
    Observable<DynamicLikeBean> likeDynamic(@Url String url, @Body RequestBody body);

    @POST
    Observable<CreateGroupBean> createGroup(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<FriendBean>> queryFriends(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<CommentBean>>> fetchComments(@Url String url, @Body RequestBody body);

    /**
     * Returns a plain Call instead of Observable, so nothing is sent until the caller executes or
     * enqueues it.
     */
    @POST
    Call<BaseBean<FriendBean>> callFriends(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<GroupBean>>> fetchGroups(@Url String url, @Body RequestBody body);

    /**
     * The only GET, and the only bare String response. String is handled by the scalars converter
     * registered ahead of Gson, so the body arrives as unparsed text.
     */
    @GET
    Observable<String> fetchRawString(@Url String url);

    @POST
    Observable<PaiKeBean> fetchPaiKe(@Url String url, @Body RequestBody body);

    @POST
    Observable<SendCommentBean> sendComment(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<BalanceRecordBean>>> listBalanceRecords(@Url String url, @Body RequestBody body);

    @POST
    Observable<SendRedBean> sendRed(@Url String url, @Body RequestBody body);

    @POST
    Observable<ConvEmojiBean> fetchEmojis(@Url String url, @Body RequestBody body);

    @POST
    Observable<BalanceBean> fetchBalance(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<ConvEmojiBean>>> listEmojis(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<UserBean>> fetchUser(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<SUserBean>>> listSUsers(@Url String url, @Body RequestBody body);

    @POST
    Observable<LoginBean> login(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<GroupInfoBean>> fetchGroupInfo(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<DynamicBean>>> listDynamics(@Url String url, @Body RequestBody body);

    @POST
    Observable<DynamicUserBean> fetchDynamicUser(@Url String url, @Body RequestBody body);

    @POST
    Observable<WebBean> fetchWeb(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<NetConvRecord>>> listConvRecords(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<List<FriendBean>>> listFriends(@Url String url, @Body RequestBody body);

    /**
     * postForMessage, postForText and updateGroup have identical signatures, so the endpoint each
     * reaches is decided by the URL the caller passes. The String inside BaseBean is still parsed
     * by Gson, not by the scalars converter.
     */
    @POST
    Observable<BaseBean<String>> postForMessage(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<String>> postForText(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<String>> updateGroup(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<ConfigBean>> fetchConfig(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<SUserBean>> querySUsers(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<OnlineBean>> getOnlineUsers(@Url String url, @Body RequestBody body);

    /**
     * Like callFriends, a Call version of a request: querySUsers has the same parameter and result
     * types.
     */
    @POST
    Call<BaseBean<SUserBean>> callSUsers(@Url String url, @Body RequestBody body);

    @POST
    Observable<BaseBean<VersionBean>> fetchVersion(@Url String url, @Body RequestBody body);

    /**
     * Call counterpart of fetchGroupInfo with the same result type, so the caller can run it with
     * execute() on its own thread or enqueue() it for a callback.
     */
    @POST
    Call<BaseBean<GroupInfoBean>> callGroupInfo(@Url String url, @Body RequestBody body);

    @POST
    Observable<InviteBean> fetchInvite(@Url String url, @Body RequestBody body);

}
