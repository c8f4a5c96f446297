// Stand-in for FlycoTabLayout (com.flyco.tablayout): scrollable row of text tabs that follows a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private int indicatorColor = Color.WHITE;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = 0xAAFFFFFF;
    private float textSizePx;
    private float underlineHeight;
    private int underlineColor = Color.WHITE;
    private boolean tabSpaceEqual;

    /**
     * Follows only page selection, so the indicator jumps; FlycoTabLayout also tracks page scroll
     * offsets and slides it.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    private final OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = tabsContainer.indexOfChild(v);
            if (index < 0) {
                return;
            }
            if (index != currentTab) {
                selectTab(index);
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                if (listener != null) {
                    listener.onTabSelect(index);
                }
            } else if (listener != null) {
                listener.onTabReselect(index);
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet only reaches super; FlycoTabLayout reads its tl_ attributes for colours and
     * sizes, which this stub ignores.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = Math.max(2, Math.round(2 * density));
        tabPadding = Math.round(10 * density);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * FlycoTabLayout also throws when the title count differs from the adapter's page count; this
     * stub accepts any count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        tabsContainer.removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(tabClick);
            tabsContainer.addView(tab);
        }
        currentTab = Math.max(0, Math.min(vp.getCurrentItem(), titles.length - 1));
        vp.addOnPageChangeListener(pageListener);
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    /**
     * Taken as pixels here, while FlycoTabLayout's setTextsize takes sp and converts it.
     */
    public void setTextsize(float px) {
        textSizePx = px;
        updateTabs();
    }

    /**
     * Pixels here; FlycoTabLayout converts this value from dp.
     */
    public void setUnderlineHeight(float px) {
        underlineHeight = px;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setTabSpaceEqual(boolean equal) {
        tabSpaceEqual = equal;
        updateTabs();
    }

    private void selectTab(int index) {
        if (index < 0 || index >= tabsContainer.getChildCount()) {
            return;
        }
        currentTab = index;
        updateTabs();
        View tab = tabsContainer.getChildAt(index);
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            LinearLayout.LayoutParams lp;
            if (tabSpaceEqual) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                tab.setPadding(0, 0, 0, 0);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tab.setPadding(tabPadding, 0, tabPadding, 0);
            }
            tab.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(underlineColor);
            int right = Math.max(tabsContainer.getWidth(), getScrollX() + getWidth());
            canvas.drawRect(0, height - underlineHeight, right, height, paint);
        }
        if (currentTab < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(currentTab);
            int left = tabsContainer.getLeft() + tab.getLeft();
            paint.setColor(indicatorColor);
            canvas.drawRect(left, height - indicatorHeight, left + tab.getWidth(), height, paint);
        }
    }
}
