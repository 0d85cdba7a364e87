/*
 * Holds custom permission names as string constants in the nested permission class, so other code
 * can refer to each permission by field instead of repeating its literal text.
 */
package com.pelderen.fs;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.pelderen.fs.permission.C2D_MESSAGE";

        public static final String MESSAGE = "com.pelderen.fs.push.permission.MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.pelderen.fs.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.pelderen.fs.permission.PROCESS_PUSH_MSG";
        public static final String fs = "getui.permission.GetuiService.com.pelderen.fs";
    }
}
