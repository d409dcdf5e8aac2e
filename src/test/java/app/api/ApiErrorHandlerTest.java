/*
 * Checks ApiErrorHandler against replies parsed from JSON. A success code yields the data; the
 * expired-token code throws TokenExpiredException and may post an EventExToken on the default
 * EventBus; other codes throw ServerCodeException. getErrorMessageRes picks the string resource
 * for each exception. The test registers itself as a subscriber around every test so posted events
 * can be counted.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qyxt.qyxim.R;
import com.tellara.keepchat.bus.EventExToken;
import com.tellara.keepchat.network.bean.BaseBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.exception.ApiException;
import app.exception.RequestRetryException;
import app.exception.ResourceException;
import app.exception.ServerCodeException;
import app.exception.TokenExpiredException;

/**
 * Robolectric with a plain Application supplies a Context and real string resources without
 * starting the app's own Application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorHandlerTest {

    /**
     * Filled by onEvent; each test runs on a new instance, so the list starts empty.
     */
    private final List<EventExToken> events = new ArrayList<>();
    private Application app;

    /**
     * The default thread mode delivers on the posting thread, so an event the handler posts is in
     * the list before its exception reaches the test.
     */
    @Subscribe
    public void onEvent(EventExToken event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the old instance would stay subscribed and keep collecting events meant
        // for later tests.
        EventBus.getDefault().unregister(this);
    }

    private static BaseBean<String> reply(String json) {
        // Goes through Gson and BaseBean so the handler gets the same kind of object a parsed
        // response gives.
        return new Gson().fromJson(json, new TypeToken<BaseBean<String>>() {}.getType());
    }

    @Test
    public void codeOneGivesTheData() throws Exception {
        // The code is the string "1" here and the number 1 below; both count as success.
        assertEquals("x", ApiErrorHandler.checkResult(app, reply("{\"code\":\"1\",\"message\":\"ok\",\"data\":\"x\"}"), true));
        // With no data field the result is null, not an error.
        assertNull(ApiErrorHandler.unwrapData(app, reply("{\"code\":1}")));
    }

    @Test
    public void expiredTokenThrowsAndPostsTheLogoutEventOnlyWhenAsked() throws Exception {
        try {
            // With false as the last argument the exception is still thrown, but the check after
            // the block shows no event was posted.
            ApiErrorHandler.checkResult(app, reply("{\"code\":\"00001\"}"), false);
            // Reached only if nothing was thrown; fail's AssertionError is not caught by the catch
            // below.
            fail();
        } catch (TokenExpiredException e) {
            // The exception made from this reply maps to sxw_key_267, while one built directly
            // with 0 maps to net_key_5 in the last test.
            assertEquals(R.string.sxw_key_267, ApiErrorHandler.getErrorMessageRes(e));
        }
        assertEquals(0, events.size());

        try {
            ApiErrorHandler.unwrapData(app, reply("{\"code\":\"00001\"}"));
            fail();
        } catch (TokenExpiredException e) {
            // unwrapData posts exactly one event, with needToast 0, before throwing.
            assertEquals(1, events.size());
            assertEquals(0, events.get(0).getNeedToast());
        }
    }

    @Test
    public void otherCodesThrowServerCodeExceptionWithTheMappedText() throws Exception {
        try {
            ApiErrorHandler.checkResult(app, reply("{\"code\":\"51032\"}"), true);
            fail();
        } catch (ServerCodeException e) {
            assertEquals(R.string.wallet_key_81, ApiErrorHandler.getErrorMessageRes(e));
        }
        try {
            ApiErrorHandler.checkResult(app, reply("{\"code\":\"99999\"}"), true);
            fail();
        } catch (ServerCodeException e) {
            // A code with no mapped text gives 0, so the caller receives no resource id for it.
            assertEquals(0, ApiErrorHandler.getErrorMessageRes(e));
        }
    }

    @Test
    public void resourceExceptionsCarryTheirOwnText() {
        // Built directly with 0, this exception maps to net_key_5, unlike the one checkResult
        // throws.
        assertEquals(R.string.net_key_5, ApiErrorHandler.getErrorMessageRes(new TokenExpiredException(0)));
        // These three kinds return the resource id they were constructed with.
        assertEquals(R.string.album_key_3, ApiErrorHandler.getErrorMessageRes(new ResourceException(R.string.album_key_3)));
        assertEquals(R.string.sxw_key_284, ApiErrorHandler.getErrorMessageRes(new ApiException(R.string.sxw_key_284)));
        assertEquals(R.string.sxw_key_267, ApiErrorHandler.getErrorMessageRes(new RequestRetryException(R.string.sxw_key_267)));
    }
}
