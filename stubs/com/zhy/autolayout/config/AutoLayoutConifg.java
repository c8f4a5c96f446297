// Stand-in for AutoLayout (com.zhy.autolayout): holds the screen size and the design size from the manifest meta-data.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * One shared instance; init(Context) stores the display's pixel size and reads design_width and
 * design_height from manifest meta-data, leaving each at 0 when missing or unreadable.
 */
public final class AutoLayoutConifg {
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        designWidth = 0;
        designHeight = 0;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidth = meta.getInt(KEY_DESIGN_WIDTH, 0);
                designHeight = meta.getInt(KEY_DESIGN_HEIGHT, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep 0: sizes are then used unscaled
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }
}
