// Stand-in for the XAOP library's PermissionUtils (not served by a registry).
package com.xuexiang.xaop.util;

import java.util.List;

public final class PermissionUtils {
    public interface OnPermissionDeniedListener {
        void onDenied(List<String> permissionsDenied);
    }
}
