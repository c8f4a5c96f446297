/*
 * Stores the application Context in a static field when the process starts and initialises
 * AutoLayout with this application; getContext returns null until onCreate has run.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.app.Application;
import android.content.Context;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AutoLayoutConifg.getInstance().init(this);   // 读取设计稿尺寸和屏幕尺寸
    }

    public static Context getContext() {
        return context;
    }
}
