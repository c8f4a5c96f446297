/*
 * Shared static state: the index of the side-menu entry shown and one WebView slot per entry,
 * starting at 0 and null until assigned.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.webkit.WebView;

public class Constant {
    public static int index;            // 侧滑菜单当前显示的条目
    // 各条目的网页，用于返回上一页
    public static WebView webView1;
    public static WebView webView2;
    public static WebView webView3;
    public static WebView webView4;
    public static WebView webView5;
    public static WebView webView6;
    public static WebView webView7;
    public static WebView webView8;
    public static WebView webView9;
}
