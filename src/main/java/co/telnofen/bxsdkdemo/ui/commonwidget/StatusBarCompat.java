/*
 * Colors the status bar only on Android 5.0 (API 21) and later, where Window.setStatusBarColor
 * exists; older versions keep their default color.
 */
package co.telnofen.bxsdkdemo.ui.commonwidget;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
