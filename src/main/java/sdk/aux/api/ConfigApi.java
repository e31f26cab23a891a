/*
 * Fetches the start-up configuration. fetchConfig runs the GET on the executor, and parseConfig
 * turns a code-1000 response into an update record plus activation and gift records. Every result
 * is posted through MainHandler.handler to the ConfigCallback. onError receives the transport code
 * from HttpUtil, -1 for an empty or malformed body, or the server's own code.
 */
package sdk.aux.api;

import android.text.TextUtils;

import net.jalvovia.HttpUtil;
import net.jalvovia.callback.ExecutorHolder;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.callback.MainHandler;

import sdk.aux.api.model.ActivationInfo;
import sdk.aux.api.model.UpdateContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApi {
    /**
     * Built like CHECK_CODE_URL from the same property, so both endpoints share one base.
     */
    public static final String CONFIG_URL = System.getProperty("hykb.api", "https://api.example/") + "game/forceSdk/config";

    public interface ConfigCallback {
        void onSuccess(UpdateContent updateContent, ActivationInfo activationInfo, ActivationInfo giftInfo);

        void onError(int code, String msg);
    }

    public static void fetchConfig(final int versionId, final ConfigCallback callback) throws JSONException {
        Runnable requestTask = new Runnable() {
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("gameId", HttpUtil.gameId);
                // versionId is the app's versionCode from AuxSdk.init, or 0 when that lookup
                // failed.
                map.put("versionId", versionId);
                HttpUtil.sendGetRequest(CONFIG_URL, map, HttpUtil.getCommonParams(), new HttpCallback() {
                    public void onSuccess(String data) {
                        try {
                            if (TextUtils.isEmpty(data)) {
                                onFailure(-1, "服务端异常");
                                return;
                            }

                            ConfigApi.parseConfig(data, callback);
                        } catch (JSONException e) {
                            onFailure(-1, e.getMessage());
                        }

                    }

                    // Wrapped in a Runnable so onError reaches the caller through the handler, the
                    // same way parseConfig's results do.
                    public void onFailure(final int responseCode, final String msg) {
                        Runnable resultTask = new Runnable() {
                            public void run() {
                                if (callback != null) {
                                    callback.onError(responseCode, msg);
                                }

                            }
                        };
                        MainHandler.handler.post(resultTask);
                    }
                });
            }
        };
        ExecutorHolder.executor.execute(requestTask);
    }

    /**
     * Throws JSONException only for unparseable text; fields missing inside a sub-object fall back
     * to optInt's 0 and optString's "". For example, {"code":1001,"msg":"x"} posts onError(1001,
     * "x") without reading data.
     */
    public static void parseConfig(String data, final ConfigCallback callback) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        JSONObject dataObject = jsonObject.optJSONObject("data");
        // 1000 is the only success code; the three sub-objects are read only after this check.
        if (code != 1000) {
            ConfigErrorTask task = new ConfigErrorTask(callback, code, msg);
            MainHandler.handler.post(task);
            return;
        }

        JSONObject updateObject = dataObject.optJSONObject("forceUpdate");
        String gameId = updateObject.optString("gameId");
        int state = updateObject.optInt("state");
        int status = updateObject.optInt("status");
        String btnLeft = updateObject.optString("btnLeftDesc");
        String btnRight = updateObject.optString("btnRightDesc");
        String btnRightKb = updateObject.optString("btnRightKbLink");
        String btnRightWeb = updateObject.optString("btnRightLink");
        String popContent = updateObject.optString("popContent");
        final UpdateContent updateContent = new UpdateContent(gameId, state, status, btnLeft, btnRight, btnRightKb, btnRightWeb, popContent);
        JSONObject activationObject = dataObject.optJSONObject("activationCode");
        String activationGameId = activationObject.optString("gameId");
        int activationState = activationObject.optInt("state");
        String activationLink = activationObject.optString("giftCodeLink");
        String activationPop = activationObject.optString("popContent");
        // The activation record takes the parsed state; the gift record below uses the
        // four-argument constructor without one.
        final ActivationInfo activationInfo = new ActivationInfo(activationGameId, activationState, activationLink, activationPop, "前往获取激活码");
        JSONObject giftObject = dataObject.optJSONObject("giftBagCode");
        String giftGameId = giftObject.optString("gameId");
        String giftLink = giftObject.optString("giftCodeLink");
        String giftPop = giftObject.optString("popContent");
        // An empty or missing gift popContent is replaced by a fixed default text.
        giftPop = TextUtils.isEmpty(giftPop) ? "礼包兑换" : giftPop;
        final ActivationInfo giftInfo = new ActivationInfo(giftGameId, giftLink, giftPop, "前往获取礼包码");
        // All three records are built before a single task delivers them together.
        Runnable task = new ConfigResultTask(callback, updateContent, activationInfo, giftInfo);
        MainHandler.handler.post(task);
    }
}
