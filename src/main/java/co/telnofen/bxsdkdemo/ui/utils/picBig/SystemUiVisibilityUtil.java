/*
 * enter hides the status and navigation bars in non-sticky immersive mode; exit clears every flag
 * so both bars show again.
 */
package co.telnofen.bxsdkdemo.ui.utils.picBig;

import android.app.Activity;
import android.view.View;

public class SystemUiVisibilityUtil {
    // 隐藏状态栏和导航栏
    public static void enter(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // 显示状态栏和导航栏
    public static void exit(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
