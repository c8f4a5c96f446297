// Stand-in for multi-image-selector (me.nereo.multi_image_selector): lists the images in the Pictures folder; a tap returns one.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final List<File> images = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select image");

        // This stub reads no extras from the launching intent and only walks the public Pictures
        // folder on disk. The real library queries MediaStore and honours its select-mode,
        // select-count and show-camera extras.
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<String> labels = new ArrayList<String>();
        collectImages(root, "", labels);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single tap returns exactly one path at once. In multi-select mode the real
                // library instead gathers picks until the user confirms them.
                ArrayList<String> result = new ArrayList<String>();
                result.add(images.get(position).getAbsolutePath());
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        TextView empty = new TextView(this);
        empty.setText("No images");
        empty.setGravity(Gravity.CENTER);

        FrameLayout content = new FrameLayout(this);
        content.addView(listView);
        content.addView(empty);
        listView.setEmptyView(empty);
        setContentView(content);
    }

    /** Adds the image files under dir (sorted by name, sub-folders included); labels are paths relative to the root. */
    private void collectImages(File dir, String prefix, List<String> labels) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> sorted = new ArrayList<File>();
        Collections.addAll(sorted, files);
        Collections.sort(sorted);
        for (File f : sorted) {
            if (f.isDirectory()) {
                collectImages(f, prefix + f.getName() + "/", labels);
            } else if (isImage(f.getName())) {
                images.add(f);
                labels.add(prefix + f.getName());
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : IMAGE_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
