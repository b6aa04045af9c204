/*
 * A portrait, title-less page that opens the URL from the intent extra "link" in a WebView with
 * JavaScript and DOM storage enabled. Page start and finish callbacks post messages to a Handler,
 * which shows or hides the progress bar. The same handler can also close the page with the exit
 * animation or show a toast whose text comes in msg.obj. Back closes the page with that animation.
 */
package com.solveren.videos.calls.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solveren.videos.calls.R;

public class ActionWebActivity extends Activity {

    private WebView webView;
    private ProgressBar progressBar;

    private static final int MSG_FINISH = 1;
    private static final int MSG_PAGE_STARTED = 2;
    private static final int MSG_PAGE_FINISHED = 3;
    private static final int MSG_TOAST = 4;

    private String link;
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    // The transition has to be set right after finish() for the exit animation to
                    // apply.
                    ActionWebActivity.this.overridePendingTransition(R.anim.out1, R.anim.out2);
                    break;
                case MSG_PAGE_STARTED:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case MSG_PAGE_FINISHED:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_TOAST:
                    String text = (String) msg.obj;
                    Toast.makeText(ActionWebActivity.this, text, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            // Returning true for every code, unknown ones included, means Handler's own
            // handleMessage never runs.
            return true;
        }
    };

    /**
     * Created in a field initialiser while the activity is constructed on the main thread, so the
     * progress bar is only touched there.
     */
    private Handler handler = new Handler(callback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.app_action_web);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JS
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// js可以弹窗
        String url = (String) getIntent().getSerializableExtra("link");

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                handler.sendEmptyMessage(MSG_PAGE_FINISHED);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handler.sendEmptyMessage(MSG_PAGE_STARTED);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so the WebView loads every link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped so none reaches the activity after the WebView is destroyed.
        handler.removeCallbacksAndMessages(null);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page and does not walk back the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            ActionWebActivity.this.overridePendingTransition(R.anim.out1, R.anim.out2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
