package com.xuexiang.keeplive.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the push messages that the push dispatcher sends to it, and logs them.
 */
public class CustomPushReceiver extends BroadcastReceiver {
    private static final String TAG = "CustomPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs at error level under the tag CustomPushReceiver, including the extras.
        Log.e(TAG, "onReceive: " + intent.getAction() + " " + intent.getExtras());
    }
}
