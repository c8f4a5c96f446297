// Stand-in for multi-image-selector (me.nereo.multi_image_selector): builder that starts MultiImageSelectorActivity.
// The stand-in always picks a single image without a camera, as the app's only caller asks, so the options are not kept.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    public MultiImageSelector count(int count) {
        return this;
    }

    public MultiImageSelector single() {
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        return this;
    }

    /**
     * No extras are sent, unlike the library, which passes the options.
     */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
