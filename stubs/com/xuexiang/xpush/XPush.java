// Stand-in for the XPush push service (not served by a registry): records the dispatcher and the
// registration; no push server is reached.
package com.xuexiang.xpush;

import com.xuexiang.xpush.core.dispatcher.IPushDispatcher;

public final class XPush {
    private static IPushDispatcher sPushDispatcher;
    private static boolean sRegistered;

    /**
     * Ignored here; in XPush this switches debug logging.
     */
    public static void debug(boolean isDebug) {
    }

    public static void setIPushDispatcher(IPushDispatcher dispatcher) {
        sPushDispatcher = dispatcher;
    }

    public static IPushDispatcher getIPushDispatcher() {
        return sPushDispatcher;
    }

    public static void register() {
        sRegistered = true;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }
}
