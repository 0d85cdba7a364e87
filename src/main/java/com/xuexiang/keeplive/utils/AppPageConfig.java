package com.xuexiang.keeplive.utils;

import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's pages for the page registry. The module shows no pages of its own, so the list is
 * empty.
 */
public class AppPageConfig {
    private static final AppPageConfig sInstance = new AppPageConfig();
    private final List<PageInfo> mPages = new ArrayList<>();

    public static AppPageConfig getInstance() {
        return sInstance;
    }

    /**
     * Returns the list itself, not a copy. Nothing in this module adds to it.
     */
    public List<PageInfo> getPages() {
        return mPages;
    }
}
