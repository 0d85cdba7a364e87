package com.xuexiang.keeplive.whitelist;

import android.content.Context;
import android.content.Intent;

/**
 * 白名单界面跳转包装: the intent of one system whitelist screen.
 */
public class WhiteListIntentWrapper {
    private final Intent mIntent;

    public WhiteListIntentWrapper(Intent intent) {
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Opens the screen; a device where nothing handles it opens nothing.
     */
    public void startActivitySafely(Context context) {
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
