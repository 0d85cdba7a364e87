// Stand-in for the XPage library (not served by a registry): keeps the pages that the app registers.
package com.xuexiang.xpage;

import android.app.Application;

import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public final class PageConfig {
    private static final PageConfig sInstance = new PageConfig();
    private PageConfiguration mPageConfiguration;
    private final List<PageInfo> mPages = new ArrayList<>();

    public static PageConfig getInstance() {
        return sInstance;
    }

    public PageConfig setPageConfiguration(PageConfiguration pageConfiguration) {
        mPageConfiguration = pageConfiguration;
        return this;
    }

    /**
     * In this stub the tag is ignored and nothing turns on, unlike XPage's debug call, which
     * enables its page logging.
     */
    public PageConfig debug(String tag) {
        return this;
    }

    public PageConfig enableWatcher(boolean enable) {
        return this;
    }

    public void init(Application application) {
        mPages.clear();
        mPages.addAll(mPageConfiguration.registerPages(application));
    }
}
