/*
 * Robolectric tests for DingWeiModel, the Weex module whose page calls start KeepLiveWorkService.
 * Each test gets a module from module(), which gives it a WXSDKInstance on either a page activity
 * or the application. Callback answers are collected into a blocking queue and the names of fired
 * global events into a list. The tests then play the system's part: runStartedService turns the
 * last recorded service start into a created KeepLiveWorkService and its start mode, and idle
 * advances the main looper's clock. Shadows of the application, package manager and dialogs then
 * show which screens, services and notifications resulted.
 */
package com.xuexiang.keeplive;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelderen.fs.Manifest;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.xuexiang.keeplive.service.KeepLiveWorkService;
import com.xuexiang.xpush.XPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import io.dcloud.PandoraEntry;

@RunWith(RobolectricTestRunner.class)
public class DingWeiModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every object handed to callback, in order; answer() takes the oldest.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    private final JSCallback callback = answers::add;
    private final List<String> events = new ArrayList<>();
    /**
     * Set by runStartedService so a test can read the service's notification and destroy the
     * service.
     */
    private ServiceController<KeepLiveWorkService> service;

    private DingWeiModel module(Context context) {
        // sApplication is set on each call, before the instance exists.
        WXEnvironment.sApplication = app;
        WXSDKInstance instance = new WXSDKInstance(context);
        // Only event names are kept; their parameters are dropped.
        instance.globalEventListener = (name, params) -> events.add(name);
        DingWeiModel module = new DingWeiModel();
        module.mWXSDKInstance = instance;
        return module;
    }

    private DingWeiModel pageModule() {
        // setupActivity runs PandoraEntry through create, start and resume, so the module's
        // context is a live Activity.
        return module(Robolectric.setupActivity(PandoraEntry.class));
    }

    private JSONObject answer() throws InterruptedException {
        // poll returns null if no answer comes within 10 s. The getString call that follows then
        // fails the test with a NullPointerException.
        return (JSONObject) answers.poll(10, SECONDS);
    }

    private static JSONObject options(int mode) {
        // Example: options(1) parses to {"title":"Sync","content":"Running","mode":1}.
        return JSON.parseObject("{\"title\":\"Sync\",\"content\":\"Running\",\"mode\":" + mode + "}");
    }

    private int runStartedService() {
        // Takes the oldest start that the shadow application recorded, whether from startService
        // or startForegroundService.
        Intent intent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(KeepLiveWorkService.class, intent).create();
        // onStartCommand is called directly with startId 1, so its return value, the start mode,
        // can be asserted.
        return service.get().onStartCommand(intent, 0, 1);
    }

    private static void idle(int seconds) {
        // Runs every main-looper task that falls due within that many seconds of looper time;
        // idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void testAsyncFuncAnswersSuccess() throws Exception {
        pageModule().testAsyncFunc(new JSONObject(), callback);
        assertEquals("success", answer().getString("code"));
    }

    @Test
    public void batteryFlagFollowsThePowerManager() throws Exception {
        DingWeiModel module = pageModule();
        module.isIgnoringBatteryOptimizations(callback);
        // The shadow PowerManager starts with no package ignoring battery optimizations, so the
        // first flag is false.
        assertFalse(answer().getBoolean("flag"));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations("com.pelderen.fs", true);
        module.isIgnoringBatteryOptimizations(callback);
        assertTrue(answer().getBoolean("flag"));
    }

    @Test
    public void requestIgnoreBatteryOptimizationsOpensTheRequestFromApi24() throws Exception {
        DingWeiModel module = pageModule();
        module.requestIgnoreBatteryOptimizations(callback);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertEquals("package:com.pelderen.fs", intent.getDataString());

        // With SDK_INT forced to M (23), the module is expected to answer code "500" and start no
        // screen.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        module.requestIgnoreBatteryOptimizations(callback);
        assertEquals("500", answer().getString("code"));
        // The first intent was already taken above, so null here means the second call started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gotoWhiteListSettingOpensTheVendorScreen() {
        DingWeiModel module = pageModule();
        module.gotoWhiteListSetting();
        // Under the default brand, no screen is expected.
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowBuild.setBrand("Xiaomi");
        module.gotoWhiteListSetting();
        // For this brand, the module is expected to start that vendor's autostart activity by
        // explicit component, although the test registers nothing for it.
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(app).getNextStartedActivity().getComponent());

        ComponentName installed = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.Main");
        // For the second brand, the test first registers a MAIN/LAUNCHER activity in the vendor's
        // package and then expects exactly that component to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        ShadowBuild.setBrand("samsung");
        module.gotoWhiteListSetting();
        assertEquals(installed, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void whiteListDialogNamesTheServiceAndOpensTheRequest() {
        pageModule().gotoBackstage_WhiteList_autStart();
        // On an activity, the module is expected to show a dialog naming the push service and to
        // start nothing until the positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("推送服务"));
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the started screen is checked.
        idle(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertEquals("package:com.pelderen.fs", intent.getDataString());

        // On the application context no dialog is expected. The request opens at once with
        // FLAG_ACTIVITY_NEW_TASK, as DefaultWhiteListCallback's Context overload does.
        module(app).gotoBackstage_WhiteList_autStart();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void energyModeRunsUntilCloseService() throws Exception {
        DingWeiModel module = pageModule();
        module.startService(options(0), callback);
        // Mode 0 is expected to give the energy run mode, so onStartCommand returns
        // START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, runStartedService());
        JSONObject answer = answer();
        assertEquals("", answer.getString("errMsg"));
        assertEquals("省电模式 保活服务", answer.getString("mode"));
        // The foreground notification should carry the title and content from options() and a
        // non-zero icon.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Sync", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Running", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotEquals(0, notification.getSmallIcon().getResId());
        // After 5 s of looper time, exactly one keepLiveEvent has fired.
        idle(5);
        assertEquals(Collections.singletonList("keepLiveEvent"), events);

        // Sending the content intent records a service start with the click action. Feeding that
        // start to onStartCommand as start 2 takes the click branch, whose listener is expected to
        // open PandoraEntry.
        notification.contentIntent.send();
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertEquals(new ComponentName(app, PandoraEntry.class), shadowOf(app).getNextStartedActivity().getComponent());

        module.closeService(callback);
        assertEquals("关闭保活服务", answer().getString("msg"));
        // closeService with a null callback is expected not to throw.
        module.closeService(null);
        // getNextStoppedService returns the oldest recorded stop, here the one from the first
        // closeService.
        assertEquals(KeepLiveWorkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The shadow only records stopService, so the test destroys the service itself to run
        // onDestroy.
        service.destroy();
        idle(10);
        // Once the service is closed and destroyed, ten more seconds pass without a second event,
        // and KeepLive's notification field is expected to be cleared.
        assertEquals(1, events.size());
        assertNull(KeepLive.sForegroundNotification);
    }

    @Test
    public void modeOneIsStickyAndOtherModesStartNothing() throws Exception {
        DingWeiModel module = pageModule();
        // Mode 2 matches no run mode: no service start is recorded and the answer's mode text is
        // empty.
        module.startService(options(2), callback);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("", answer().getString("mode"));

        module.startService(options(1), callback);
        // Mode 1 is expected to map to ROGUE, hence START_STICKY.
        assertEquals(Service.START_STICKY, runStartedService());
        assertEquals("流氓模式 保活服务", answer().getString("mode"));
        // Unlike in the energy test, 10 s pass with no event after onActivityDestroy.
        module.onActivityDestroy();
        idle(10);
        assertTrue(events.isEmpty());
    }

    @Test
    public void pageOnNoActivityGetsTheCastFailure() throws Exception {
        DingWeiModel module = module(app);
        module.startService(options(0), callback);
        // On the application context, a ClassCastException message is expected in errMsg, and no
        // service start.
        assertTrue(answer().getString("errMsg").contains("cannot be cast"));
        assertNull(shadowOf(app).getNextStartedService());
        module.closeService(callback);
        // closeService is expected to answer nothing here, so the queue stays empty.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void pushRegistersOnlyInTheXPageProcesses() {
        DingWeiModel module = pageModule();
        module.startService(options(0), callback);
        // The shadow ActivityManager lists no process with the named process name, so push is not
        // expected to be registered.
        assertFalse(XPush.isRegistered());

        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo("com.xuexiang.xpage", Process.myPid(), null);
        // Gives the current pid the process name "com.xuexiang.xpage", after which startService is
        // expected to register push.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        module.startService(options(0), callback);
        assertTrue(XPush.isRegistered());
        XPush.getIPushDispatcher().dispatch(app, new Intent("push").putExtra("msg", "hello"));
        // Lets the posted delivery run. CustomPushReceiver's log line should then show the "hello"
        // extra.
        idle(0);
        assertTrue(ShadowLog.getLogsForTag("CustomPushReceiver").get(0).msg.contains("hello"));
    }

    @Test
    public void eachManifestPermissionIsDeclared() throws Exception {
        for (Field field : Manifest.permission.class.getFields()) {
            // getPermissionInfo throws NameNotFoundException for a permission the package manager
            // does not know. Any constant in Manifest.permission that is not declared therefore
            // fails the test.
            assertEquals(field.get(null), app.getPackageManager().getPermissionInfo((String) field.get(null), 0).name);
        }
    }
}
