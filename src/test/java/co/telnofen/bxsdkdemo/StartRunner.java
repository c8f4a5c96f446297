/*
 * Renders the first screen of a launcher activity with native graphics, prints every visible
 * non-empty text in tree order and saves a PNG of the window under target. Each test method only
 * picks the activity class; show builds it, runs pending looper work, walks the view tree and
 * draws the decor view into a bitmap of its size.
 */
package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a launcher activity in Robolectric, prints the texts on its first screen and saves a picture of it
 * to target/&lt;Activity&gt;.png. Run: mvn -B test -Dtest='StartRunner#mainAty' (or #main2Aty).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Test
    public void mainAty() throws Exception {
        show(MainAty.class);
    }

    @Test
    public void main2Aty() throws Exception {
        show(Main2Aty.class);
    }

    private void show(Class<? extends Activity> cls) throws Exception {
        // setup takes the activity through create, start, resume and becoming visible, so the
        // decor view is laid out before it is measured below.
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Running the looper first lets posted work, such as fragment commits and data loading,
        // reach the screen before it is captured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, which must be non-zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so running from the module root writes
        // into its target folder.
        String file = "target/" + cls.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private void print(View view) {
        // A view that is not shown is skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        // Views with empty text are left out so only what a user would read is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
