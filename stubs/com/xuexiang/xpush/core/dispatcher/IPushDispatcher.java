// Stand-in for the XPush library (not served by a registry): hands a push message on.
package com.xuexiang.xpush.core.dispatcher;

import android.content.Context;
import android.content.Intent;

public interface IPushDispatcher {
    void dispatch(Context context, Intent intent);
}
