/*
 * Covers the three tabbed web pages of the bottom bar: their titles and tab strips, the WebView on
 * each inner page, link routing from those WebViews, the spinning right image, and the offline
 * tip. Inner pages are fragments of a FragmentPagerAdapter, reached through its
 * "android:switcher:<pager id>:<position>" tags. Links are fed straight into each WebView's
 * client; http links open MyWeb with style extras, while tel and app-scheme links are handed to
 * the system.
 */
package co.telnofen.bxsdkdemo;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_page_2.cHomeModel2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2_2.cHomeModel2_2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2_3.cHomeModel2_3Frg;

import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.autolayout.utils.AutoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: tabbed web pages (page_model_2, page_model_2_2, page_model_2_3). */
@RunWith(RobolectricTestRunner.class)
public class TabbedWebTest {
    /**
     * The web_url keys of the three tabbed pages, in the order the loops visit them.
     */
    private static final String[] PAGES = {"page_model_2", "page_model_2_2", "page_model_2_3"};
    /**
     * Package-visible so other tests can reuse the same non-http links.
     */
    static final String[] LINKS = {"tel:10086", "alipays://platformapi/startapp"};

    @Test
    public void tabsShowWebPagesAndLinksOpenMyWeb() {
        // page, title, tabs, first url, second tab's text_jump
        String[][] pages = {
                {"page_model_2", "资讯", "推荐,科技,财经", "https://m.baidu.com", "科技详情"},
                {"page_model_2_2", "视频", "热门,最新,搞笑", "https://www.example.com/video/hot", "最新详情"},
                {"page_model_2_3", "热点", "今日,本周,本月", "https://www.example.com/hot/today", "本周详情"}};
        MainAty aty = Ui.mainAty();
        for (String[] p : pages) {
            // Ui.tab switches tabs on the same activity, so each loop round starts from the
            // previous round's page.
            Fragment page = Ui.tab(aty, p[0]);
            View root = page.getView();
            assertEquals(p[1], ((TextView) root.findViewById(R.id.tv_01)).getText().toString());
            SlidingTabLayout tl = root.findViewById(R.id.tl_7);
            // The tab strip is the layout's first child, holding one TextView per tab in title
            // order.
            ViewGroup tabs = (ViewGroup) tl.getChildAt(0);
            String[] titles = p[2].split(",");
            assertEquals(titles.length, tabs.getChildCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            }
            // The first inner page's WebView must have loaded its configured URL as soon as the
            // tab is shown.
            assertEquals(p[3], shadowOf(webView(page, 0)).getLastLoadedUrl());

            // A tab tap changes the ViewPager, and the looper must run before both the pager and
            // the strip report index 1.
            tabs.getChildAt(1).performClick();
            Ui.idle();
            assertEquals(1, ((ViewPager) root.findViewById(R.id.vp)).getCurrentItem());
            assertEquals(1, tl.getCurrentTab());

            WebView web = webView(page, 1);
            String link = "https://www.example.com/article/" + p[0];
            // In an inner page an http link is not loaded in place: the client consumes it and
            // opens MyWeb with the link, the second tab's detail title and the style extras, all
            // passed as strings.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            Intent intent = Ui.next();
            assertEquals(MyWeb.class.getName(), intent.getComponent().getClassName());
            assertEquals(link, intent.getStringExtra("url"));
            assertEquals(p[4], intent.getStringExtra("title"));
            assertEquals("0", intent.getStringExtra("webcover_h"));
            assertEquals("88", intent.getStringExtra("webtitle_h"));
            assertEquals("32", intent.getStringExtra("text_size"));
            assertEquals("#FFFFFF", intent.getStringExtra("text_color"));
            assertEquals("#3F51B5", intent.getStringExtra("text_bg"));
            MyWeb myWeb = Ui.start(MyWeb.class, intent);
            assertEquals(p[4], ((TextView) myWeb.findViewById(R.id.tv_title)).getText().toString());

            // A tel link in the same WebView still goes to the system as ACTION_VIEW, consuming
            // the next recorded intent.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
            intent = Ui.next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("tel:10086"), intent.getData());
        }
    }

    @Test
    public void rightImageSpinsThenStops() {
        MainAty aty = Ui.mainAty();
        for (String p : PAGES) {
            View img = Ui.tab(aty, p).getView().findViewById(R.id.img_r);
            // No animation is attached until the image is tapped; the tap starts a spin that is
            // cleared within 5 s of idle time.
            assertNull(img.getAnimation());
            img.performClick();
            assertNotNull(img.getAnimation());
            Ui.idleFor(5000);
            assertNull(img.getAnimation());
        }
    }

    @Test
    public void withoutRightImageTapAndLeaveDoNothing() {
        // before initTop has loaded the spin animation
        cHomeModel2Frg page2 = new cHomeModel2Frg();
        cHomeModel2_2Frg page2_2 = new cHomeModel2_2Frg();
        cHomeModel2_3Frg page2_3 = new cHomeModel2_3Frg();
        // The fragments are created but never attached, so these calls must do nothing and not
        // throw; the test passes as long as no exception escapes.
        page2.startAnim();
        page2.stopAnim();
        page2_2.startAnim();
        page2_2.stopAnim();
        page2_3.startAnim();
        page2_3.stopAnim();
    }

    @Test
    public void anEmptyLeftImageStillSetsUpTheRightOne() throws Exception {
        Fragment page = Ui.tab(Ui.mainAty(), "page_model_2_3");
        // Ui.retop writes the entries into the page's config map and runs initTop again, here with
        // an empty left image and a right image height of 40.
        Ui.retop(page, "web_img_l", "", "web_img_r_h", "40");
        // The right image still gets its 40-unit height, so an empty left image must not end the
        // setup early.
        assertEquals(AutoUtils.getPercentHeightSize(40), page.getView().findViewById(R.id.img_r).getLayoutParams().height);
    }

    @Test
    public void phoneAndPayLinksNoAppCanOpenStayOnThePage() {
        // With activity checking on, a start whose intent resolves to no activity throws; the tel
        // and app-scheme links resolve to none, so the client must still return true and keep the
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainAty aty = Ui.mainAty();
        for (String p : PAGES) {
            WebView web = webView(Ui.tab(aty, p), 0);
            for (String link : LINKS) {
                assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            }
            // The http link in each page opens MyWeb, which is declared in the app, so these
            // starts succeed and are recorded.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/next");
        }
        // One of the recorded MyWeb intents opens the detail page, whose own client must handle
        // the same unresolvable links without failing.
        WebView web = Ui.start(MyWeb.class, Ui.next()).findViewById(R.id.webView);
        for (String link : LINKS) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        }
    }

    @Test
    public void offlinePageShowsErrorTipAndReloadsOnceOnline() {
        // The network is reported down before the tab is shown, so its first inner page shows the
        // tip instead of loading.
        Ui.online(false);
        Fragment page = Ui.tab(Ui.mainAty(), "page_model_2");
        View details = page.getChildFragmentManager().findFragmentByTag(tag(0)).getView();
        ViewGroup tip = details.findViewById(R.id.loadedTip);
        Button reload = Ui.reloadButton(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.VISIBLE, reload.getVisibility());
        WebView web = details.findViewById(R.id.webView);
        assertNull(shadowOf(web).getLastLoadedUrl());

        Ui.online(true);
        // After going online, one reload tap loads the page's first URL and hides the button; the
        // looper runs first so posted work completes.
        reload.performClick();
        Ui.idle();
        assertEquals("https://m.baidu.com", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, reload.getVisibility());
    }

    /**
     * Builds the tag FragmentPagerAdapter gives the fragment at this position of the pager with id
     * vp.
     */
    private static String tag(int position) {
        return "android:switcher:" + R.id.vp + ":" + position;
    }

    private static WebView webView(Fragment page, int position) {
        // Throws a NullPointerException if no fragment with that tag has been created yet.
        return page.getChildFragmentManager().findFragmentByTag(tag(position)).getView()
                .findViewById(R.id.webView);
    }
}
