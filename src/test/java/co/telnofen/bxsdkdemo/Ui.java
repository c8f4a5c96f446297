package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the app the way a user does. */
public class Ui {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static MainAty mainAty() {
        return start(MainAty.class, null);
    }

    /** Taps the bottom tab whose "web_url" in app.json is webUrl and returns the page shown. */
    public static Fragment tab(MainAty aty, String webUrl) {
        List<Map<String, String>> main = JSONUtils.parseKeyAndValueToMapList(
                JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("app.json", aty)).get("main"));
        for (int i = 0; i < main.size(); i++) {
            if (webUrl.equals(main.get(i).get("web_url"))) {
                ((ViewGroup) aty.findViewById(R.id.linlay_bottom)).getChildAt(i).performClick();
            }
        }
        idle();
        return aty.getSupportFragmentManager().findFragmentById(R.id.fralay_content);
    }

    public static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The activity started last (by any activity of the app), or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
