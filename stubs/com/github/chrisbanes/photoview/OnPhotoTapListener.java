// Stand-in for PhotoView (com.github.chrisbanes.photoview): tap callback with the tap position as fractions.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
