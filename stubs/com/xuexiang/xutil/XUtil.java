// Stand-in for the XUtil library (not served by a registry): keeps the application context.
package com.xuexiang.xutil;

import android.content.Context;

public final class XUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Ignored here; in XUtil this switches logging.
     */
    public static void debug(boolean isDebug) {
    }

    public static Context getContext() {
        return sContext;
    }
}
