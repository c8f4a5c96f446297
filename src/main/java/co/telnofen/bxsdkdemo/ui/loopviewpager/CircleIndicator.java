/*
 * Row of dots, one per adapter page, that marks the current page of a ViewPager; setViewPager
 * builds the dots and registers a page listener that repaints them through select.
 */
package co.telnofen.bxsdkdemo.ui.loopviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播图的圆点指示器，每页一个圆点
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Needs the pager's adapter to be set first; each call rebuilds the dots but registers one
     * more listener on the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        // 8 dp in pixels, e.g. 16 px at density 2, with an 8 px margin on every side, so
        // neighbouring dots sit 16 px apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white, the rest white at half alpha.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackgroundDrawable(dot);
            getChildAt(i).setSelected(i == position);
        }
    }
}
