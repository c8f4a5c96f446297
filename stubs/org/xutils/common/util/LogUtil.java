// Stand-in for xUtils (org.xutils): error logging through android.util.Log.
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "xUtils";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
