/*
 * Only forwards the three support DrawerLayout constructors and adds no behaviour, giving layouts
 * a class under this package.
 */
package co.telnofen.bxsdkdemo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Main2Aty 的侧滑菜单
 */
public class DrawerLayout extends android.support.v4.widget.DrawerLayout {
    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
