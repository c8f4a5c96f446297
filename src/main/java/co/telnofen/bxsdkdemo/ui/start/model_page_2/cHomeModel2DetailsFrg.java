package co.telnofen.bxsdkdemo.ui.start.model_page_2;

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

public class cHomeModel2DetailsFrg extends BaseFragment implements LoadingDataTip.onReloadListener {
    @ViewInject(R.id.webView)
    WebView     webView;
    @ViewInject(R.id.loadedTip)
    LoadingDataTip
            loadedTip;
    @ViewInject(R.id.linlay_top)
    LinearLayout
            linlay_top;

    private String mFailingUrl = "";
    private boolean isLoadOK = true;
    private String  url;
    private String[] strKey;
    private String[] strValue;
    private Map<String, String> map;
    private int height;
    private int bottom_h;
    /**
     * The arrays must be index-aligned, so strKey[i] is the key of strContent[i]. height is the
     * parent's combined header and tab-bar height in design units.
     */
    public static cHomeModel2DetailsFrg getInstance( String[] mStrKey, String[] mStrContent,int height) {
        cHomeModel2DetailsFrg model2DetailsFrg = new cHomeModel2DetailsFrg();
        Bundle args = new Bundle();
        args.putStringArray("strKey", mStrKey);
        args.putStringArray("strValue", mStrContent);
        args.putInt("h", height);
        model2DetailsFrg.setArguments(args);
        return model2DetailsFrg;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2_detalis;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        map = new HashMap<>();
        height = getArguments().getInt("h");
        strKey = getArguments().getStringArray("strKey");
        strValue = getArguments().getStringArray("strValue");
        // Loops over strKey's length, so strValue must be at least as long. A repeated key keeps
        // its last value.
        for (int i=0;i<strKey.length;i++){
            map.put(strKey[i], strValue[i]);
        }
        // Stays null if web_url is absent; reload checks this before retrying.
        url = map.get("web_url");
        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(json);

        // Integer.parseInt throws NumberFormatException if bottom_h is missing or not numeric.
        bottom_h = Integer.parseInt(stringStringMap.get("bottom_h"));
    }

    /**
     * Reads map, height and bottom_h, so it must run after initView.
     */
    public void initTop() {
        int t_h = Integer.parseInt(map.get("webcover_t_h"));
        // Clamped so the margin never goes negative: with height 200 and webcover_t_h 150, v is
        // 50; with webcover_t_h 250, v is 0.
        int v = height - t_h < 0 ? 0 : height - t_h;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.topMargin = (AutoUtils.getPercentHeightSize(v));

        int b_h = Integer.parseInt(map.get("webcover_b_h"));


        // Example: bottom_h 120 and webcover_b_h 100 give c = 20, which is scaled into bottom
        // padding; if webcover_b_h exceeds bottom_h, the padding is zero.
        int c = bottom_h - b_h;
        if (c < 0) {
            linlay_top.setPadding(0, 0, 0, 0);
        } else {
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(c));

        }


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Settings and margins are applied before loadUrl, so the first load already uses them.
        webViewSet();

        initTop();

        loadedTip.setOnReloadListener(this);
        if (NetWorkUtils.isNetConnected(getContext())) {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            webView.loadUrl(url);
        } else {
            // Remembered so that reload can retry this address once the network is back.
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The first page start swaps the loading tip for the visible WebView.
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setLoadsImagesAutomatically(true); // 低版本先不加载图片，页面加载完再打开
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("uuuuuuuuuu" + url);
                // Returning true stops the WebView from loading the link itself. If no app handles
                // the intent, the exception is caught and the page stays.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                    return true;
                }
                if (url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url2 = Uri.parse(url);
                    intent.setData(url2);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                    return true;
                }

                // Every remaining link, ordinary http pages included, opens in MyWeb instead of
                // navigating in place; the *_jump keys supply its title and styling.
                Bundle b = new Bundle();
                b.putString("url", url);
                b.putString("title", map.get("text_jump"));
                b.putString("webcover_h", map.get("webcover_jump_h"));
                b.putString("webtitle_h", map.get("webtitle_jump_h"));
                b.putString("text_size", map.get("text_size_jump"));
                b.putString("text_color", map.get("text_color_jump"));
                b.putString("text_bg", map.get("text_bg_jump"));
                startActivity(MyWeb.class, b);
                return true;
            }
        });

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void webViewSet() {
        WebSettings seting = webView.getSettings();
        seting.setJavaScriptEnabled(true);
        seting.setJavaScriptCanOpenWindowsAutomatically(true); //允许js弹出窗口
        seting.setSupportZoom(false);//支持缩放，默认为true。是下面那个的前提。
        seting.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        seting.setAppCacheEnabled(true);
        seting.setCacheMode(WebSettings.LOAD_DEFAULT);
        seting.setLoadWithOverviewMode(true);
        seting.setPluginState(WebSettings.PluginState.ON);
        seting.setAllowFileAccess(true);
        seting.setAllowFileAccessFromFileURLs(false);
        seting.setAllowUniversalAccessFromFileURLs(false);


        // Works with onPageFinished: below KitKat, images stay off until the page has finished
        // loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // App cache files go to a private app directory, capped at 5 * 1024 * 1024 bytes (5 MB)
        // below.
        String appCacheDir = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        seting.setAppCachePath(appCacheDir);
        seting.setAppCacheMaxSize(5 * 1024 * 1024);
        seting.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // COMPATIBILITY_MODE lets some insecure subresources load on HTTPS pages on Lollipop
            // and later.
            seting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void reload() {
        // While offline it only shows a toast and leaves the error tip in place.
        if (!NetWorkUtils.isNetConnected(getContext())) {
            showShortToast("网络异常");
            return;
        }
        if (TextUtils.isEmpty(url))
            return;

        // Loads mFailingUrl, the address saved when the first load found no network, not url.
        isLoadOK = true;
        webView.loadUrl(mFailingUrl);
        webView.setVisibility(View.VISIBLE);
        loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
    }

}
