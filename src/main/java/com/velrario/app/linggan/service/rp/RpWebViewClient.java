/*
 * WebView client that reports page loading to the activity's handler. It posts 2 when a page
 * starts, to show the progress bar, and 3 when it finishes, to hide it.
 */
package com.velrario.app.linggan.service.rp;

import com.solveren.videos.calls.ui.RpWebActivity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RpWebViewClient extends WebViewClient{

    final RpWebActivity activity;

    RpWebViewClient(RpWebActivity webActivity){
        activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default returns false, so the WebView loads every URL itself rather than passing it
        // to another app.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.handler.sendEmptyMessage(3);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.handler.sendEmptyMessage(2);
        super.onPageStarted(view, url, favicon);
    }

}
