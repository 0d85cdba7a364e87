package com.xuexiang.keeplive.whitelist;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Contract for opening a system whitelist screen. Implementations receive the package name and
 * description through init, and overloads accept an Activity, Context or support Fragment as the
 * launch source.
 */
public interface IWhiteListCallback {

    /**
     * 初始化
     *
     * @param packageName 包名
     * @param description 描述
     */
    void init(@NonNull String packageName, @NonNull String description);

    /**
     * 显示系统白名单界面
     *
     * @param activity 上下文
     * @param wrapper  白名单界面跳转包装
     */
    void showWhiteList(@NonNull Activity activity, @NonNull WhiteListIntentWrapper wrapper);

    /**
     * 显示系统白名单界面
     *
     * @param context 上下文
     * @param wrapper 白名单界面跳转包装
     */
    void showWhiteList(@NonNull Context context, @NonNull WhiteListIntentWrapper wrapper);

    /**
     * 显示系统白名单界面
     *
     * @param fragment 上下文
     * @param wrapper  白名单界面跳转包装
     */
    void showWhiteList(@NonNull Fragment fragment, @NonNull WhiteListIntentWrapper wrapper);
}
