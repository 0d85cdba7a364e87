/*
 * Holds the fixed content of the foreground notification and the listener for clicks on it.
 * KeepLiveWorkService reads both when it builds the notification and when a click comes in. Only
 * the shown flag can change after construction, through the chaining setter.
 */
package com.xuexiang.keeplive.config;

/**
 * The foreground service's notification: its title, description and icon, whether it is shown,
 * and what a click on it does.
 */
public class ForegroundNotification {
    private final String title;
    private final String description;
    private final int iconRes;
    /**
     * May be null; the service then ignores clicks.
     */
    private final ForegroundNotificationClickListener foregroundNotificationClickListener;
    /**
     * False by default, so the service calls startForeground only after setIsShow(true).
     */
    private boolean isShow;

    public ForegroundNotification(String title, String description, int iconRes,
                                  ForegroundNotificationClickListener foregroundNotificationClickListener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.foregroundNotificationClickListener = foregroundNotificationClickListener;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ForegroundNotification setIsShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isShow() {
        return isShow;
    }

    public ForegroundNotificationClickListener getForegroundNotificationClickListener() {
        return foregroundNotificationClickListener;
    }
}
