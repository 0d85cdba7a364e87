/*
 * Exposes JavaScript-callable methods for starting and stopping a keep-alive foreground service,
 * checking or requesting the battery-optimization exemption, and opening phone makers' autostart
 * settings screens. startService sets up the helper libraries, starts KeepLive in the mode the
 * caller picks, registers push only in certain processes, and answers the caller three seconds
 * later from a background thread. The fields msg and errMsg are shared between startService, the
 * KeepLiveService callbacks and that delayed thread. While the service reports it is working,
 * handler and task send a global "keepLiveEvent" to the JavaScript side every 5 s. The loop is
 * cancelled when the service stops or the activity is destroyed.
 */
package com.xuexiang.keeplive;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.config.ForegroundNotificationClickListener;
import com.xuexiang.keeplive.config.KeepLiveService;
import com.xuexiang.keeplive.push.CustomPushReceiver;
import com.xuexiang.keeplive.utils.AppPageConfig;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xaop.util.PermissionUtils;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.PageConfiguration;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xpush.XPush;
import com.xuexiang.xpush.core.dispatcher.impl.Android26PushDispatcherImpl;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

import org.xutils.x;

public class DingWeiModel extends WXModule {
    private static boolean sIsPollingStart = false;
    /**
     * Set by onWorking to the label of the running mode and sent under the key "mode" in
     * startService's delayed reply; it stays "" until a callback has run.
     */
    String msg = "";
    /**
     * Reset at the start of each startService call and filled with the message of any exception
     * thrown during setup; it is read by the delayed reply thread.
     */
    String errMsg = "";

    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * builds the module, so task runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * After its first post, the task re-posts itself every 5 s, so it keeps firing until
     * removeCallbacks(task) is called.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mWXSDKInstance.fireGlobalEventCallback("keepLiveEvent", null);
            handler.postDelayed(this, 1000 * 5);
        }
    };

    /**
     * Only logs options and always replies {"code":"success"} when a callback is given.
     */
    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {
        Log.e(TAG, "testAsyncFunc--" + options);
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "success");
            callback.invoke(jsonObject);
        }
    }

    //判断该软件是否添加到白名单中
    @JSMethod(uiThread = true)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void isIgnoringBatteryOptimizations(JSCallback callback) {
        // Below API 23 the callback is never invoked, so the JavaScript side gets no reply;
        // otherwise it receives {"flag": true or false}.
        Log.e(TAG, "判断应用是否添加在白名单之中--");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean flag = isIgnoringBatteryOptimizationsljc(mWXSDKInstance.getContext());
            Log.i("", flag + "");
            if (callback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("flag", flag);
                callback.invoke(jsonObject);
            }
        }
    }

    //申请加入白名单
    @JSMethod(uiThread = true)
    public void requestIgnoreBatteryOptimizations(JSCallback callback) {

        // On API 24 and above this opens the system request and never invokes the callback; below
        // that it replies at once with code "500" and a message.
        Log.d("", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("", Build.VERSION.SDK_INT + "");
            requestIgnoreBatteryOptimizationsljc(mWXSDKInstance.getContext());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg", "安卓7.0以上才可申请加入白名单");
            jsonObject.put("code", "500");
            callback.invoke(jsonObject);
        }
    }

    //赋予应用保活权限
    @JSMethod(uiThread = true)
    public void gotoBackstage_WhiteList_autStart() {
        // Uses the same default label that initKeepLive gives the notification title.
        KeepLive.gotoWhiteListActivity(mWXSDKInstance.getContext(), "推送服务");
    }

    //国产机赋予白名单权限
    @JSMethod(uiThread = true)
    public void gotoWhiteListSetting() {
        gotoWhiteListSettingljc(mWXSDKInstance.getContext());
    }

    @JSMethod
    public void startService(JSONObject obj, JSCallback callback) {
        // Unlike the other entry points this runs off the UI thread, and MultiDex and xUtils are
        // initialised again on every call.
        MultiDex.install(mWXSDKInstance.getContext());
        x.Ext.init(WXEnvironment.getApplication());
        Log.e("---------", "---");
        Log.e("---------", obj + "");
        // title, content and mode are required: a missing key or a mode that is not an Integer
        // throws here, before the try, so the callback is never invoked.
        String title = obj.get("title").toString();
        String content = obj.get("content").toString();
        int mode = (Integer) obj.get("mode");
        // Cleared so that an error from an earlier call is not reported again.
        errMsg = "";
        try {
            initLibs();
            initKeepLive(title, content, mode);
            // Push is registered only in the process names accepted by shouldInitPush; any other
            // process skips it without error.
            if (shouldInitPush()) {
                initPush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            errMsg = e.getMessage();
        } finally {
            // The reply is sent after a fixed 3 s wait, so "mode" holds a label only if onWorking
            // ran within that time, and errMsg is "" when setup succeeded.
            new Thread() {
                public void run() {
                    try {
                        sleep(3000);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errMsg", errMsg);
                        jsonObject.put("mode", msg);
                        callback.invoke(jsonObject);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }.start();
        }


    }

    @Override
    public void onActivityDestroy() {
        // Removing the pending task first stops the 5 s loop from firing into an instance that is
        // being destroyed.
        handler.removeCallbacks(task);
        super.onActivityDestroy();
    }

    /**
     * 关闭防杀死功能
     */
    @JSMethod(uiThread = true)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void closeService(JSCallback callback) {
        // Returns without invoking the callback when there is no instance or its context is not an
        // Activity.
        if (mWXSDKInstance == null) return;
        if (!(mWXSDKInstance.getContext() instanceof Activity)) return;
        KeepLive.stopWork(WXEnvironment.getApplication());
        // Clears the notification that KeepLive keeps in a static field, so a later start must
        // build a new one.
        KeepLive.sForegroundNotification = null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", "关闭保活服务");
        if (callback != null) callback.invoke(jsonObject);

    }

    /**
     * 初始化Lib库
     */
    private void initLibs() {
        // Sets up XUtil, then XPage with the pages from AppPageConfig, then XAOP, with debug
        // output off for XUtil, XAOP and push.
        XUtil.init(mWXSDKInstance.getContext());
        XUtil.debug(false);
        PageConfig.getInstance()
                .setPageConfiguration(new PageConfiguration() {
                    @Override
                    public List<PageInfo> registerPages(Context context) {
                        return AppPageConfig.getInstance().getPages();
                    }
                }).debug("PageLog").enableWatcher(false)
                .init(WXEnvironment.getApplication());
        XAOP.init(WXEnvironment.getApplication());
        XAOP.debug(false);
        XAOP.setOnPermissionDeniedListener(new PermissionUtils.OnPermissionDeniedListener() {
            @Override
            public void onDenied(List<String> permissionsDenied) {
                // Denied permissions are joined with commas, so two denials A and B show as "A,B".
                ToastUtils.toast("权限申请被拒绝:" + StringUtils.listToString(permissionsDenied, ","));
            }
        });

    }

    /**
     * Opens the package's launch activity; any exception thrown here moves gotoWhiteListSettingljc
     * on to its next candidate package.
     */
    public void showActivity(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * Opens an explicit component; FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity
     * context, and a missing component throws ActivityNotFoundException to the caller.
     */
    public void showActivity(String packageName, String activityDir, Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityDir));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检测手机厂商
     */
    public String checkPhoneFirm() {
        // The brand is lowercased so that values such as "HUAWEI" or "Honor" match; any brand not
        // listed returns "".
        String brand = Build.BRAND.toLowerCase();
        if (brand.equals("huawei") || brand.equals("honor")) {
            return "isHuawei";
        } else if (brand.equals("xiaomi") && Build.BRAND != null) {
            return "isXiaomi";
        } else if (brand.equals("oppo") && Build.BRAND != null) {
            return "isOppo";
        } else if (brand.equals("vivo") && Build.BRAND != null) {
            return "isVivo";
        } else if (brand.equals("meizu") && Build.BRAND != null) {
            return "isMeizu";
        } else if (brand.equals("samsung") && Build.BRAND != null) {
            return "isSamsung";
        } else if (brand.equals("letv") && Build.BRAND != null) {
            return "isLetv";
        } else if (brand.equals("smartisan") && Build.BRAND != null) {
            return "isSmartisan";
        }
        return "";
    }

    //跳转到国内厂商白名单页面
    public void gotoWhiteListSettingljc(Context context) {
        // Each branch calls checkPhoneFirm again and gets the same value; an unknown brand does
        // nothing, and an exception from a branch without a fallback, or from a last fallback,
        // reaches the caller.
        if (checkPhoneFirm().equals("isHuawei")) {
            try {
                // On Huawei the startup manager list is tried first, and the boot-start screen is
                // opened only if that throws.
                showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", context);
            } catch (Exception e) {
                showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", context);
            }
        } else if (checkPhoneFirm().equals("isXiaomi")) {
            showActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", context);
        } else if (checkPhoneFirm().equals("isOppo")) {
            try {
                // On Oppo four packages are tried in order, each failure falling through to the
                // next; a failure of the last one propagates.
                showActivity("com.coloros.phonemanager", context);
            } catch (Exception e) {
                try {
                    showActivity("com.oppo.safe", context);
                } catch (Exception e1) {
                    try {
                        showActivity("com.coloros.oppoguardelf", context);
                    } catch (Exception e2) {
                        showActivity("com.coloros.safecenter", context);
                    }
                }
            }
        } else if (checkPhoneFirm().equals("isVivo")) {
            showActivity("com.iqoo.secure", context);
        } else if (checkPhoneFirm().equals("isMeizu")) {
            showActivity("com.meizu.safe", context);
        } else if (checkPhoneFirm().equals("isSamsung")) {
            try {
                // On Samsung the "sm_cn" package is tried before "sm".
                showActivity("com.samsung.android.sm_cn", context);
            } catch (Exception e) {
                showActivity("com.samsung.android.sm", context);
            }
        } else if (checkPhoneFirm().equals("isLetv")) {
            showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", context);
        } else if (checkPhoneFirm().equals("isSmartisan")) {
            showActivity("com.smartisanos.security", context);
        }
    }

    //申请加入白名单
    public void requestIgnoreBatteryOptimizationsljc(Context context) {
        try {
            // The data URI has the form "package:" followed by this app's package name, which
            // tells the system which app to exempt; any failure is only printed.
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否已经添加到白名单
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isIgnoringBatteryOptimizationsljc(Context context) {
        // Returns false when the PowerManager service is unavailable.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isIgnoring = false;
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        Log.e("是否添加在白名单之中", isIgnoring + "");
        return isIgnoring;
    }

    /**
     * 是否应当初始化推送SDK
     */
    private boolean shouldInitPush() {
        // True only when the process name is exactly "com.xuexiang.xpage" or
        // "com.xuexiang.xpage:channel"; a null name gives false because equals(null) is false.
        String curProcessName = getCurrentProcessName(mWXSDKInstance.getContext());
        return "com.xuexiang.xpage".equals(curProcessName)
                || ("com.xuexiang.xpage" + ":channel").equals(curProcessName);
    }

    /**
     * 获取当前进程名
     */
    public String getCurrentProcessName(Context context) {
        // Scans the running processes for this pid and returns its name, or null when no entry
        // matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void initPush() {
        XPush.debug(false);
        // On API 26 and above a dispatcher bound to CustomPushReceiver is installed before
        // register() is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XPush.setIPushDispatcher(new Android26PushDispatcherImpl(CustomPushReceiver.class));
        }
        XPush.register();
    }

    /**
     * 初始化进程保活
     */
    private void initKeepLive(String title, String content, int mode) {
        // A context that is not an Activity throws ClassCastException here, which startService
        // catches and reports through errMsg.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        // A null title or content falls back to the default text.
        if (title == null) {
            title = "推送服务";
        }
        if (content == null) {
            content = "推送服务正在运行中...";
        }
        //开启保活服务，前台服务
        ForegroundNotification foregroundNotification = new ForegroundNotification(title, content,
                activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()),
                new ForegroundNotificationClickListener() {
                    @Override
                    public void onNotificationClick(Context context, Intent intent) {
                        // Tapping the notification relaunches this app by its own package name.
                        AppUtils.launchApp(AppUtils.getPackageName());
                    }
                }).setIsShow(true);
        // Mode 0 starts ENERGY and mode 1 starts ROGUE; any other value, such as 2, starts
        // nothing, raises no error and leaves msg unchanged.
        if (mode == 0) {
            KeepLive.startWork(WXEnvironment.getApplication(), KeepLive.RunMode.ENERGY, foregroundNotification,
                    new KeepLiveService() {

                        /**
                         * 服务运行中
                         */
                        @Override
                        public void onWorking() {
                            // Removing the task before posting it keeps at most one task pending,
                            // even when onWorking is called repeatedly.
                            msg = "省电模式 保活服务";
                            // (Re)starts the 5 s event loop.
                            handler.removeCallbacks(task);
                            handler.postDelayed(task, 1000 * 5);
                            Log.e("onLive", "onWorking");
                        }

                        /**
                         * 服务被销毁时调用
                         */
                        @Override
                        public void onStop() {
                            // Stops the event loop when the service is destroyed.
                            handler.removeCallbacks(task);
                            Log.e("xuexiang", "onStop");
                        }
                    });
        }
        if (mode == 1) {
            KeepLive.startWork(WXEnvironment.getApplication(), KeepLive.RunMode.ROGUE, foregroundNotification,
                    new KeepLiveService() {

                        /**
                         * 服务运行中
                         */
                        @Override
                        public void onWorking() {
                            // This follows the same steps as mode 0, but with the ROGUE label; the
                            // removal again prevents duplicate loops.
                            msg = "流氓模式 保活服务";
                            handler.removeCallbacks(task);
                            handler.postDelayed(task, 1000 * 5);
                            Log.e("onLive", "onWorking");
                        }

                        /**
                         * 服务被销毁时调用
                         */
                        @Override
                        public void onStop() {
                            Log.e("xuexiang", "onStop");
                            handler.removeCallbacks(task);
                        }
                    });
        }

    }
}
