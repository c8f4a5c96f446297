// Stand-in for multi-image-selector (me.nereo.multi_image_selector): builder that starts MultiImageSelectorActivity.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private boolean showCamera = true;
    private int maxCount = 9;
    private int mode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> originList;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        maxCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        originList = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        if (originList != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, originList);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
