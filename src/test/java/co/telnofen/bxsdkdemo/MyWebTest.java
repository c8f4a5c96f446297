/*
 * Opens MyWeb the way a user does, by tapping the home page's first banner, then drives its
 * WebViewClient by hand through the shadow WebView. The shadow loads nothing and fires no client
 * callbacks, so each test calls onPageFinished, onReceivedError or shouldOverrideUrlLoading
 * itself. Ui.online switches the reported network state to reach the offline branch, and Ui.next
 * pops the intents the page started.
 */
package co.telnofen.bxsdkdemo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.MyWeb;

import com.zhy.autolayout.utils.AutoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the web page, its offline branch, reload and link routing. */
@RunWith(RobolectricTestRunner.class)
public class MyWebTest {
    /** MyWeb as the first banner of the home page opens it. */
    private MyWeb openFromHome() {
        ViewGroup banner = Ui.mainAty().findViewById(R.id.item_viewpager);
        // Tapping the banner only records a start request; Ui.next takes that intent and Ui.start
        // builds MyWeb from it.
        banner.getChildAt(0).performClick();
        return Ui.start(MyWeb.class, Ui.next());
    }

    @Test
    public void showsTheUrlUnderItsTitleBarAndGoesBack() {
        MyWeb web = openFromHome();
        WebView webView = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // The URL and title come from the banner's extras, not from MyWeb itself.
        assertEquals("https://www.example.com/news", shadow.getLastLoadedUrl());
        assertEquals("新品推荐", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AutoUtils.getPercentHeightSize(88), web.findViewById(R.id.relay_01).getHeight());
        // The margin is asserted as the 88-unit title height minus 0, so the page sits exactly
        // below the title bar.
        assertEquals(AutoUtils.getPercentHeightSize(88 - 0), ((RelativeLayout.LayoutParams) webView.getLayoutParams()).topMargin);
        View tip = web.findViewById(R.id.loadedTip);
        // The loading tip stays up until the page reports it finished; the shadow never does, so
        // the test fires onPageFinished itself.
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, tip.getVisibility());

        // With history, back steps the WebView back once and keeps the activity; without history
        // the same call finishes it.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void telAndAlipayLinksGoToTheSystemOthersLoadInPlace() {
        MyWeb web = openFromHome();
        WebView webView = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // Both schemes must be consumed (true) and handed on as an ACTION_VIEW intent carrying the
        // link as data; each Ui.next call pops the one intent its link produced.
        for (String link : new String[]{"tel:10086", "alipays://platformapi/startapp"}) {
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
            Intent intent = Ui.next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(link), intent.getData());
        }
        // An http link is loaded in the same WebView and starts nothing, so the queue is empty
        // afterwards.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.com/next");
        assertEquals("https://www.example.com/next", shadow.getLastLoadedUrl());
        assertNull(Ui.next());
    }

    @Test
    public void offlineShowsTheErrorTipAndReloadLoadsOnceOnline() {
        // The network is reported down before MyWeb starts, so its first load is skipped and no
        // URL is recorded.
        Ui.online(false);
        MyWeb web = openFromHome();
        WebView webView = web.findViewById(R.id.webView);
        Button reload = Ui.reloadButton(web.findViewById(R.id.loadedTip));
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, reload.getVisibility());
        // While still offline the reload tap must leave the WebView untouched.
        reload.performClick();                                  // still offline
        assertNull(shadowOf(webView).getLastLoadedUrl());
        Ui.online(true);
        reload.performClick();
        // Once online, reload loads the URL from the intent and hides the button.
        assertEquals("https://www.example.com/news", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorTipAndReloadLoadsTheFailedUrl() {
        MyWeb web = openFromHome();
        WebView webView = web.findViewById(R.id.webView);
        // The failing URL differs from the opened one, so the reload below is checked against the
        // failed URL rather than the original; the error hides the WebView until then.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", "https://www.example.com/failed");
        assertEquals(View.GONE, webView.getVisibility());
        Ui.reloadButton(web.findViewById(R.id.loadedTip)).performClick();
        assertEquals("https://www.example.com/failed", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
