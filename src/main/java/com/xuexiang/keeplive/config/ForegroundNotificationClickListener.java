package com.xuexiang.keeplive.config;

import android.content.Context;
import android.content.Intent;

/**
 * 前台服务通知点击事件
 */
public interface ForegroundNotificationClickListener {

    /**
     * 通知被点击
     *
     * @param context 上下文
     * @param intent  点击的意图
     */
    void onNotificationClick(Context context, Intent intent);
}
