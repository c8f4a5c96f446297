package co.telnofen.bxsdkdemo.ui.start;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;

import com.zhy.autolayout.utils.AutoUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页：标题栏样式由调用方传入
 */
public class MyWeb extends BaseActivity implements LoadingDataTip.onReloadListener {
    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * The page URL from the intent; reload only checks that it is not empty and then loads
     * mFailingUrl.
     */
    private String url;
    private String mFailingUrl = "";// 加载失败的url
    /**
     * Cleared by onReceivedError and set again by reload. onPageFinished also fires after a failed
     * load, so this flag keeps an errored page hidden behind the error tip.
     */
    private boolean isLoadOK = true;

    /**
     * Bound to the back image by the xUtils injection in BaseActivity.onCreate.
     */
    @Event(R.id.imgv_back)
    private void Click(View v) {
        finish();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // The numeric extras are strings parsed with Integer.parseInt, so a missing or non-numeric
        // value throws NumberFormatException before the page loads.
        int webtitle_h = Integer.parseInt(intent.getStringExtra("webtitle_h"));
        int webcover_h = Integer.parseInt(intent.getStringExtra("webcover_h"));
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        // AutoUtils scales the design height to pixels for this screen.
        titleParams.height = AutoUtils.getPercentHeightSize(webtitle_h);
        relay_01.setLayoutParams(titleParams);
        // Color.parseColor throws if text_bg or text_color is not a color string it accepts.
        relay_01.setBackgroundColor(Color.parseColor(intent.getStringExtra("text_bg")));
        tv_title.setText(intent.getStringExtra("title"));
        tv_title.setTextColor(Color.parseColor(intent.getStringExtra("text_color")));
        // The size is set in raw pixels so the already scaled value is not scaled again as sp.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(intent.getStringExtra("text_size"))));
        RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Example: with webtitle_h 88 and webcover_h 0, the margin is the scaled 88 and the page
        // starts below the bar. With webcover_h 88 the margin is 0 and the bar covers the top of
        // the page. A cover larger than the title is clamped to 0.
        webParams.topMargin = AutoUtils.getPercentHeightSize(Math.max(0, webtitle_h - webcover_h));
        webView.setLayoutParams(webParams);

        webViewSet();
        loadedTip.setOnReloadListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:") || url.startsWith("alipays://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                } else {
                    webView.loadUrl(url);// 在当前的webview中跳转到新的url
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Records the failing URL so reload retries that URL, then hides the page and
                // shows the error tip.
                isLoadOK = false;
                mFailingUrl = failingUrl;
                webView.setVisibility(View.GONE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }
        });
        //核对网络和加载网页
        if (NetWorkUtils.isNetConnected(this)) {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            webView.loadUrl(url);
        } else {
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
        }
    }

    private void webViewSet() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        // The application cache lives in a private directory of the app, capped at 5 MB by the
        // next line.
        settings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setDomStorageEnabled(true);
        // The mixed content setting only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0的适配
        }
    }

    @Override
    public void reload() {
        // isLoadOK is reset before loading so onPageFinished can reveal the page again.
        // mFailingUrl is either the start URL saved while offline or the URL passed to
        // onReceivedError.
        if (NetWorkUtils.isNetConnected(this)) {
            if (!TextUtils.isEmpty(url)) {
                isLoadOK = true;
                webView.loadUrl(mFailingUrl);
                webView.setVisibility(View.VISIBLE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            }
        } else {
            showShortToast("网络异常");
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops one page of web history while there is one. After that it falls to
        // BaseActivity's handling, which needs a second press when backTwo is set.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }
}
