/*
 * Checks the tabbed text list page: its title and tab strip, the rows of the first tab's list,
 * which rows open MyWeb, and that pull-to-refresh ends by itself. Rows are tapped through
 * Ui.click, which runs the looper after the tap, and Ui.next pops the recorded start intent, or
 * returns null when a tap started nothing. The refresh is fired through Ui.pullToRefresh, which
 * calls the layout's private listener instead of performing a gesture.
 */
package co.telnofen.bxsdkdemo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.MyWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 8: tabbed text lists (page_model_4). */
@RunWith(RobolectricTestRunner.class)
public class TextListTest {
    @Test
    public void tabsOfRowsOpenMyWebAndRefreshStops() throws Exception {
        Fragment page = Ui.tab(Ui.mainAty(), "page_model_4");
        View root = page.getView();
        assertEquals("消息", text(root, R.id.tv_01));
        // The tab strip is the first child of tl_7, with one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_7)).getChildAt(0);
        String[] titles = {"通知", "活动", "公告"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }

        // The first inner page, found by the FragmentPagerAdapter tag for position 0, holds the
        // list and the refresh layout.
        View details = page.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
        RecyclerView list = details.findViewById(R.id.recyclerview2);
        // Three rows in the first tab; only the first two are checked by text.
        assertEquals(3, list.getAdapter().getItemCount());
        View row0 = list.findViewHolderForAdapterPosition(0).itemView;
        View row1 = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("系统升级公告", text(row0, R.id.tv_name));
        assertEquals("2024-05-01", text(row0, R.id.tv_time));
        assertEquals("五一假期安排", text(row1, R.id.tv_name));
        assertEquals("2024-04-28", text(row1, R.id.tv_time));

        // The second row opens MyWeb with its own notice URL, a fixed detail title and the same
        // style extras as the tabbed web pages.
        Ui.click(list, 1);
        Intent intent = Ui.next();
        assertEquals(MyWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.example.com/notice/2", intent.getStringExtra("url"));
        assertEquals("消息详情", intent.getStringExtra("title"));
        assertEquals("0", intent.getStringExtra("webcover_h"));
        assertEquals("88", intent.getStringExtra("webtitle_h"));
        assertEquals("32", intent.getStringExtra("text_size"));
        assertEquals("#FFFFFF", intent.getStringExtra("text_color"));
        assertEquals("#3F51B5", intent.getStringExtra("text_bg"));
        assertEquals("消息详情", text(Ui.start(MyWeb.class, intent).getWindow().getDecorView(), R.id.tv_title));

        // Tapping the third row starts no activity.
        Ui.click(list, 2);
        assertNull(Ui.next());

        SwipeRefreshLayout refresh = details.findViewById(R.id.swipeRefreshLayout);
        // Refreshing is set on before the listener is called, so the check right after sees it on;
        // 5 s of idle time must be enough for the page to turn it off.
        Ui.pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        Ui.idleFor(5000);
        assertFalse(refresh.isRefreshing());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
