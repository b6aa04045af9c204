/*
 * Makes an activity show the webpage layout and loads the given URL into its WebView, with
 * JavaScript and file access on and zoom and zoom controls off.
 */
package com.solveren.videos.calls.linggan.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solveren.videos.calls.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebPage {

    private WebView webView;

    public WebPage(Activity activity, String url) {
        // This replaces the activity's whole content view.
        activity.setContentView(R.layout.webpage);
        webView = (android.webkit.WebView)activity.findViewById(R.id.WebView01);
        webView.loadUrl(url);

        WebSettings websetting = webView.getSettings();
        //设置支持JavaScript脚本
        websetting.setJavaScriptEnabled(true);
        //允许文件访问
        websetting.setAllowFileAccess(true);
        //不支持缩放
        websetting.setSupportZoom(false);
        //启用或禁用WebView使用其内置的变焦机构 指示缩放控件的屏幕显示。(如果缩放功能是启用或禁用)
        websetting.setBuiltInZoomControls(false);
    }

}
