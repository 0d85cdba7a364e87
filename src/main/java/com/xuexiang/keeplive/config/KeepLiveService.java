package com.xuexiang.keeplive.config;

/**
 * 保活服务的回调
 */
public interface KeepLiveService {

    /**
     * 服务运行中
     */
    void onWorking();

    /**
     * 服务被销毁时调用
     */
    void onStop();
}
