// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that reports single taps (no zooming).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final int touchSlop;
    private OnPhotoTapListener photoTapListener;
    private float downX;
    private float downY;
    private boolean moved;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * No pinch or double-tap zoom here, unlike PhotoView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    if (photoTapListener != null) {
                        // Fractions of the view size, clamped to 0 to 1; PhotoView measures them
                        // against the displayed image instead.
                        photoTapListener.onPhotoTap(this, fraction(event.getX(), getWidth()),
                                fraction(event.getY(), getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moved = true;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float fraction(float pos, int size) {
        if (size <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, pos / size));
    }
}
