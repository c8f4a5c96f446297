package co.telnofen.bxsdkdemo.ui.start.model_page_2_3;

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

public class cHomeModel2_3DetailsFrg extends BaseFragment implements LoadingDataTip.onReloadListener {
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;

    private String url;
    /**
     * Design height of the parent's header and tab strip, compared with this page's webcover_t_h
     * in initTop.
     */
    private int h;
    private Map<String, String> map;
    private String[] strKey, strValue;
    /**
     * reload loads this value; it is set to url only when the first load is skipped for lack of
     * network.
     */
    private String mFailingUrl = "";
    /**
     * onPageStarted only swaps the loading tip for the page while this is true; reload sets it
     * true again.
     */
    private boolean isLoadOK = true;

    /**
     * strKey and strValue must line up by position, because initView pairs strKey[i] with
     * strValue[i], so strValue needs at least as many entries as strKey.
     */
    public static cHomeModel2_3DetailsFrg getInstance(String[] strKey, String[] strValue, int h) {
        cHomeModel2_3DetailsFrg frg = new cHomeModel2_3DetailsFrg();
        Bundle bundle = new Bundle();
        bundle.putStringArray("strKey", strKey);
        bundle.putStringArray("strValue", strValue);
        bundle.putInt("h", h);
        frg.setArguments(bundle);
        return frg;
    }

    private int bottom_h;

    @Override
    protected void initView() {
        map = new HashMap<>();
        h = getArguments().getInt("h");
        strKey = getArguments().getStringArray("strKey");
        strValue = getArguments().getStringArray("strValue");
        // A key that appears twice keeps the value from its later position.
        for (int i = 0; i < strKey.length; i++) {
            map.put(strKey[i], strValue[i]);
        }
        // Null if the arrays carry no web_url key.
        url = map.get("web_url");

        // json is inherited; parseInt throws NumberFormatException if bottom_h is missing or not a
        // number.
        Map<String, String> appMap = JSONUtils.parseKeyAndValueToMap(json);
        bottom_h = Integer.parseInt(appMap.get("bottom_h"));
    }

    @Override
    public void initPresenter() {

    }

    public void initTop() {
        // The top margin is h minus webcover_t_h, floored at zero and scaled by AutoUtils: with h
        // 150 and webcover_t_h 100 it is 50 design units, while with webcover_t_h 200 it would be
        // -50 and so 0.
        int top_h = Integer.parseInt(map.get("webcover_t_h"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        int wa = h - top_h;
        if (wa < 0) {
            params.topMargin = AutoUtils.getPercentHeightSize(0);
        } else {
            params.topMargin = AutoUtils.getPercentHeightSize(wa);
        }

        // The bottom padding works the same way, using bottom_h from the inherited json minus
        // webcover_b_h.
        int b_h = Integer.parseInt(map.get("webcover_b_h"));
        int ba = bottom_h - b_h;
        if (ba < 0) {
            linlay_top.setPadding(0, 0, 0, 0);
        } else {
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(ba));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Settings are applied before initTop and before loadUrl, so the first request already
        // uses them.
        webViewSet();
        initTop();

        loadedTip.setOnReloadListener(this);
        // With no network the page is not requested, and the error tip's reload button becomes the
        // way to retry.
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
                // The tip is replaced as soon as loading starts, not when it finishes.
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns images back on after webViewSet turned them off below KitKat, so text
                // appears before images.
                webView.getSettings().setLoadsImagesAutomatically(true); // 低版本先不加载图片，页面加载完再打开
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("uuuuuuuuuu" + url);
                // Dial links open the phone app through ACTION_VIEW, and a missing handler is only
                // logged.
                if (url.startsWith("tel:")) {
                    //在点击的时候 跳转到了 系统 唤醒了拨号面板
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));//跳转到拨号界面，同时传递电话号码
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                    return true;
                } else if (url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                    return true;
                } else {
                    // Any other link opens in MyWeb, with the title and styling taken from the
                    // *_jump keys; because true is returned, this WebView never leaves its first
                    // page.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", map.get("text_jump"));
                    bundle.putString("webcover_h", map.get("webcover_jump_h"));
                    bundle.putString("webtitle_h", map.get("webtitle_jump_h"));
                    bundle.putString("text_size", map.get("text_size_jump"));
                    bundle.putString("text_color", map.get("text_color_jump"));
                    bundle.putString("text_bg", map.get("text_bg_jump"));
                    startActivity(MyWeb.class, bundle);
                }
                return true;
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void webViewSet() {
        WebSettings settings = webView.getSettings();

        // JavaScript may open windows itself, and zoom is off both by gesture and by controls.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);//不允许缩放

        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);//按页面宽度缩放视图
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Below KitKat, images are held back until onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The app cache is kept in the private cache folder of the app, capped at 1024 × 1024 × 5
        // = 5,242,880 bytes.
        settings.setAppCachePath(getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).
                getPath());//APP的cache路径
        //设定缓存大小为5M
        settings.setAppCacheMaxSize(1024 * 1024 * 5);


        settings.setDomStorageEnabled(true);//启用DOM存储

        //兼容5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void reload() {
        // When offline, only a toast is shown, and the error tip stays.
        if (!NetWorkUtils.isNetConnected(getContext())) {
            showShortToast("网络异常");
            return;
        }
        // The check is made on url, but the page that is loaded is mFailingUrl.
        if (TextUtils.isEmpty(url)) return;
        isLoadOK = true;
        webView.loadUrl(mFailingUrl);
        webView.setVisibility(View.VISIBLE);
        loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2_detalis;
    }
}
