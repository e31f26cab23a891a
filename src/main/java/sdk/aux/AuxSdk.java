/*
 * Singleton that runs start-up checks for a game. init fetches remote config through ConfigApi,
 * and the result callback stores activation and gift info, shows an update dialog or calls
 * checkActivation, then reports code 1 to initListener and sets sdkReady. checkActivation skips
 * the code dialog when a saved activation flag is set. activity must be assigned before init,
 * since preferences, package info and dialogs all go through it.
 */
package sdk.aux;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.m3839.auxs.listener.HykbAuxCodeListener;
import com.m3839.auxs.listener.HykbAuxInitListener;
import com.m3839.auxs.model.HykbActivationUiInfo;
import com.m3839.auxs.model.HykbGiftUiInfo;
import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;
import com.m3839.auxs.ui.HykbTipDialogFragment;
import com.m3839.auxs.ui.HykbUpdateDialogFragment;

import net.jalvovia.HttpUtil;
import sdk.aux.api.ConfigApi;
import sdk.aux.api.CheckCodeApi;
import sdk.aux.api.model.ActivationInfo;
import sdk.aux.api.model.UpdateContent;

import org.json.JSONException;

public class AuxSdk {
    public Activity activity;
    public HykbAuxInitListener initListener;
    public HykbAuxCodeListener codeListener;
    public ActivationInfo activationInfo, giftInfo;
    public HykbGiftUiInfo giftUiInfo;
    public HykbActivationUiInfo activationUiInfo;
    public CheckCodeApi checkCodeApi = new CheckCodeApi();
    /**
     * sdkReady becomes true after a successful config fetch and false after an error; initing
     * blocks the code dialog in checkActivation.
     */
    public boolean sdkReady = false, initing;
    public boolean debug;

    /**
     * Holder idiom: INSTANCE is created on first access to Holder, and class initialization
     * guarantees this happens once across threads.
     */
    public static class Holder {
        public static final AuxSdk INSTANCE = new AuxSdk();
    }

    // Records whether the configuration was loaded successfully.
    public static boolean setSdkReady(AuxSdk auxSdk, boolean ready) {
        auxSdk.sdkReady = ready;
        return ready;
    }

    public final void checkActivation(ActivationInfo activationInfo) {
        // The file name includes gameId, so each game keeps a separate activation flag.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("hykb_aux" + HttpUtil.gameId, Context.MODE_PRIVATE);
        boolean activated = sharedPreferences.getBoolean("activation", false);
        if (activated) {
            // When reached from init, code 1 still follows, so the listener sees 100 and then 1.
            notifyInitFinish(100, "激活码校验通过");
            return;
        }
        // Type 1 is the value dispatchResult routes to initListener.
        if (activationInfo != null && activationInfo.state == 1 && !initing) {
            showCodeDialog(activationInfo, 1);
        }
    }


    public void init() {
        // Returns without notifying initListener or touching sdkReady.
        if (!HttpUtil.isNetworkConnected(activity)) {
            new HykbTipDialogFragment().show(activity.getFragmentManager(), "com.hykb.aux.sdk:tip");
            return;
        }
        PackageManager pm = activity.getPackageManager();
        // Stays 0 if the package lookup fails, and 0 is then sent as versionId.
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            ConfigApi.fetchConfig(versionCode, new ConfigApi.ConfigCallback() {
                @Override
                public void onSuccess(UpdateContent updateContent, ActivationInfo activation, ActivationInfo gift) {
                    activationInfo = activation;
                    giftInfo = gift;
                    // activationUiInfo is only rebuilt for state 1 and otherwise keeps its earlier
                    // value; giftUiInfo is always rebuilt.
                    if (activation.state == 1) {
                        activationUiInfo = new HykbActivationUiInfo(activation.popContent, activation.giftCodeLink);
                    }
                    giftUiInfo = new HykbGiftUiInfo(gift.popContent, gift.giftCodeLink);
                    // A pending update takes precedence, and checkActivation is not called on this
                    // path.
                    if (updateContent != null && updateContent.state > 0) {
                        HykbUpdateDialogFragment updateDialogFragment = new HykbUpdateDialogFragment();
                        Bundle b = new Bundle();
                        b.putParcelable("update_content", updateContent);
                        updateDialogFragment.setArguments(b);
                        updateDialogFragment.show(activity.getFragmentManager(), "com.hykb.aux.sdk:update");
                    } else {
                        checkActivation(activation);
                    }
                    // Code 1 is sent whether or not a dialog was shown, and before sdkReady is
                    // set.
                    notifyInitFinish(1, "Init Finish");
                    setSdkReady(AuxSdk.this, true);
                }

                @Override
                public void onError(int code, String msg) {
                    // The error code is passed through unchanged, for example -4001 from a failed
                    // connection or a server code other than 1000.
                    if (initListener != null) {
                        initListener.onInitFinish(code, msg);
                    }
                    if (!HttpUtil.isNetworkConnected(activity)) {
                        new HykbTipDialogFragment().show(activity.getFragmentManager(), "com.hykb.aux.sdk:tip");
                    }
                    setSdkReady(AuxSdk.this, false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The info and type travel as fragment arguments under fixed keys.
     */
    public final void showCodeDialog(ActivationInfo activationInfo, int type) {
        HykbCheckCodeDialogFragment checkCodeDialogFragment = new HykbCheckCodeDialogFragment();
        Bundle b = new Bundle();
        b.putParcelable("code_content", activationInfo);
        b.putInt("code_type", type);
        checkCodeDialogFragment.setArguments(b);
        checkCodeDialogFragment.show(activity.getFragmentManager(), "com.hykb.aux.sdk:code");
    }

    /**
     * Type 1 goes to initListener, without the gift bag name; type 2 goes to codeListener. Any
     * other type is dropped.
     */
    public void dispatchResult(int type, int code, String msg, String giftBagName) {
        if (type == 1) {
            if (initListener != null) {
                initListener.onInitFinish(code, msg);
            }
        } else if (type == 2) {
            if (codeListener != null) {
                codeListener.onResult(code, msg, giftBagName);
            }
        }
    }

    public void notifyInitFinish(int code, String msg) {
        if (initListener != null) {
            initListener.onInitFinish(code, msg);
        }
    }

}
