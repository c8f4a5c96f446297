// Stand-in for AutoLayout (com.zhy.autolayout): converts design pixels to screen pixels.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public final class AutoUtils {
    /** Roots already scaled by autoSize (weak, so views can still be collected). */
    private static final Map<View, Boolean> SCALED = new WeakHashMap<View, Boolean>();

    private AutoUtils() {
    }

    /** designPx * screenWidth / designWidth; unchanged when the config has no sizes. */
    public static int getPercentWidthSize(int designPx) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return scale(designPx, c.getScreenWidth(), c.getDesignWidth());
    }

    /** designPx * screenHeight / designHeight; unchanged when the config has no sizes. */
    public static int getPercentHeightSize(int designPx) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return scale(designPx, c.getScreenHeight(), c.getDesignHeight());
    }

    private static int scale(int designPx, int screen, int design) {
        if (screen <= 0 || design <= 0) {
            return designPx;
        }
        return (int) ((long) designPx * screen / design);
    }

    /** Scales sizes, margins, paddings and text sizes of the tree by the width ratio, once per root. */
    public static void autoSize(View root) {
        if (root == null || SCALED.containsKey(root)) {
            return;
        }
        SCALED.put(root, Boolean.TRUE);
        scaleTree(root);
    }

    private static void scaleTree(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                // Heights are scaled here by the width ratio. Real AutoLayout, with its default
                // settings, scales a height against the design height instead.
                lp.height = getPercentWidthSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
                mlp.topMargin = getPercentWidthSize(mlp.topMargin);
                mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
                mlp.bottomMargin = getPercentWidthSize(mlp.bottomMargin);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentWidthSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentWidthSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            AutoLayoutConifg c = AutoLayoutConifg.getInstance();
            if (c.getScreenWidth() > 0 && c.getDesignWidth() > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * c.getScreenWidth() / c.getDesignWidth());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!SCALED.containsKey(child)) {
                    scaleTree(child);
                }
            }
        }
    }
}
