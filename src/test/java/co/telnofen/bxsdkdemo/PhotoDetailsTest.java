/*
 * Checks the photo viewer PhotoDetails: its page counter, the page chosen by the "key" extra, and
 * the pull-down gesture that either springs back or closes the viewer. Gestures are synthesized as
 * MotionEvents sent to the pull layout, and the spring-back is driven by drawing frames, because
 * Robolectric neither draws nor runs computeScroll by itself. The drag helper samples the
 * background alpha and the picture top while the finger is still down, so the assertions see the
 * dragged state before release.
 */
package co.telnofen.bxsdkdemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.model_page_3.PhotoDetails;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Job 6: the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailsTest {
    @Test
    public void postImageOpensViewerAndBackCloses() {
        PhotoDetails aty = fromCommunity();
        // The counter reads position plus one over the page count, so a single image gives "1/1".
        assertEquals("1/1", index(aty));
        assertEquals(0, ((ViewPager) aty.findViewById(R.id.viewpager)).getCurrentItem());
        aty.findViewById(R.id.imgv_back).performClick();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void pagesFromKey() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetails.class);
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg")));
        // The key is a string; "1" selects the second of the two pages, which the counter shows as
        // "2/2".
        intent.putExtra("key", "1");
        PhotoDetails aty = Ui.start(PhotoDetails.class, intent);
        ViewPager pager = aty.findViewById(R.id.viewpager);
        assertEquals("2/2", index(aty));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // The counter is updated from a page-change callback, so the looper is run before reading
        // it.
        Ui.idle();
        assertEquals("1/2", index(aty));
    }

    @Test
    public void shortPullSpringsBack() {
        PhotoDetails aty = fromCommunity();
        ViewGroup pull = aty.findViewById(R.id.pull_back_layout);
        // the finger first covers the touch slop, then the picture moves
        int[] pulled = drag(aty, pull.getHeight() / 10);
        // While dragging, the background fades below full alpha and the picture moves by less than
        // the finger did, because the first part of the move is spent covering the touch slop.
        assertTrue(pulled[0] < 255);
        assertTrue(pulled[1] > 0 && pulled[1] < pull.getHeight() / 10);
        frames(aty, 1000); // the settle animation runs in computeScroll, i.e. when frames are drawn
        assertFalse(aty.isFinishing());
        // After the settle frames the picture is back at the top and the background fully opaque,
        // and the activity is still open.
        assertEquals(0, pull.getChildAt(0).getTop());
        assertEquals(255, ((ColorDrawable) aty.findViewById(R.id.background).getBackground()).getAlpha());
    }

    @Test
    public void longPullCloses() {
        PhotoDetails aty = fromCommunity();
        ViewGroup pull = aty.findViewById(R.id.pull_back_layout);
        // A pull of seven tenths of the height moves the picture past one sixth of it, and
        // releasing there finishes the viewer.
        int[] pulled = drag(aty, pull.getHeight() * 7 / 10);
        assertTrue(pulled[0] < 255);
        assertTrue(pulled[1] > pull.getHeight() / 6);
        assertTrue(aty.isFinishing());
    }

    private static PhotoDetails fromCommunity() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the first inner page of the community tab and its post list.
        RecyclerView posts = Ui.tab(Ui.mainAty(), "page_model_3").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView().findViewById(R.id.recyclerview2);
        // Tapping the first post's image records the viewer's start intent, which Ui.next then
        // hands to Ui.start.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgv_01).performClick();
        return Ui.start(PhotoDetails.class, Ui.next());
    }

    private static String index(PhotoDetails aty) {
        return ((TextView) aty.findViewById(R.id.tv_index)).getText().toString();
    }

    /** Drags down by dy in 10 moves 50 ms apart, pauses, releases; returns background alpha and picture top before release. */
    private static int[] drag(PhotoDetails aty, int dy) {
        View pull = aty.findViewById(R.id.pull_back_layout);
        // The view must be laid out; with zero height every derived coordinate below would be
        // zero.
        assertTrue(pull.getHeight() > 0);
        float x = pull.getWidth() / 2f;
        // Starting a quarter of the way down leaves room below for a pull of up to three quarters
        // of the height.
        float y = pull.getHeight() / 4f;
        // Every event shares this down time, so the view sees one continuous gesture.
        long down = SystemClock.uptimeMillis();
        send(pull, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            Ui.idleFor(50);
            // Move i lands at i tenths of dy, e.g. dy 100 gives moves at y+10, y+20, ... y+100,
            // each 50 ms after the last.
            send(pull, down, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
        }
        // The samples are read after this pause but before the up event, so they capture the held
        // position and not the outcome of the release.
        Ui.idleFor(500);
        int[] pulled = {((ColorDrawable) aty.findViewById(R.id.background).getBackground()).getAlpha(),
                ((ViewGroup) pull).getChildAt(0).getTop()};
        send(pull, down, MotionEvent.ACTION_UP, x, y + dy);
        // Running the looper lets the release's posted work, such as finishing, take effect before
        // the caller asserts.
        Ui.idle();
        return pulled;
    }

    /** Robolectric draws no frames by itself: draws the window every 16 ms. */
    private static void frames(PhotoDetails aty, long millis) {
        View root = aty.getWindow().getDecorView();
        // The bitmap matches the decor view's size, which must be non-zero, i.e. the window must
        // already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw per 16 ms of idle time, so 1000 ms gives 63 frames (t = 0, 16, ..., 992), each
        // letting the scroller advance.
        for (long t = 0; t < millis; t += 16) {
            Ui.idleFor(16);
            root.draw(canvas);
        }
    }

    private static void send(View view, long downTime, int action, float x, float y) {
        // Meta state 0 means no modifier keys; the event goes back to the pool once dispatch
        // returns, so it is not reused.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
