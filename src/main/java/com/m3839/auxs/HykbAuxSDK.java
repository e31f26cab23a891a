/*
 * Static entry points that forward to the shared AuxSdk singleton. init copies the activity,
 * listener, debug flag, game ID, status and channel into fields before starting sdk.init(), and
 * the dialogs and checks read those fields later, so init must run first. Code checks reuse one
 * checkCodeApi and install a fresh result adapter before each call; type 1 is activation and 2 is
 * gift.
 */
package com.m3839.auxs;

import android.app.Activity;

import com.m3839.auxs.listener.HykbAuxCodeListener;
import com.m3839.auxs.listener.HykbAuxInitListener;
import com.m3839.auxs.model.HykbActivationUiInfo;
import com.m3839.auxs.model.HykbGiftUiInfo;

import net.jalvovia.HttpUtil;
import sdk.aux.AuxSdk;
import sdk.aux.CodeListenerAdapter;
import sdk.aux.CodeResultAdapter;

import org.json.JSONException;

/**
 * 「游戏盒APP」辅助工具SDK
 */
public class HykbAuxSDK {

    /**
     * 初始化
     *
     * @param activity 上下文Activity
     * @param gameID   申请的游戏ID
     * @param status   状态值，为0时输入框使用悬浮键盘
     * @param device   渠道号
     * @param isDebug  调试模式
     * @param listener 初始化回调监听器
     */
    public static void init(Activity activity, String gameID, int status, String device,
                            boolean isDebug, HykbAuxInitListener listener) {
        AuxSdk sdk = AuxSdk.Holder.INSTANCE;
        sdk.activity = activity;
        sdk.initListener = listener;
        sdk.debug = isDebug;
        // The application context is kept rather than the activity, so this static field does not
        // hold the activity after it is destroyed.
        HttpUtil.appContext = activity.getApplicationContext();
        HttpUtil.gameId = gameID;
        HttpUtil.status = status;
        HttpUtil.device = device;
        // Runs last so the init step sees every field set above.
        sdk.init();
    }

    /**
     * 检查激活码
     *
     * @param code     激活码
     * @param listener 接口回调
     */
    public static void checkActivationCode(String code, HykbAuxCodeListener listener) {
        AuxSdk sdk = AuxSdk.Holder.INSTANCE;
        // The shared API has a single callback field; each call overwrites it with an adapter
        // wrapping this listener.
        sdk.checkCodeApi.callback = new CodeResultAdapter(sdk, listener);
        try {
            sdk.checkCodeApi.checkCode(code, 1);
        } catch (JSONException e) {
            // A JSONException is only printed; this method reports nothing to the listener for it.
            e.printStackTrace();
        }
    }

    /**
     * 显示礼包提示框
     *
     * @param listener 接口回调
     */
    public static void checkGiftCode(HykbAuxCodeListener listener) {
        AuxSdk sdk = AuxSdk.Holder.INSTANCE;
        sdk.codeListener = listener;
        // Before the SDK is ready, the failure goes through notifyInitFinish with code 2 and no
        // dialog opens.
        if (!sdk.sdkReady) {
            sdk.notifyInitFinish(2, "Please make sure sdk init success first.");
        } else {
            sdk.showCodeDialog(sdk.giftInfo, 2);
        }
    }

    /**
     * 兑换礼包码
     *
     * @param code     礼包码
     * @param listener 接口回调
     */
    public static void checkGiftCode(String code, HykbAuxCodeListener listener) {
        AuxSdk sdk = AuxSdk.Holder.INSTANCE;
        sdk.checkCodeApi.callback = new CodeListenerAdapter(sdk, listener);
        try {
            sdk.checkCodeApi.checkCode(code, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取UI自定义信息
     */
    public static HykbGiftUiInfo getGiftUiInfo() {
        return AuxSdk.Holder.INSTANCE.giftUiInfo;
    }

    /**
     * 获取UI自定义信息
     */
    public static HykbActivationUiInfo getActivationUiInfo() {
        return AuxSdk.Holder.INSTANCE.activationUiInfo;
    }
}
