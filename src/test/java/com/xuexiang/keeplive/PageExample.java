/*
 * Drives the module as a host page would, reading calls from system properties and printing what
 * happens instead of asserting. run sets the brand, creates a PandoraEntry activity and a
 * WXSDKInstance that prints global events, and builds the module from the app's plugin
 * registration asset. Each call is either sent by reflection to the matching @JSMethod or sends
 * the notification clicks of the running services. After every call, runSystem plays the system
 * for 12 looper seconds: it creates, starts and destroys recorded services, presses a showing
 * dialog's positive button and prints started screens. The services map carries running services
 * from one call to the next.
 */
package com.xuexiang.keeplive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.PandoraEntry;

/**
 * The page example: does the host's part for the module under Robolectric and runs the page's
 * calls given in -Dcalls ("name [json]; name [json]; ..."), playing the system's part for what
 * they start. -Dbrand gives the device's Build.BRAND. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class PageExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, so a repeated start reaches the same created service and a stop
     * finds the service to destroy.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        // Set before the activity and module exist, so everything created afterwards sees this
        // brand.
        if (System.getProperty("brand") != null) {
            ShadowBuild.setBrand(System.getProperty("brand"));
        }
        WXEnvironment.sApplication = app;
        Activity page = Robolectric.setupActivity(PandoraEntry.class);
        WXSDKInstance instance = new WXSDKInstance(page);
        instance.globalEventListener = (name, params) -> System.out.println("event: " + name + " " + params);
        WXModule module = createModule("DingWeiModel");
        module.mWXSDKInstance = instance;
        // Splitting on every ';' means a JSON argument cannot contain ';'. An unset property gives
        // one empty entry, which is skipped, so nothing runs.
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            if (call.isEmpty()) {
                continue;
            }
            System.out.println("> " + call);
            // The first space splits the name from the JSON. For example, startService {"mode":1}
            // gives the name startService and the argument {"mode":1}; a call with no space gets a
            // null argument.
            int space = call.indexOf(' ');
            String name = space < 0 ? call : call.substring(0, space);
            if (name.equals("clickNotification")) {
                // Sends the content intent of each running service's last foreground notification.
                // runSystem below then delivers the start that the click recorded.
                for (ServiceController<? extends Service> service : services.values()) {
                    shadowOf(service.get()).getLastForegroundNotification().contentIntent.send();
                }
            } else {
                callPage(module, name, space < 0 ? null : JSON.parseObject(call.substring(space + 1)));
            }
            // Runs after every call, clicks included, so each call's effects are settled before
            // the next call.
            runSystem();
        }
    }

    /** Reads the registration that the app ships and creates the module that it names. */
    private WXModule createModule(String name) throws Exception {
        // Expects the asset in the shape
        // {"nativePlugins":[{"plugins":[{"type":"module","name":...,"class":...}]}]}. The first
        // entry of type module with the given name wins, and its class is built through its public
        // no-argument constructor.
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject registration = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object group : registration.getJSONArray("nativePlugins")) {
                for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                    JSONObject entry = (JSONObject) plugin;
                    if ("module".equals(entry.getString("type")) && name.equals(entry.getString("name"))) {
                        return (WXModule) Class.forName(entry.getString("class")).getConstructor().newInstance();
                    }
                }
            }
        }
        // If no entry matches, the run ends before any call.
        throw new IllegalStateException("no module " + name);
    }

    /** Calls the @JSMethod of that name as the bridge does. */
    private void callPage(WXModule module, String name, JSONObject argument) throws Exception {
        // getMethods lists public methods, inherited ones too, in no fixed order. Among overloads
        // with this name, the first @JSMethod found is called.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                // Each JSCallback parameter gets a callback that prints its data, and every other
                // parameter gets the same parsed argument. For example, (JSONObject, JSCallback)
                // becomes (argument, printer).
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == JSCallback.class
                            ? (JSCallback) data -> System.out.println("callback " + name + ": " + data)
                            : argument;
                }
                // An exception thrown inside the method is printed, and the run goes on to the
                // next call.
                try {
                    method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    System.out.println("error: " + e.getCause());
                }
                return;
            }
        }
        System.out.println("no @JSMethod " + name);
    }

    /** Runs the services, dialogs and main looper for 12 s of the page's time. */
    @SuppressWarnings("unchecked")
    private void runSystem() throws Exception {
        // Twelve rounds of one looper second each. Thread.sleep adds 300 ms of wall time per
        // round, during which other threads can progress.
        for (int second = 0; second < 12; second++) {
            Intent intent;
            // Drains every recorded start. A class seen for the first time is built and created
            // once, then each start goes through onStartCommand with startId 1.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String className = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(className);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(className), intent).create();
                    services.put(className, service);
                }
                service.withIntent(intent).startCommand(0, 1);
                Bundle shown = shadowOf(service.get()).getLastForegroundNotification().extras;
                System.out.println("service started: " + className + ", notification: "
                        + shown.get(Notification.EXTRA_TITLE) + " / " + shown.get(Notification.EXTRA_TEXT));
            }
            // Stopped services are destroyed and dropped from the map, so a later start creates a
            // fresh instance. A stop for an unknown class is ignored.
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                    System.out.println("service stopped: " + intent.getComponent().getClassName());
                }
            }
            // Only the latest dialog is checked. Pressing its positive button also dismisses it,
            // so it is pressed once.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage() + " [pressing its positive button]");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Started screens are only printed from the recorded intents, not launched.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("screen started: " + intent.toUri(0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
        }
    }
}
