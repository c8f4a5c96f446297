/*
 * Covers ReleaseAty, the post composer opened from the community tab when a user name is stored:
 * cancel, the empty-text check, the delayed submit with its progress dialog, and the
 * pick-show-delete cycle of an attached image. Image picking runs through the real selector
 * activity: the test starts it from the captured for-result intent, taps a list row, and feeds its
 * result back to ReleaseAty by hand. Glide loads images off the main thread, so loaded polls the
 * view and runs the looper until a drawable arrives.
 */
package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.PhotoDetails;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.ReleaseAty;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: releasing a post. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    @Test
    public void cancelCloses() {
        ReleaseAty aty = open();
        aty.findViewById(R.id.tv_cancel).performClick();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void okNeedsTextThenSubmits() {
        ReleaseAty aty = open();
        // With the text empty, OK shows a toast and keeps the composer open.
        aty.findViewById(R.id.tv_ok).performClick();
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(aty.isFinishing());

        ((EditText) aty.findViewById(R.id.edit_02)).setText("今天去爬山");
        aty.findViewById(R.id.tv_ok).performClick();
        // A valid submit shows a progress dialog and finishes only later; 1600 ms of idle time
        // covers that delay, after which the toast, the dismissal and the finish have all
        // happened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        assertFalse(aty.isFinishing());
        Ui.idleFor(1600);
        assertEquals("已提交审核！", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertTrue(aty.isFinishing());
    }

    @Test
    public void pickShowAndDeleteImage() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // An 8x8 PNG is written with the JVM's ImageIO into the public Pictures directory, giving
        // the selector exactly one image to list.
        dir.mkdirs();
        File image = new File(dir, "a.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        ReleaseAty aty = open();
        ImageView img = aty.findViewById(R.id.imgv_01);
        View delete = aty.findViewById(R.id.relay_delete);
        // The preview stays hidden until an image is chosen.
        assertEquals(View.GONE, img.getVisibility());

        aty.findViewById(R.id.imgv_paizhao).performClick();
        // The for-result start is only recorded; the selector is then built from that same intent.
        Intent pick = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Activity selector = Ui.start(MultiImageSelectorActivity.class, pick);
        ViewGroup content = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // The selector is expected to lay out a ListView as the first child of its content root's
        // first child; a different layout breaks these casts.
        ListView list = (ListView) content.getChildAt(0);
        assertEquals("a.png", ((TextView) list.getChildAt(0)).getText().toString());
        // Choosing the row finishes the selector with its result set.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(selector.isFinishing());
        // The selector's result code and data are delivered to ReleaseAty by hand, tied to the
        // original request intent, since nothing links the two activities automatically.
        shadowOf(aty).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Ui.idle();
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertNotNull(loaded(img));

        // Tapping the preview opens the viewer with a one-item list holding the file's absolute
        // path and key "0", the first page.
        img.performClick();
        Intent photo = Ui.next();
        assertEquals(PhotoDetails.class.getName(), photo.getComponent().getClassName());
        assertEquals(Arrays.asList(image.getAbsolutePath()), photo.getStringArrayListExtra("data"));
        assertEquals("0", photo.getStringExtra("key"));
        PhotoDetails details = Ui.start(PhotoDetails.class, photo);
        assertNotNull(loaded((ImageView) details.findViewById(R.id.photo_touch_iv)));

        // Delete hides both the preview and its delete control.
        delete.performClick();
        assertEquals(View.GONE, img.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());
    }

    /** Glide decodes on its own threads: waits up to 5 s for the image to reach the view. */
    private static Drawable loaded(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, i.e. about 5 s; the loop stops as soon as the view holds a
        // drawable and returns null if none arrived.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            // Running the looper lets the main-thread part of the load set the drawable on the
            // view.
            Ui.idle();
        }
        return view.getDrawable();
    }

    /** Logged in, the community page's right image opens it. */
    private static ReleaseAty open() {
        // The stored user name is what opens the composer here, instead of a login screen.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "userName", "tom");
        Ui.tab(Ui.mainAty(), "page_model_3").getView().findViewById(R.id.img_r).performClick();
        Intent intent = Ui.next();
        // The tap must start ReleaseAty itself, not another activity.
        assertEquals(ReleaseAty.class.getName(), intent.getComponent().getClassName());
        return Ui.start(ReleaseAty.class, intent);
    }
}
