/*
 * Robolectric test of MainAty's home page. It covers a looping banner that advances every 3000 ms
 * with a matching dot indicator, a horizontal list, a four-column icon grid, and pull-to-refresh
 * that ends on its own within 5000 ms. Items with a url open MyWeb with their title and style
 * extras; items without one start nothing.
 */
package co.telnofen.bxsdkdemo;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.loopviewpager.CircleIndicator;
import co.telnofen.bxsdkdemo.ui.loopviewpager.LoopViewPager;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2: the home page (page_model.json). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void bannerListsAndIconsOpenTheirPages() throws Exception {
        MainAty aty = Ui.mainAty();
        LoopViewPager banner = aty.findViewById(R.id.item_viewpager);
        CircleIndicator dots = aty.findViewById(R.id.item_indicator);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // the banner pages by itself, back to the first after the last
        Ui.idleFor(3000);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        Ui.idleFor(3000);
        assertEquals(2, banner.getCurrentItem());
        // Banner clicks go to the page view that is on screen, which shownPage finds by position.
        shownPage(banner).performClick();                       // the third banner has no url
        assertNull(Ui.next());
        Ui.idleFor(3000);
        assertEquals(0, banner.getCurrentItem());
        shownPage(banner).performClick();
        Intent intent = Ui.next();
        assertEquals(MyWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.example.com/news", intent.getStringExtra("url"));
        assertEquals("新品推荐", intent.getStringExtra("title"));
        assertEquals("88", intent.getStringExtra("webtitle_h"));
        assertEquals("#3F51B5", intent.getStringExtra("text_bg"));

        RecyclerView horizontal = aty.findViewById(R.id.recyclerview);
        assertEquals(3, horizontal.getAdapter().getItemCount());
        Ui.click(horizontal, 0);
        assertEquals("热门专题", Ui.next().getStringExtra("title"));

        RecyclerView icons = aty.findViewById(R.id.recyclerview2);
        assertEquals(4, ((GridLayoutManager) icons.getLayoutManager()).getSpanCount());
        // Both view holders exist because the first grid rows are laid out when the activity
        // starts.
        View first = icons.findViewHolderForAdapterPosition(0).itemView;
        View second = icons.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("新闻", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.imgv_01).getVisibility());       // arrow only with one column
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_content).getVisibility());
        Ui.click(icons, 0);
        assertEquals("新闻", Ui.next().getStringExtra("title"));
        // Icon 3 has no url, so clicking it starts nothing.
        Ui.click(icons, 3);                                      // an icon without url
        assertNull(Ui.next());

        SwipeRefreshLayout refresh = aty.findViewById(R.id.swipeRefreshLayout);
        Ui.pullToRefresh(refresh);
        // Refreshing is still true right after the pull and false after 5000 ms, so the app ends
        // it with a delayed callback.
        assertTrue(refresh.isRefreshing());
        Ui.idleFor(5000);
        assertFalse(refresh.isRefreshing());
    }

    /**
     * ViewPager children are not kept in page order. Each page is laid out with its left edge at
     * position times pager width, so width 480 and current item 2 match the child whose left is
     * 960. Returns null when no child is at that offset.
     */
    private View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
