// Stand-in for the XAOP library (not served by a registry): keeps the permission-denied listener.
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.util.PermissionUtils;

public final class XAOP {
    private static PermissionUtils.OnPermissionDeniedListener sOnPermissionDeniedListener;

    /**
     * In this stub init does nothing, unlike XAOP's.
     */
    public static void init(Application application) {
    }

    public static void debug(boolean isDebug) {
    }

    public static void setOnPermissionDeniedListener(PermissionUtils.OnPermissionDeniedListener listener) {
        sOnPermissionDeniedListener = listener;
    }
}
