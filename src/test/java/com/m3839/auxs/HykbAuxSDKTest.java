/*
 * Robolectric tests that drive HykbAuxSDK through ExampleActivity against the local server that
 * StandIn runs. They cover init results, the network tip, the update dialog's buttons, the
 * activation and gift dialogs, direct code checks and the popup keyboard. Requests run on
 * ExecutorHolder's single thread and their results come back through the main Looper. For that
 * reason each step first waits on that executor, then idles the Looper before asserting. Dialogs
 * are found through the fragment tags the SDK shows them under, and their public view fields are
 * read or clicked directly.
 */
package com.m3839.auxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.m3839.auxs.example.ExampleActivity;
import com.m3839.auxs.listener.HykbAuxCodeListener;
import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;
import com.m3839.auxs.ui.HykbTipDialogFragment;
import com.m3839.auxs.ui.HykbUpdateDialogFragment;

import net.jalvovia.callback.ExecutorHolder;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.aux.AuxSdk;
import sdk.lib.auxiliary.common.keyboard.CodePopupWindow;

/**
 * The jobs of HykbAuxSDK as a game calls them, from the example Activity, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HykbAuxSDKTest {
    /**
     * Fragment tags under which the SDK adds the code, update and tip dialogs; dialog() looks them
     * up.
     */
    private static final String CODE = "com.hykb.aux.sdk:code";
    private static final String UPDATE = "com.hykb.aux.sdk:update";
    private static final String TIP = "com.hykb.aux.sdk:tip";

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once per class. A server is started here only if nothing already answers on the
        // hykb.api port.
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        StandIn.stop();
    }

    @Before
    public void freshProcess() {
        // The SDK is a process-wide singleton; each test starts as a newly started game would.
        AuxSdk.Holder.INSTANCE.sdkReady = false;
    }

    /**
     * Creates ExampleActivity through to resume, which calls init. It then settles, so the config
     * request and its main-thread results are done before the test looks.
     */
    private static ExampleActivity launch(String gameId, int status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("gameId", gameId).putExtra("status", status);
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits for the requests sent so far, then runs what they posted to the main thread. */
    private static void settle() throws Exception {
        waitForRequests();
        idle();
    }

    private static void waitForRequests() throws Exception {
        // An empty task on the single-thread executor can only finish after every request queued
        // before it, so waiting on it waits for them all. After 30 seconds get throws a
        // TimeoutException.
        ExecutorHolder.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }

    private static void idle() {
        // Runs what the requests posted through MainHandler, plus any fragment transactions
        // waiting on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T dialog(Activity activity, String tag) {
        // Unchecked cast. It returns null when no fragment has the tag, and a fragment of another
        // type fails with ClassCastException at the caller's assignment.
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline clears the active network; online sets it to the one that is currently active.
        shadowOf(cm).setActiveNetworkInfo(online ? cm.getActiveNetworkInfo() : null);
    }

    private static String opened(Activity activity) {
        // Takes the next started Intent off Robolectric's queue, so each call sees the next newer
        // start. With none left, it throws.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void initReportsOneAndFillsUiInfo() throws Exception {
        // Game 10001 has a working config, so init reports code 1 once, and both UI info objects
        // carry the titles and links it sent.
        ExampleActivity activity = launch("10001", 1);
        assertEquals(Arrays.asList("1 Init Finish"), activity.initResults);
        assertEquals("礼包兑换", HykbAuxSDK.getGiftUiInfo().getGiftTitle());
        assertEquals("https://www.portal.example/gift/10001", HykbAuxSDK.getGiftUiInfo().getGiftLink());
        assertEquals("输入激活码开始游戏", HykbAuxSDK.getActivationUiInfo().getActivationTitle());
        assertEquals("https://www.portal.example/activation/10001", HykbAuxSDK.getActivationUiInfo().getActivationLink());
    }

    @Test
    public void unknownGameReportsServerCodeAndGiftDialogWaitsForInit() throws Exception {
        // The server answers 1001 for this id. Opening the gift dialog before a successful init
        // then reports code 2 to the init listener and shows no dialog.
        ExampleActivity activity = launch("99999", 1);
        HykbAuxSDK.checkGiftCode((code, msg, name) -> { });
        idle();
        assertEquals(Arrays.asList("1001 游戏不存在", "2 Please make sure sdk init success first."), activity.initResults);
        assertNull(dialog(activity, CODE));
        assertNull(dialog(activity, TIP));
    }

    @Test
    public void offlineInitShowsTipDialogThatOnlyItsButtonCloses() throws Exception {
        // Offline from the start: init reports nothing and shows the tip instead.
        setOnline(false);
        ExampleActivity activity = launch("10001", 1);
        assertTrue(activity.initResults.isEmpty());
        HykbTipDialogFragment tip = dialog(activity, TIP);
        // A back press leaves the tip showing, because the base dialog is not cancelable.
        tip.getDialog().onBackPressed();
        idle();
        assertTrue(tip.getDialog().isShowing());
        tip.confirmButton.performClick();
        idle();
        assertNull(dialog(activity, TIP));
    }

    @Test
    public void failedConfigReportsHttpCodeAndShowsTipWhenOffline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // With the server stopped, the request fails and the SDK reports -4001. The finally block
        // restarts the server for the other tests.
        StandIn.stop();
        try {
            HykbAuxSDK.init(activity, "10001", 1, "test", false, (code, msg) -> results.add(code + " " + msg));
            waitForRequests();
            // Offline is set after the request has ended but before its result runs, and the tip
            // still appears. So the network check happens when the failure is handled on the main
            // thread.
            setOnline(false);
            idle();
        } finally {
            StandIn.start();
        }
        assertEquals(Arrays.asList("-4001 服务器开小差了，请重试！"), results);
        assertNotNull(dialog(activity, TIP));
    }

    @Test
    public void updateLeftButtonExitsOnStatus2AndElseGoesOnToActivation() throws Exception {
        // Game 10002 has a forced update: init reports 1, the update dialog shows, and the
        // activation dialog waits behind it.
        ExampleActivity activity = launch("10002", 1);
        HykbUpdateDialogFragment update = dialog(activity, UPDATE);
        assertEquals("发现新版本，请更新后继续游戏", update.tipContentView.getText().toString());
        assertEquals("退出游戏", update.negativeButton.getText().toString());
        assertEquals("立即更新", update.positiveButton.getText().toString());
        assertNull(dialog(activity, CODE));
        // With mode 2 from the config, the left button reports 2001 and closes the dialog.
        update.negativeButton.performClick();
        idle();
        assertEquals(Arrays.asList("1 Init Finish", "2001 Exit Game"), activity.initResults);
        assertNull(dialog(activity, UPDATE));

        activity = launch("10002", 1);
        update = dialog(activity, UPDATE);
        // With mode set to 1 on the dialog's own object, the left button only closes the dialog
        // and the activation dialog follows. Init results get nothing new.
        update.updateContent.mode = 1;
        update.negativeButton.performClick();
        idle();
        assertEquals(Arrays.asList("1 Init Finish"), activity.initResults);
        assertNull(dialog(activity, UPDATE));
        assertNotNull(dialog(activity, CODE));
    }

    @Test
    public void updateRightButtonOpensAppLinkAboveVersion240ElseSiteAddress() throws Exception {
        ExampleActivity activity = launch("10002", 1);
        HykbUpdateDialogFragment update = dialog(activity, UPDATE);
        // Without the app installed, the site address is opened.
        update.positiveButton.performClick();
        assertEquals("https://www.portal.example/download/10002", opened(activity));

        PackageInfo app = new PackageInfo();
        app.packageName = "com.xmcy.hykb";
        // At version 240 the site address is still used; only 241 switches to the app link.
        app.versionCode = 240;
        shadowOf(activity.getPackageManager()).installPackage(app);
        update.positiveButton.performClick();
        assertEquals("https://www.portal.example/download/10002", opened(activity));

        app.versionCode = 241;
        shadowOf(activity.getPackageManager()).installPackage(app);
        update.positiveButton.performClick();
        assertEquals("appupdate://game?id=10002", opened(activity));

        // Even with version 241 installed, an empty app link falls back to the site address. A
        // site address that is not http is replaced by the http address asserted below.
        update.updateContent.url = "";
        update.updateContent.siteUrl = "ftp://www.portal.example/download/10002";
        update.positiveButton.performClick();
        assertEquals("http://www.portal.example", opened(activity));
    }

    @Test
    public void activationDialogCannotBeClosedAndTheStandInRefusesCodes() throws Exception {
        ExampleActivity activity = launch("10001", 1);
        HykbCheckCodeDialogFragment dialog = dialog(activity, CODE);
        // Status 1 with a working config opens the activation dialog after init. Its close view is
        // GONE, and its tip is INVISIBLE, so it keeps its space.
        assertNotNull(dialog.anchorView);
        assertEquals("输入激活码开始游戏", dialog.titleView.getText().toString());
        assertEquals("前往获取激活码", dialog.linkView.getText().toString());
        assertEquals("激活", dialog.submitButton.getText().toString());
        assertEquals(View.GONE, dialog.closeView.getVisibility());
        assertEquals(View.INVISIBLE, dialog.tipView.getVisibility());
        dialog.getDialog().onBackPressed();
        idle();
        assertTrue(dialog.getDialog().isShowing());

        // An empty code is refused locally, with no request, so no settle is needed.
        dialog.submitButton.performClick();
        assertEquals("激活码不能为空", dialog.tipView.getText().toString());
        dialog.codeInput.setText("ABCD1234");
        dialog.submitButton.performClick();
        // The server refuses every code: the tip shows its message, the same dialog stays, and the
        // init listener hears nothing new.
        settle();
        assertEquals("激活码无效", dialog.tipView.getText().toString());
        assertSame(dialog, dialog(activity, CODE));
        assertEquals(Arrays.asList("1 Init Finish"), activity.initResults);

        dialog.linkView.performClick();
        assertEquals("https://www.portal.example/activation/10001", opened(activity));
        // Offline, submitting shows the network message at once, before any request could run.
        setOnline(false);
        dialog.submitButton.performClick();
        assertEquals("网络异常，请检查网络", dialog.tipView.getText().toString());
    }

    @Test
    public void activationPassStoresFlagThatSkipsTheDialogAtNextStart() throws Exception {
        ExampleActivity activity = launch("10001", 1);
        HykbCheckCodeDialogFragment dialog = dialog(activity, CODE);
        // The stand-in refuses every activation code: the test answers for the server itself.
        dialog.onResult(100, "激活成功", "");
        idle();
        assertEquals(Arrays.asList("1 Init Finish", "100 激活成功"), activity.initResults);
        assertNull(dialog(activity, CODE));

        // A new launch of the same game finds the stored flag: init reports 100 before 1 and skips
        // the dialog.
        ExampleActivity next = launch("10001", 1);
        assertEquals(Arrays.asList("100 激活码校验通过", "1 Init Finish"), next.initResults);
        assertNull(dialog(next, CODE));
    }

    @Test
    public void activation117ShowsTextClosesAndReports() throws Exception {
        ExampleActivity activity = launch("10001", 1);
        HykbCheckCodeDialogFragment dialog = dialog(activity, CODE);
        // Code 117 shows its message, closes the dialog and reports to the init listener, but
        // stores no flag in the hykb_aux10001 preferences.
        dialog.onResult(117, "激活码已过期", null);
        idle();
        assertEquals("激活码已过期", dialog.tipView.getText().toString());
        assertEquals(Arrays.asList("1 Init Finish", "117 激活码已过期"), activity.initResults);
        assertNull(dialog(activity, CODE));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("hykb_aux10001", 0)
                .getBoolean("activation", false));
    }

    @Test
    public void giftDialogRedeemsACodeOnce() throws Exception {
        ExampleActivity activity = launch("10001", 1);
        List<String> gifts = new ArrayList<>();
        // Passing only a listener opens the gift dialog rather than checking a code.
        HykbAuxSDK.checkGiftCode((code, msg, name) -> gifts.add(code + " " + msg + " " + name));
        idle();
        HykbCheckCodeDialogFragment gift = dialog(activity, CODE);
        assertEquals("礼包兑换", gift.titleView.getText().toString());
        assertEquals("前往获取礼包码", gift.linkView.getText().toString());
        assertEquals("兑换", gift.submitButton.getText().toString());
        assertEquals("请输入礼包码", gift.codeInput.getHint().toString());
        // Unlike the activation dialog, the gift dialog can be closed through its close view.
        assertEquals(View.VISIBLE, gift.closeView.getVisibility());

        gift.submitButton.performClick();
        assertEquals("礼包码不能为空", gift.tipView.getText().toString());
        gift.codeInput.setText("NEWBIE2026");
        gift.submitButton.performClick();
        settle();
        // Redeeming the same code again fails only in the tip: the listener received just the
        // first success.
        gift.submitButton.performClick();
        settle();
        assertEquals(Arrays.asList("100 兑换成功 新手礼包"), gifts);
        assertEquals("该礼包码已兑换", gift.tipView.getText().toString());

        gift.closeView.performClick();
        idle();
        assertFalse(gift.isAdded());
    }

    @Test
    public void directChecksReachTheirListenersWithTheServerAnswer() throws Exception {
        // Launched only to complete init; the direct checks send the given codes without opening
        // any dialog.
        launch("10001", 1);
        List<String> results = new ArrayList<>();
        HykbAuxCodeListener gifts = (code, msg, name) -> results.add(code + " " + msg + " " + name);
        HykbAuxSDK.checkGiftCode("SPRING2026", gifts);
        settle();
        HykbAuxSDK.checkGiftCode("UNKNOWN1", gifts);
        settle();
        // The brackets show the activation name's exact text, which differs from the gift miss,
        // where the name is null.
        HykbAuxSDK.checkActivationCode("ABCD1234", (code, msg, name) -> results.add(code + " " + msg + " [" + name + "]"));
        settle();
        assertEquals(Arrays.asList("100 兑换成功 春节礼包", "111 礼包码不存在 null", "110 激活码无效 []"), results);
    }

    @Test
    public void statusZeroFieldOpensPopupKeyboardWhoseTextReachesTheField() throws Exception {
        // Status 0 makes the field non-focusable. A click opens the popup, carrying over the
        // field's text and input type.
        ExampleActivity activity = launch("10001", 0);
        HykbCheckCodeDialogFragment dialog = dialog(activity, CODE);
        assertFalse(dialog.codeInput.isFocusable());
        dialog.codeInput.setText("AB");
        dialog.codeInput.performClick();
        CodePopupWindow popup = dialog.popupHelper.popupWindow;
        assertTrue(popup.isShowing());
        assertEquals("AB", popup.popupInput.getText().toString());
        assertEquals(dialog.codeInput.getInputType(), popup.popupInput.getInputType());
        // The popup copies its whole text into the field, and only the letters and digits reach
        // it.
        popup.popupInput.append("-cd 12");
        assertEquals("ABcd12", dialog.codeInput.getText().toString());
        popup.dismiss();
        // The copied code is the one sent, so the server's refusal message appears.
        dialog.submitButton.performClick();
        settle();
        assertEquals("激活码无效", dialog.tipView.getText().toString());

        // With status 1 the field takes focus itself, and a click shows no popup.
        dialog = dialog(launch("10001", 1), CODE);
        assertTrue(dialog.codeInput.isFocusable());
        dialog.codeInput.performClick();
        assertFalse(dialog.popupHelper.popupWindow.isShowing());
    }
}
