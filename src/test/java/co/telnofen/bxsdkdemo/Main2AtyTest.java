/*
 * Robolectric tests of Main2Aty, the side-drawer app. It opens on the home page with the drawer
 * closed. Menu entries swap the page in fralay_content and close the drawer, and a web entry loads
 * its URL in the page's WebView. The drawer header opens LoginAty or SetAty depending on the saved
 * userName. Back walks web history and then needs a second press within 2000 ms. A web entry
 * opened while offline shows the error tip and loads once the reload button is used online.
 */
package co.telnofen.bxsdkdemo;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeSlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunitySlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.c6Frg;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the side-drawer app (sideslip_model.json). */
@RunWith(RobolectricTestRunner.class)
public class Main2AtyTest {
    private Fragment page(Main2Aty aty) {
        return aty.getSupportFragmentManager().findFragmentById(R.id.fralay_content);
    }

    /** The drawer's header (the page's title bar has the same id). */
    static View header(Main2Aty aty) {
        return (View) aty.imgv_logo.getParent();
    }

    /** Lets the drawer's slide finish: Robolectric does not draw, so the scroll is stepped here. */
    private void settle(View drawer) {
        // Waits out the drawer animation. computeScroll advances the drawer's scroller, and idle
        // runs the callbacks it posts.
        Ui.idleFor(1000);
        drawer.computeScroll();
        Ui.idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerMenuShowsEachEntrysPage() {
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        assertTrue(page(aty) instanceof cHomeSlipFrg);
        assertEquals("首页", text(aty.getWindow().getDecorView(), R.id.in_tv_title));
        assertEquals("请先登录", aty.tv_name.getText().toString());
        assertFalse(aty.draw.isDrawerOpen(Gravity.LEFT));
        // Tapping relay_cehua opens the drawer from the left edge.
        aty.findViewById(R.id.relay_cehua).performClick();
        settle(aty.draw);
        assertTrue(aty.draw.isDrawerOpen(Gravity.LEFT));

        RecyclerView menu = aty.recyclerview;
        assertEquals(4, menu.getAdapter().getItemCount());
        View item = menu.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("百度一下", text(item, R.id.tv_name));
        // Menu text color is read from the entry's configuration as #333333.
        assertEquals(Color.parseColor("#333333"), ((TextView) item.findViewById(R.id.tv_name)).getCurrentTextColor());
        Ui.click(menu, 1);
        assertTrue(page(aty) instanceof CommunitySlipFrg);
        Ui.click(menu, 2);
        assertTrue(page(aty) instanceof c6Frg);
        // The page fragment is tagged with its menu position as a string.
        assertEquals("2", page(aty).getTag());
        assertEquals("百度一下", text(aty.getWindow().getDecorView(), R.id.in_tv_title));
        assertEquals("https://m.baidu.com", shadowOf((WebView) aty.findViewById(R.id.webView)).getLastLoadedUrl());
        // Selecting an entry also closes the drawer.
        settle(aty.draw);
        assertFalse(aty.draw.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void headerOpensLoginOrTheUsersOwnPage() {
        // The controller is kept so pause and resume can simulate returning from the login screen;
        // resuming must re-read userName into tv_name.
        ActivityController<Main2Aty> controller = Robolectric.buildActivity(Main2Aty.class).setup();
        Main2Aty aty = controller.get();
        header(aty).performClick();
        assertEquals(LoginAty.class.getName(), Ui.next().getComponent().getClassName());
        PreferencesUtils.putString(aty, "userName", "小明");
        controller.pause().resume();                            // back from the login screen
        assertEquals("小明", aty.tv_name.getText().toString());
        header(aty).performClick();
        assertEquals(SetAty.class.getName(), Ui.next().getComponent().getClassName());
    }

    @Test
    public void addFrgPicksThePageByUrl() {
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        // Constant.index is set to the same position passed to addFrg. An empty url gives c6Frg
        // ("关于我们"), "page_model_3" gives the community page and "page_model" the home page.
        Constant.index = 3;
        aty.addFrg("", "3");
        Ui.idle();
        assertTrue(page(aty) instanceof c6Frg);
        assertEquals("关于我们", text(aty.getWindow().getDecorView(), R.id.in_tv_title));
        Constant.index = 1;
        aty.addFrg("page_model_3", "1");
        Ui.idle();
        assertTrue(page(aty) instanceof CommunitySlipFrg);
        Constant.index = 0;
        aty.addFrg("page_model", "0");
        Ui.idle();
        assertTrue(page(aty) instanceof cHomeSlipFrg);
    }

    @Test
    public void backGoesBackInTheEntrysWebHistoryThenNeedsASecondPress() {
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        RecyclerView menu = aty.recyclerview;
        Ui.click(menu, 3);
        WebView webView = aty.findViewById(R.id.webView);
        // While the WebView has history, back only calls goBack, exactly once.
        shadowOf(webView).setCanGoBack(true);
        aty.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        aty.onBackPressed();
        assertFalse(aty.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Timeline: the warning at T, a press at T+2500 (gap over 2000) warns again and restarts
        // the clock, and the press at T+3500 (gap 1000) finishes the activity.
        Ui.idleFor(2500);                                       // too late: this press only warns again
        aty.onBackPressed();
        assertFalse(aty.isFinishing());
        Ui.idleFor(1000);
        aty.onBackPressed();
        assertTrue(aty.isFinishing());
    }

    @Test
    public void phoneAndPayLinksNoAppCanOpenStayOnThePage() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no app
        // resolves the link. The client must catch it and still return true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        Ui.click(aty.recyclerview, 2);
        WebView webView = aty.findViewById(R.id.webView);
        for (String link : TabbedWebTest.LINKS) {
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        }
    }

    @Test
    public void anOfflineEntryShowsTheErrorTipAndReloadLoadsOnceOnline() {
        Ui.online(false);
        Main2Aty aty = Ui.start(Main2Aty.class, null);
        Ui.click(aty.recyclerview, 2);
        WebView webView = aty.findViewById(R.id.webView);
        // Offline at start, so the entry's URL was never loaded.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        Ui.online(true);
        // Once online, the error tip's reload button loads the saved URL.
        Ui.reloadButton(aty.findViewById(R.id.loadedTip)).performClick();
        assertEquals("https://m.baidu.com", shadowOf(webView).getLastLoadedUrl());
    }
}
