/*
 * Tests parseCheckResult and postCheckFailure on their own. Both post the result to the main
 * Looper, and idling it delivers the results in order to whatever callback is set at that moment.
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

@RunWith(RobolectricTestRunner.class)
public class CheckCodeApiTest {

    @Test
    public void resultCarriesServerCodeMsgAndGiftNameToTheCurrentCallback() throws JSONException {
        List<String> results = new ArrayList<>();
        CheckCodeApi api = new CheckCodeApi();
        api.callback = (code, msg, name) -> results.add("first");
        CheckCodeApi.parseCheckResult(api, "{\"code\":100,\"msg\":\"兑换成功\",\"data\":{\"giftbag_name\":\"新手礼包\"}}");
        // With no data object, the gift name is null.
        CheckCodeApi.parseCheckResult(api, "{\"code\":112,\"msg\":\"该礼包码已兑换\"}");
        // Without a code, msg or gift name, the result has code 0 and blank texts.
        CheckCodeApi.parseCheckResult(api, "{\"data\":{}}");
        // Its last argument does not reach the callback, and the name arrives as null.
        CheckCodeApi.postCheckFailure(api, -4001, "服务器开小差了，请重试！", "ignored");
        // The callback is read when the result is delivered, not when it was posted.
        api.callback = (code, msg, name) -> results.add(code + " " + msg + " " + name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("100 兑换成功 新手礼包", "112 该礼包码已兑换 null", "0  ",
                "-4001 服务器开小差了，请重试！ null"), results);
    }
}
