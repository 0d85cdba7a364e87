// Stand-in for the XUtil library's AppUtils (not served by a registry).
package com.xuexiang.xutil.app;

import android.content.Intent;

import com.xuexiang.xutil.XUtil;

public final class AppUtils {
    public static void launchApp(String packageName) {
        Intent intent = XUtil.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            XUtil.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static String getPackageName() {
        return XUtil.getContext().getPackageName();
    }
}
