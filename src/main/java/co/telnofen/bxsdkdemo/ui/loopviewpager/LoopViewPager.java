/*
 * ViewPager that, while looping is on and it is attached, moves forward one page every 3000 ms and
 * wraps from the last page to the first.
 */
package co.telnofen.bxsdkdemo.ui.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager，最后一页之后回到第一页
 */
public class LoopViewPager extends ViewPager {
    private static final int DELAY = 3000;
    private boolean looperPic;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 0) {
                // e.g. with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // Reposts even when there is no adapter, so the timer keeps running until removed.
            postDelayed(this, DELAY);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        // Removing first keeps repeated calls from starting a second chain of callbacks.
        removeCallbacks(next);
        if (looperPic) {
            postDelayed(next, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLooperPic(looperPic);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
