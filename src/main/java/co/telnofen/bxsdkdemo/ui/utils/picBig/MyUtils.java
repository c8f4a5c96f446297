/*
 * Returns the first child of the activity's content frame, which is the root of the layout set
 * with setContentView, or null before any content is set.
 */
package co.telnofen.bxsdkdemo.ui.utils.picBig;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class MyUtils {
    // Activity 内容区的根布局
    public static View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
