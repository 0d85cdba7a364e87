// Stand-in for Weex's WXEnvironment (not served by a registry): the host sets the application.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
