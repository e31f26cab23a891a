/*
 * Tests ConfigApi.parseConfig on fixed JSON bodies. A success splits data into the update,
 * activation and gift settings, and anything else goes to onError. Results are posted to the main
 * Looper, so the test idles it before comparing the recorded lines.
 */
package sdk.aux.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.aux.api.model.ActivationInfo;
import sdk.aux.api.model.UpdateContent;

@RunWith(RobolectricTestRunner.class)
public class ConfigApiTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Flattens each callback into space-joined lines, so a whole run can be compared as one list.
     */
    private final ConfigApi.ConfigCallback recorder = new ConfigApi.ConfigCallback() {
        @Override
        public void onSuccess(UpdateContent u, ActivationInfo a, ActivationInfo g) {
            results.add("update " + u.gameId + " " + u.state + " " + u.mode + " " + u.negativeText + " "
                    + u.positiveText + " " + u.url + " " + u.siteUrl + " " + u.tipText);
            results.add("activation " + a.gameId + " " + a.state + " " + a.giftCodeLink + " " + a.popContent + " " + a.linkText);
            results.add("gift " + g.gameId + " " + g.state + " " + g.giftCodeLink + " " + g.popContent + " " + g.linkText);
        }

        @Override
        public void onError(int code, String msg) {
            results.add("error " + code + " " + msg);
        }
    };

    /**
     * Builds a code-1000 body whose forceUpdate keys differ from UpdateContent's field names. Its
     * activation and gift parts carry no link text, and only the gift title varies.
     */
    private static String config(String giftPopContent) {
        return "{\"code\":1000,\"msg\":\"ok\",\"data\":{"
                + "\"forceUpdate\":{\"gameId\":\"7\",\"state\":1,\"status\":2,\"btnLeftDesc\":\"L\",\"btnRightDesc\":\"R\","
                + "\"btnRightKbLink\":\"kb\",\"btnRightLink\":\"web\",\"popContent\":\"tip\"},"
                + "\"activationCode\":{\"gameId\":\"7\",\"state\":1,\"giftCodeLink\":\"alink\",\"popContent\":\"atitle\"},"
                + "\"giftBagCode\":{\"gameId\":\"7\",\"state\":1,\"giftCodeLink\":\"glink\",\"popContent\":\"" + giftPopContent + "\"}}}";
    }

    @Test
    public void onlyCode1000IsSuccessAndItsGiftTitleFallsBack() throws JSONException {
        // Any code but 1000 is an error carrying the server's code and msg; a missing code reads
        // as 0.
        ConfigApi.parseConfig("{\"code\":1001,\"msg\":\"游戏不存在\",\"data\":{}}", recorder);
        ConfigApi.parseConfig("{\"msg\":\"no code\"}", recorder);
        // The results show the mapping: status becomes mode, and the button texts and links keep
        // their order. Default link texts are filled in, gift state becomes 0, and an empty gift
        // title is replaced by the default.
        ConfigApi.parseConfig(config(""), recorder);
        ConfigApi.parseConfig(config("周年礼包"), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(
                "error 1001 游戏不存在",
                "error 0 no code",
                "update 7 1 2 L R kb web tip",
                "activation 7 1 alink atitle 前往获取激活码",
                "gift 7 0 glink 礼包兑换 前往获取礼包码",
                "update 7 1 2 L R kb web tip",
                "activation 7 1 alink atitle 前往获取激活码",
                "gift 7 0 glink 周年礼包 前往获取礼包码"), results);
    }
}
