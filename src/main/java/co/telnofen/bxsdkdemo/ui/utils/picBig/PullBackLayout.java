/*
 * Frame layout whose child can be dragged only vertically through ViewDragHelper, reporting start,
 * progress, cancel and completion to a Callback. On release the child either stays put and
 * completion is reported, or it is animated back to the top, driven frame by frame from
 * computeScroll.
 */
package co.telnofen.bxsdkdemo.ui.utils.picBig;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 上下拖动图片，拖得够远或快速甩动则关闭
 */
public class PullBackLayout extends FrameLayout {
    private final ViewDragHelper dragger;
    private Callback callback;

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragger = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragger.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragger.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling child one step and asks for another frame until it
        // arrives.
        if (dragger.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Horizontal position held at 0, so the child moves only up or down.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper take vertical drags that start on clickable
            // children.
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) {
                callback.onPullStart();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null && getHeight() > 0) {
                // Distance as a fraction of height, capped at 1, e.g. top -300 in a 1200 px layout
                // gives 0.25; up and down count alike.
                callback.onPull(Math.min(1f, Math.abs(top) / (float) getHeight()));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // e.g. in a 1200 px layout the child must be more than 200 px from the top; a fast
            // enough vertical fling also counts.
            boolean far = Math.abs(releasedChild.getTop()) > getHeight() / 6;
            boolean fling = Math.abs(yvel) > dragger.getMinVelocity() * 10;
            if (far || fling) {
                if (callback != null) {
                    callback.onPullComplete();
                }
            } else {
                if (callback != null) {
                    callback.onPullCancel();
                }
                dragger.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
