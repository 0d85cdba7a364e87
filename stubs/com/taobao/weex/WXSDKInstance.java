// Stand-in for Weex's WXSDKInstance (not served by a registry): one page on a context; global
// events go to the one listener that the host sets.
package com.taobao.weex;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class WXSDKInstance {
    private final Context mContext;
    public BiConsumer<String, Map<String, Object>> globalEventListener;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Weex sends these to the page's script.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (globalEventListener != null) {
            globalEventListener.accept(eventName, params);
        }
    }
}
