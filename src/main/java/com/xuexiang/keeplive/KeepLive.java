/*
 * Starts and stops KeepLiveWorkService, and opens a battery whitelist screen after a confirm
 * dialog. startWork stores the run mode, notification and callback in public static fields before
 * it starts the service. The service reads these fields back on each start and on destroy, so they
 * are the only link between the caller and the service. stopWork only asks the system to stop the
 * service, and the service's onDestroy then reports onStop. gotoWhiteListActivity picks the
 * settings screen by API level and hands it to DefaultWhiteListCallback.
 */
package com.xuexiang.keeplive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.config.KeepLiveService;
import com.xuexiang.keeplive.service.KeepLiveWorkService;
import com.xuexiang.keeplive.whitelist.DefaultWhiteListCallback;
import com.xuexiang.keeplive.whitelist.IWhiteListCallback;
import com.xuexiang.keeplive.whitelist.WhiteListIntentWrapper;

/**
 * 保活工具: starts and stops the keep-alive foreground service, and opens the whitelist screen.
 */
public final class KeepLive {

    /** 运行模式 */
    public enum RunMode {
        /** 省电模式: a killed service stays stopped */
        ENERGY,
        /** 流氓模式: the system restarts a killed service */
        ROGUE
    }

    /**
     * Read by KeepLiveWorkService. Each of the three fields is null until startWork runs. The
     * service then shows no notification, makes no callback and returns START_NOT_STICKY.
     */
    public static ForegroundNotification sForegroundNotification;
    public static KeepLiveService sKeepLiveService;
    public static RunMode sRunMode;

    private KeepLive() {
    }

    /** 启动保活 */
    public static void startWork(@NonNull Application application, @NonNull RunMode runMode,
                                 @NonNull ForegroundNotification foregroundNotification,
                                 @NonNull KeepLiveService keepLiveService) {
        // The fields are set before the start intent goes out, because onStartCommand reads them
        // as soon as the service runs.
        sRunMode = runMode;
        sForegroundNotification = foregroundNotification;
        sKeepLiveService = keepLiveService;
        Intent intent = new Intent(application, KeepLiveWorkService.class);
        // From API 26 (O) the start has to be a foreground-service start; older levels use a plain
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.startForegroundService(intent);
        } else {
            application.startService(intent);
        }
    }

    /** 停止保活 */
    public static void stopWork(@NonNull Application application) {
        // The stop leads to the service's onDestroy, which removes the notification and calls
        // onStop.
        application.stopService(new Intent(application, KeepLiveWorkService.class));
    }

    /**
     * 跳转到系统白名单界面
     *
     * @param description 需要保活的功能的描述
     */
    public static void gotoWhiteListActivity(@NonNull Context context, @NonNull String description) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        // On API 23 (M) and above, the screen asks directly to ignore battery optimizations for
        // this package. Below that, the app details screen opens. Both intents carry "package:"
        // plus the package name as data.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        IWhiteListCallback callback = new DefaultWhiteListCallback();
        callback.init(context.getPackageName(), description);
        // The argument is typed Context here, so the Context overload is chosen. That overload
        // shows the dialog only when the object really is an Activity.
        callback.showWhiteList(context, new WhiteListIntentWrapper(intent));
    }
}
