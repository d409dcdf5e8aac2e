/*
 * Turns server responses and thrown errors into Android string resource ids for user messages.
 * checkResult reads a BaseBean's code. For "00001" it posts an EventExToken on the EventBus and
 * throws TokenExpiredException. For any other code except "1" it throws ServerCodeException
 * carrying the resource from codeToMessageRes. For "1" it returns the payload. getErrorMessageRes
 * later turns those exceptions, and network and parsing failures, back into a resource id, so
 * these exceptions carry server codes to the UI.
 */
package app.api;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tellara.keepchat.bus.EventExToken;
import com.tellara.keepchat.network.bean.BaseBean;
import com.qyxt.qyxim.R;
import com.umeng.umcrash.UMCrash;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

import app.exception.ResourceException;
import app.exception.ServerCodeException;
import app.exception.TokenExpiredException;

public class ApiErrorHandler {

    /**
     * Same as checkResult with showToast set to true, so an expired token is always announced on
     * the EventBus.
     */
    public static <T> T unwrapData(Context context, BaseBean<T> body) throws Exception {
        return checkResult(context, body, true);
    }

    public static <T> T checkResult(Context context, BaseBean<T> body, boolean showToast) throws Exception {
        // The token check must run before the success check, because "00001" is also not "1" and
        // would otherwise become a plain ServerCodeException without the EventBus post.
        if (TextUtils.equals("00001", body.getCode())) {

            if(showToast) {
                // The event carries both the raw code and the resolved message text, so the
                // context is used only when showToast is true.
                EventBus.getDefault().post(new EventExToken(body.getCode(), context.getString(R.string.sxw_key_267)));
            }
            throw new TokenExpiredException(R.string.sxw_key_267);
        }
        if (!TextUtils.equals("1", body.getCode())) {
            // Unmapped codes give 0 here, so the ServerCodeException can carry a resource id of 0:
            // "31032" gives sxw_key_275, but "99999" gives 0.
            int messageRes = codeToMessageRes(body.getCode());
            throw new ServerCodeException(messageRes);
        }
        return body.getData();
    }

    /**
     * Returns 0 both for a null throwable and for any type not listed, so callers must treat 0 as
     * "no message". Every network and parsing failure shares sxw_key_4. Only the three parse
     * exceptions and the unknown case are also sent to UMCrash as custom logs, tagged "ParseEx"
     * and "unknown".
     */
    public static int getErrorMessageRes(Throwable throwable) {
        if (throwable == null) {
            return 0;
        }
        if (throwable instanceof HttpException) {
            return R.string.sxw_key_4;
        } else if (throwable instanceof JsonParseException) {
            // Gson解析错误
            UMCrash.generateCustomLog(throwable, "ParseEx");
            return R.string.sxw_key_4;
        } else if (throwable instanceof JSONException) {
            // Json解析错误
            UMCrash.generateCustomLog(throwable, "ParseEx");
            return R.string.sxw_key_4;
        } else if (throwable instanceof ParseException) {
            // 解析错误
            UMCrash.generateCustomLog(throwable, "ParseEx");
            return R.string.sxw_key_4;
        } else if (throwable instanceof ConnectException) {
            // 连接失败
            return R.string.sxw_key_4;
        } else if (throwable instanceof SocketTimeoutException) {
            // 连接超时
            return R.string.sxw_key_4;
        } else if (throwable instanceof UnknownHostException) {
            // 网络异常
            return R.string.sxw_key_4;
        } else if (throwable instanceof SSLHandshakeException) {
            // 证书验证失败
            return R.string.sxw_key_4;
        } else if (throwable instanceof ServerCodeException) {
            // Gives back the resource chosen by codeToMessageRes in checkResult, which is 0 for an
            // unmapped code.
            return ((ServerCodeException) throwable).getMessageRes();
        } else if (throwable instanceof TokenExpiredException) {

            TokenExpiredException e = (TokenExpiredException) throwable;
            // Token已经过期
            if(e.getMessageRes() == 0) {
                // This fallback applies only when the exception carries 0; the one thrown by
                // checkResult carries sxw_key_267.
                return R.string.net_key_5;
            }
            return e.getMessageRes();

        } else if (throwable instanceof ResourceException) {
            return ((ResourceException) throwable).getMessageRes();
        } else {
            // 未知错误
            UMCrash.generateCustomLog(throwable, "unknown");
            return 0;
        }
    }

    /**
     * Maps a server code string to a message resource, returning 0 for any code not listed. The
     * code must be non-null, because a switch on a null String throws NullPointerException, and
     * checkResult passes body.getCode() here unchecked once it differs from "1".
     */
    public static int codeToMessageRes(String code) {
        switch (code) {
            case "00001":
                return R.string.sxw_key_267;
            case "00002":
                return R.string.sxw_key_268;
            case "10011":
                return R.string.sxw_key_269;
            case "10012":
                return R.string.sxw_key_270;
            case "10021":
                return R.string.sxw_key_271;
            case "10081":
                return R.string.sxw_key_272;
            case "10101":
                return R.string.sxw_key_273;
            case "31031":
                return R.string.sxw_key_274;
            case "31032":
                return R.string.sxw_key_275;
            case "31033":
                return R.string.sxw_key_276;
            case "41051":
                return R.string.sxw_key_277;
            case "41061":
                return R.string.sxw_key_278;
            case "41071":
                return R.string.sxw_key_279;
            case "32031":
                return R.string.sxw_key_280;
            case "32051":
                return R.string.sxw_key_281;
            case "32021":
                return R.string.sxw_key_282;
            case "40151":
                return R.string.sxw_key_283;
            case "51031":
                return R.string.sxw_key_522;
            case "51032":
                return R.string.wallet_key_81;
            case "51033":
                return R.string.sxw_key_523;
            case "51041":
                return R.string.sxw_key_524;
            case "51042":
                return R.string.sxw_key_525;
            case "51043":
                return R.string.sxw_key_526;
            case "10022":
                return R.string.sxw_key_413;
            case "60011":
                return R.string.sxw_key_520;
            case "60012":
                return R.string.sxw_key_521;
            case "30041":
                return R.string.sxw_key_519;
            case "32041":
                return R.string.sxw_key_539;
            case "500":
                return R.string.sxw_key_307;
            default:
                return 0;
        }
    }
}
