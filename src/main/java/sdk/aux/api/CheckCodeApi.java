/*
 * Sends a code with its type for server checking. checkCode runs the request on the executor, and
 * the response is parsed into code, message and gift bag name. The outcome is posted through
 * MainHandler.handler as a CheckCodeResultTask, which calls whatever callback is set when it runs.
 */
package sdk.aux.api;

import android.text.TextUtils;

import net.jalvovia.HttpUtil;
import net.jalvovia.callback.ExecutorHolder;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.callback.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeApi {
    /**
     * The base comes from the hykb.api system property, with a default. It must end with "/"
     * because the path is appended directly.
     */
    public static final String CHECK_CODE_URL = System.getProperty("hykb.api", "https://api.example/") + "game/forceSdk/checkCode";

    public interface CheckCodeCallback {
        void onResult(int code, String msg, String giftBagName);
    }

    public CheckCodeCallback callback;

    public void checkCode(final String code, final int type) throws JSONException {
        Runnable runnable = new Runnable() {
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("gameId", HttpUtil.gameId);
                params.put("code", code);
                params.put("type", type);
                params.put("device", HttpUtil.device);
                HttpUtil.sendGetRequest(CHECK_CODE_URL, params, HttpUtil.getCommonParams(), new HttpCallback() {
                    public void onSuccess(String data) {
                        try {
                            // An empty body counts as a failure with code -1 and a fixed message,
                            // as does malformed JSON below.
                            if (TextUtils.isEmpty(data)) {
                                onFailure(-1, "服务端异常");
                                return;
                            }

                            parseCheckResult(CheckCodeApi.this, data);
                        } catch (JSONException e) {
                            onFailure(-1, e.getMessage());
                        }

                    }

                    public void onFailure(int responseCode, String msg) {
                        postCheckFailure(CheckCodeApi.this, responseCode, msg, null);
                    }
                });
            }
        };
        ExecutorHolder.executor.execute(runnable);
    }

    /**
     * Missing fields read as defaults: code 0 and message "". The gift name is null when there is
     * no data object, but "" when data lacks giftbag_name. The server code is passed on as is; no
     * success code is checked here.
     */
    public static void parseCheckResult(CheckCodeApi checkCodeApi, String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        JSONObject dataObject = jsonObject.optJSONObject("data");
        String giftName = null;
        if (dataObject != null) {
            giftName = dataObject.optString("giftbag_name");
        }

        Runnable resultTask = new CheckCodeResultTask(checkCodeApi, code, msg, giftName);
        MainHandler.handler.post(resultTask);
    }

    /**
     * The giftBagName argument is ignored; failure results always carry a null gift bag name.
     */
    public static void postCheckFailure(CheckCodeApi checkCodeApi, int code, String msg, String giftBagName) {
        Runnable resultTask = new CheckCodeResultTask(checkCodeApi, code, msg, null);
        MainHandler.handler.post(resultTask);
    }
}
