package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /** Turns the network off or back on. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The reload button of a LoadingDataTip. */
    public static Button reloadButton(ViewGroup tip) {
        for (int i = 0; i < tip.getChildCount(); i++) {
            if (tip.getChildAt(i) instanceof Button) {
                return (Button) tip.getChildAt(i);
            }
        }
        return null;
    }

    /** Pulls to refresh: the listener is held in the support library's private field "mListener". */
    public static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Sets entries (key, value, ...) of a page's config, its field "map", and lays out its title bar again. */
    @SuppressWarnings("unchecked")
    public static void retop(Fragment page, String... entries) throws Exception {
        Field map = page.getClass().getDeclaredField("map");
        map.setAccessible(true);
        for (int i = 0; i < entries.length; i += 2) {
            ((Map<String, String>) map.get(page)).put(entries[i], entries[i + 1]);
        }
        Method initTop = page.getClass().getDeclaredMethod("initTop");
        initTop.setAccessible(true);
        initTop.invoke(page);
    }

    /** The activity started last (by any activity of the app), or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
