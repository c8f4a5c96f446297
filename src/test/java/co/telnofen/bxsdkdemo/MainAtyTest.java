/*
 * Checks the bottom tab bar of MainAty and the page each tab shows, all inside one
 * Robolectric-built activity. Ui.tab finds a tab's index from its web_url in app.json, taps it and
 * returns the fragment now in fralay_content, so every later assertion depends on the tab order in
 * that config.
 */
package co.telnofen.bxsdkdemo;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2.cHomeModel2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2_2.cHomeModel2_2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2_3.cHomeModel2_3Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunityFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_4.cHomeModel5Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_6.cHomeModel6Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_7.cHomeModel7Frg;

import com.zhy.autolayout.utils.AutoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 1: the bottom-tab app. */
@RunWith(RobolectricTestRunner.class)
public class MainAtyTest {
    @Test
    public void bottomTabsShowTheirPages() {
        MainAty aty = Ui.mainAty();
        ViewGroup bar = aty.findViewById(R.id.linlay_bottom);
        // Eight entries are expected, and only the first and last labels are checked, so adding or
        // reordering middle tabs passes here but still changes the indexes Ui.tab computes.
        assertEquals(8, bar.getChildCount());
        assertEquals("首页", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("精选", ((TextView) bar.getChildAt(7).findViewById(R.id.tv_name)).getText().toString());
        // Heights are compared through AutoUtils, so 100 is in design units scaled to the screen,
        // not raw pixels.
        assertEquals(AutoUtils.getPercentHeightSize(100), bar.getHeight());
        // the first tab's page shows at start and pads itself by bottom_h - webcover_b_h
        SwipeRefreshLayout home = aty.findViewById(R.id.swipeRefreshLayout);
        // The first tab's page must already be attached without any tap, which is why the swipe
        // layout above can be found directly on the activity.
        assertEquals(cHomeFrg.class, aty.getSupportFragmentManager().findFragmentById(R.id.fralay_content).getClass());
        assertEquals(AutoUtils.getPercentHeightSize(100), home.getPaddingBottom());

        // Each pair is a web_url key and the fragment class its tab must show; the last pair taps
        // back to the first tab after all the others, so switching back to an already visited tab
        // is covered too.
        Object[][] pages = {{"page_model_2", cHomeModel2Frg.class}, {"page_model_2_2", cHomeModel2_2Frg.class},
                {"page_model_2_3", cHomeModel2_3Frg.class}, {"page_model_3", CommunityFrg.class},
                {"page_model_4", cHomeModel5Frg.class}, {"page_model_6", cHomeModel6Frg.class},
                {"page_model_7", cHomeModel7Frg.class}, {"page_model", cHomeFrg.class}};
        for (Object[] page : pages) {
            // Each call taps a new tab on the same activity and reads the current content
            // fragment, so a tab that failed to replace the fragment would leave the previous
            // class and fail here.
            assertEquals(page[1], Ui.tab(aty, (String) page[0]).getClass());
        }
    }
}
