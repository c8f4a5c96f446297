package co.telnofen.bxsdkdemo.ui.start.model_page_2_2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class cHomeModel2_2DetailsFrg extends BaseFragment implements LoadingDataTip.onReloadListener {
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;
    /**
     * h is the combined header height from the parent (title bar plus tab strip), and bottom_h is
     * the footer height read from the json string; both are in design units before AutoUtils
     * scaling.
     */
    private int h, bottom_h;
    /**
     * Built from strKey and strValue in initView and read again by initTop and by the link
     * handler, so it must be filled before onActivityCreated runs.
     */
    private Map<String, String> map;
    private String[] strKey;
    private String[] strValue;
    private String url;
    /**
     * Set only when the first load is skipped for lack of network; reload loads this value.
     */
    private String mFailingUrl = "";
    private boolean isLoadOK = true;

    /**
     * strKey and strValue must be parallel arrays of the same length, because initView pairs them
     * by index.
     */
    public static cHomeModel2_2DetailsFrg getInstance(String[] strKey, String[] strValue, int h) {
        cHomeModel2_2DetailsFrg cHomeModelFrg = new cHomeModel2_2DetailsFrg();
        Bundle bundle = new Bundle();
        bundle.putStringArray("strKey", strKey);
        bundle.putStringArray("strValue", strValue);
        bundle.putInt("h", h);
        cHomeModelFrg.setArguments(bundle);
        return cHomeModelFrg;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2_detalis;
    }

    @Override
    protected void initView() {
        map = new HashMap<>();
        h = getArguments().getInt("h");
        strKey = getArguments().getStringArray("strKey");
        strValue = getArguments().getStringArray("strValue");
        // Rebuilds the map by index; a later duplicate key overwrites the earlier value, and
        // strValue shorter than strKey throws.
        for (int i = 0; i < strKey.length; i++) {
            map.put(strKey[i], strValue[i]);
        }
        url = map.get("web_url");
        Map<String, String> bmap = JSONUtils.parseKeyAndValueToMap(json);
        // Integer.parseInt throws if bottom_h is missing or not numeric, so the json string must
        // carry it.
        bottom_h = Integer.parseInt(bmap.get("bottom_h"));
    }

    /**
     * Trims the page so the part the header and footer cover is not hidden: the top margin is h
     * minus webcover_t_h, and the bottom padding is bottom_h minus webcover_b_h, each clamped at
     * zero. For example, with h = 200 and webcover_t_h = 50 the margin is the scaled size of 150,
     * while webcover_t_h = 250 gives 0.
     */
    public void initTop() {
        int h3 = Integer.parseInt(map.get("webcover_t_h"));
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        int cj = h - h3;
        if (cj < 0) {
            lp2.topMargin = AutoUtils.getPercentHeightSize(0);
        } else {
            lp2.topMargin = AutoUtils.getPercentHeightSize(cj);
        }
        h3 = Integer.parseInt(map.get("webcover_b_h"));
        cj = bottom_h - h3;
        if (cj < 0) {
            linlay_top.setPadding(0, 0, 0, 0);
        } else {
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(cj));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Settings and layout come before loadUrl so the first request already uses them.
        super.onActivityCreated(savedInstanceState);
        webViewSet();
        initTop();
        loadedTip.setOnReloadListener(this);
        if (NetWorkUtils.isNetConnected(getContext())) {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            webView.loadUrl(url);
        } else {
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading tip is dismissed as soon as a page starts rather than when it
                // finishes, so the page fills in visibly.
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading back on after each page, which matters only below KitKat,
                // where webViewSet switched it off.
                webView.getSettings().setLoadsImagesAutomatically(true); // 低版本先不加载图片，页面加载完再打开
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true on every branch, so the WebView never loads a clicked link itself.
                LogUtil.e("uuuuuuuuuu" + url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                    // Returns true even when no app handles the link, so a failed tel: link does
                    // nothing instead of loading in the page.
                    return true;
                } else if (url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                    return true;
                } else {
                    // The *_jump keys from this tab's map style the MyWeb screen that opens the
                    // link.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", map.get("text_jump"));
                    bundle.putString("webcover_h", map.get("webcover_jump_h"));
                    bundle.putString("webtitle_h", map.get("webtitle_jump_h"));
                    bundle.putString("text_size", map.get("text_size_jump"));
                    bundle.putString("text_color", map.get("text_color_jump"));
                    bundle.putString("text_bg", map.get("text_bg_jump"));
                    startActivity(MyWeb.class, bundle);
                    return true;
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void webViewSet() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4及以上自动加载图片
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // 4.4以下不自动加载图片
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        final String cacheDirPath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        // 5242880 bytes is 5 MB of application cache, stored in the app-private "cache" directory.
        webSettings.setAppCacheMaxSize(5242880L);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, which Lollipop and
            // later block by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void reload() {
        if (!NetWorkUtils.isNetConnected(getContext())) {
            showShortToast("网络异常");
            return;
        } else {
            if (TextUtils.isEmpty(this.url)) {
                return;
            }
        }
        isLoadOK = true;
        // Shows the WebView and the loading tip together, and the tip is then cleared by
        // onPageStarted.
        this.webView.loadUrl(mFailingUrl);
        webView.setVisibility(View.VISIBLE);
        loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
    }
}
