package co.telnofen.bxsdkdemo.ui.start.model_sideslip;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.base.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.commonwidget.LoadingDataTip;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class c6Frg extends BaseFragment implements LoadingDataTip.onReloadListener {
    @ViewInject(R.id.loadedTip)
    LoadingDataTip loadedTip;
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.relay_cehua)
    RelativeLayout relay_cehua;
    @ViewInject(R.id.in_tv_title)
    TextView in_tv_title;
    /**
     * This entry's config, keyed by names such as web_url, text, web_t_h, webcover_t_h,
     * web_tex_bg, web_text_color and web_text_size.
     */
    private Map<String, String> map_data;
    private String url;
    /**
     * Set when the device is offline at first load or from onReceivedError; reload loads this
     * value.
     */
    private String mFailingUrl = "";// 加载失败的url
    /**
     * Cleared on a load error so the later onPageFinished does not show the page over the error
     * tip; reload sets it back to true.
     */
    private boolean isLoadOK = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.cfrg_1;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String json = StringUtils.getJson("sideslip_model.json", getActivity());
        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(json);
        String main = stringStringMap.get("main");
        ArrayList<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(main);
        // Relies on Main2Aty having set Constant.index to this entry's position before creating
        // the fragment.
        map_data = maps.get(Constant.index);
    }

    @Override
    public void requestDatas() {
        super.requestDatas();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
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
        // Below KitKat, images are held back and are switched on again in onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//判断系统版本
        {
            webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The app cache lives in the app-private "cache" directory and is capped at 5 * 1024 *
        // 1024 = 5,242,880 bytes.
        String appCachePath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http sub-resources on Lollipop and
            // later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//5.0的适配
        }

    }


    /**
     * Shows the drawer button and title and starts the first load. It sets the title bar height to
     * web_t_h and the WebView top margin to web_t_h - webcover_t_h, both scaled by AutoUtils.
     */
    public void titleBarIsCover() {
        relay_cehua.setVisibility(View.VISIBLE);
        url = map_data.get("web_url");

        in_tv_title.setText(map_data.get("text"));
        //核对网络和加载网页
        if (NetWorkUtils.isNetConnected(this.getContext())) {
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            setWebView();
            webView.loadUrl(url);
        } else {
            // When offline, the url is kept so the error tip's reload can load it later.
            mFailingUrl = url;
            loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
        }
        int web_t_h = Integer.parseInt(map_data.get("web_t_h"));
        int webcover_t_h = Integer.parseInt(map_data.get("webcover_t_h"));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // For example, web_t_h 120 and webcover_t_h 40 give a margin of 80, so the page starts
        // below the bar. A webcover_t_h of 150 gives -30, which is clamped to 0 so the page sits
        // under the bar.
        int margin = web_t_h - webcover_t_h;
        if (margin < 0) {
            layoutParams.topMargin = AutoUtils.getPercentHeightSize(0);
        } else {
            layoutParams.topMargin = AutoUtils.getPercentHeightSize(margin);
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        layoutParams1.height = AutoUtils.getPercentHeightSize(web_t_h);
        relay_01.setLayoutParams(layoutParams1);
        // web_tex_bg and web_text_color must be strings Color.parseColor accepts; the three web_*
        // numbers must be integer strings.
        relay_01.setBackgroundColor(Color.parseColor(map_data.get("web_tex_bg")));
        in_tv_title.setTextColor(Color.parseColor(map_data.get("web_text_color")));
        in_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map_data.get("web_text_size"))));

    }

    /**
     * Publishes this WebView in the static slot for the current index so Main2Aty.onBackPressed
     * can navigate its history. Indexes above 8 are not stored.
     */
    public void setWebView() {

        switch (Constant.index) {
            case 0:
                Constant.webView1 = webView;
                break;
            case 1:
                Constant.webView2 = webView;
                break;
            case 2:
                Constant.webView3 = webView;
                break;
            case 3:
                Constant.webView4 = webView;
                break;
            case 4:
                Constant.webView5 = webView;
                break;
            case 5:
                Constant.webView6 = webView;
                break;
            case 6:
                Constant.webView7 = webView;
                break;
            case 7:
                Constant.webView8 = webView;
                break;
            case 8:
                Constant.webView9 = webView;
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBarIsCover();
        webViewSet();
        loadedTip.setOnReloadListener(this);
        relay_cehua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the fragment is always hosted by Main2Aty.
                Main2Aty activity = (Main2Aty) getActivity();
                activity.openDraw();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("uuuuuuuuuu" + url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // 没有能打开该链接的应用
                    }
                } else if (url.startsWith("alipays://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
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
                // onPageFinished still fires after an error, so this flag keeps the page hidden
                // behind the error tip.
                isLoadOK = false;
                mFailingUrl = failingUrl;
                webView.setVisibility(View.GONE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.getSettings().setLoadsImagesAutomatically(true); // 低版本先不加载图片，页面加载完再打开
                if (isLoadOK) {
                    webView.setVisibility(View.VISIBLE);
                    loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.finish);
                }
            }

        });
    }

    @Override
    public void reload() {
        if (NetWorkUtils.isNetConnected(this.getContext())) {
            // Does nothing when this entry has no web_url; otherwise it re-registers the WebView
            // and retries the failed url with the flag reset.
            if (TextUtils.isEmpty(url)) {

            } else {
                isLoadOK = true;
                setWebView();
                webView.loadUrl(mFailingUrl);
                webView.setVisibility(View.VISIBLE);
                loadedTip.setLoadingTip(LoadingDataTip.LoadStatus.loading);
            }
        } else {
            showShortToast("网络异常");
        }
    }
}
