// Stand-in for the XPush library (not served by a registry): sends push messages to one receiver
// class by an explicit broadcast.
package com.xuexiang.xpush.core.dispatcher.impl;

import android.content.Context;
import android.content.Intent;

import com.xuexiang.xpush.core.dispatcher.IPushDispatcher;

public class Android26PushDispatcherImpl implements IPushDispatcher {
    private final Class<?> mReceiverClass;

    public Android26PushDispatcherImpl(Class<?> receiverClass) {
        mReceiverClass = receiverClass;
    }

    @Override
    public void dispatch(Context context, Intent intent) {
        context.sendBroadcast(new Intent(intent).setClass(context, mReceiverClass));
    }
}
