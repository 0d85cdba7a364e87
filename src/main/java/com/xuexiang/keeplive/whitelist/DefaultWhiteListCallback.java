/*
 * Shows a confirm dialog built from the package name and description given to init, then opens the
 * whitelist intent held by a WhiteListIntentWrapper. Three overloads take an Activity, a Context
 * or a Fragment. The Fragment overload, and the Context overload when its context is an Activity,
 * end in the Activity overload. Any other Context skips the dialog and opens the screen directly.
 * init has to come first, since the dialog text uses its values.
 */
package com.xuexiang.keeplive.whitelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Asks the user in a dialog before it opens the system whitelist screen.
 */
public class DefaultWhiteListCallback implements IWhiteListCallback {
    /**
     * Both fields are null until init; the message would then contain the text "null".
     */
    private String mPackageName;
    private String mDescription;

    @Override
    public void init(@NonNull String packageName, @NonNull String description) {
        mPackageName = packageName;
        mDescription = description;
    }

    @Override
    public void showWhiteList(@NonNull final Activity activity, @NonNull final WhiteListIntentWrapper wrapper) {
        new AlertDialog.Builder(activity)
                .setTitle("需要加入白名单")
                .setMessage(mDescription + "需要" + mPackageName + "在后台持续运行，请将它加入白名单")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the positive button. Cancel just dismisses the dialog, so
                        // nothing opens.
                        wrapper.startActivitySafely(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void showWhiteList(@NonNull Context context, @NonNull WhiteListIntentWrapper wrapper) {
        // An application or service context cannot host a dialog, so the screen is opened at once.
        if (context instanceof Activity) {
            showWhiteList((Activity) context, wrapper);
        } else {
            // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK. The flag
            // is added to the wrapper's own intent.
            wrapper.getIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            wrapper.startActivitySafely(context);
        }
    }

    @Override
    public void showWhiteList(@NonNull Fragment fragment, @NonNull WhiteListIntentWrapper wrapper) {
        // Uses the fragment's host activity, so the dialog shows there.
        showWhiteList(fragment.getActivity(), wrapper);
    }
}
