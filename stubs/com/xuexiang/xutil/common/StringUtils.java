// Stand-in for the XUtil library's StringUtils (not served by a registry).
package com.xuexiang.xutil.common;

import java.util.List;

public final class StringUtils {
    public static String listToString(List<String> list, String separator) {
        return list == null ? "" : String.join(separator, list);
    }
}
