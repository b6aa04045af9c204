/*
 * Opens a web page by POSTing the intent's JSON, AES-encrypted, to its "link" URL, and exposes an
 * "hb_app" JavaScript bridge. WebView calls bridge methods on a background thread, so they only
 * post messages to the main-thread handler. The take calls are ignored unless the current page's
 * host matches the link's host. The handler copies the posted values into fields and calls
 * requestPayment. Its worker calls ServerApi.takeRp and posts toast, close or open-link messages
 * back.
 */
package com.solveren.videos.calls.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solveren.videos.calls.R;
import com.solveren.videos.calls.api.ServerApi;
import com.solveren.videos.calls.linggan.util.AesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金红包
 */
public class RpWebActivity extends Activity {

	private static final int MSG_CLOSE = 1;
	private static final int MSG_SHOW_PROGRESS = 2;
	private static final int MSG_HIDE_PROGRESS = 3;
	private static final int MSG_TOAST = 4;
	private static final int MSG_OPEN_LINK = 5;
	private static final int MSG_START_PAYMENT = 6;
	private WebView webView;
	/**
	 * Runs every message on the main thread, so the fields, the progress bar and navigation are
	 * only touched there.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Finishes, then drops any queued messages so nothing else runs against the closing
			// screen.
			case MSG_CLOSE:
				finish();
				handler.removeCallbacksAndMessages(null);
				overridePendingTransition(R.anim.out1, R.anim.out2);
				break;
			case MSG_SHOW_PROGRESS:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_PROGRESS:
				progressBar.setVisibility(View.INVISIBLE);
				break;
			case MSG_TOAST:
				String str = (String) msg.obj;
				Toast.makeText(RpWebActivity.this, str, Toast.LENGTH_SHORT).show();
				break;
			// Opens the URL with ACTION_VIEW; any failure, such as no app to handle it, is
			// silently ignored.
			case MSG_OPEN_LINK:
				String download = (String) msg.obj;
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri uri = Uri.parse(download);
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			case MSG_START_PAYMENT:
				// The page's values reach the fields here, on the main thread, in the order sent.
				Object[] a = (Object[]) msg.obj;
				partnerId = (String) a[0];
				orderNo = (String) a[1];
				sign = (String) a[2];
				notifyUrl = (String) a[3];
				openUrl = (String) a[4];
				actionType = (Integer) a[5];
				requestPayment();
				break;
			}
			return true;
		}
	};
	public Handler handler = new Handler(callback);
	private String pageTitle;
	/**
	 * Written in onPageStarted on the main thread and read on the bridge thread, hence volatile.
	 * It starts true and is recomputed at each page start.
	 */
	private volatile boolean trustedPage = true;
	public ProgressBar progressBar;

	public String partnerId;
	public String orderNo;
	public String sign;
	public String notifyUrl;
	public String openUrl;
	public int actionType;

	/**
	 * On r == 1, action 1 shows the "e" message and closes, action 2 opens openUrl, and other
	 * actions do nothing. Any other r shows "e" as a toast, and a null reply does nothing.
	 */
	public void requestPayment() {
		// The worker reads this request's values, not fields that a later request overwrites.
		final String partnerId = this.partnerId, orderNo = this.orderNo, sign = this.sign,
				notifyUrl = this.notifyUrl, openUrl = this.openUrl;
		final int actionType = this.actionType;
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject jo = ServerApi.getInstance().takeRp(partnerId, orderNo, sign, notifyUrl);
				try {
					if (jo != null && jo.getInt("r") == 1) {
						if (actionType == 1) {
							Message msg = new Message();
							msg.what = MSG_TOAST;
							msg.obj = jo.getString("e");
							handler.sendMessage(msg);
							handler.sendEmptyMessage(MSG_CLOSE);
						}
						if (actionType == 2) {
							Message msg = new Message();
							msg.what = MSG_OPEN_LINK;
							msg.obj = openUrl;
							handler.sendMessage(msg);
						}
					} else if (jo != null) {
						Message msg = new Message();
						msg.what = MSG_TOAST;
						msg.obj = jo.getString("e");
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_action_web);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);

		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		final String link = (String) getIntent().getSerializableExtra("link");
		String json = (String) getIntent().getSerializableExtra("json");

		// The bridge is added before the load so the page can call it from its first run.
		webView.addJavascriptInterface(new RpWebActivity.WebAppInterface(this), "hb_app");
		webView.postUrl(link, AesHelper.encrypt(json).getBytes());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A redirect to a page on another host makes this false until a page on the link's
				// own host starts again; a null link or url also gives false.
				String host = link == null ? null : Uri.parse(link).getHost();
				trustedPage = url != null && host != null && host.equals(Uri.parse(url).getHost());
				handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(MSG_CLOSE);
			}
		});
	}

	/**
	 * Clears pending messages, then stops and destroys the WebView, leaving the field null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		handler.removeCallbacksAndMessages(null);
		overridePendingTransition(R.anim.out1, R.anim.out2);
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}
	
	private class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		public WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void close() {
			handler.sendEmptyMessage(MSG_CLOSE);
		}

		/**
		 * Reuses the activity's current openUrl field and action 1, so a success shows a toast and
		 * closes.
		 */
		@JavascriptInterface
		public void take(String partnerId, String orderNo, String sign, String notifyUrl) {
			if (!trustedPage) {
				return;
			}
			Message msg = new Message();
			msg.what = MSG_START_PAYMENT;
			msg.obj = new Object[] { partnerId, orderNo, sign, notifyUrl, RpWebActivity.this.openUrl, 1 };
			handler.sendMessage(msg);
		}

		/**
		 * Uses the page's own openUrl and action 2, so a success opens that link.
		 */
		@JavascriptInterface
		public void takeOutLink(String partnerId, String orderNo, String sign, String notifyUrl, String openUrl) {
			if (!trustedPage) {
				return;
			}
			Message msg = new Message();
			msg.what = MSG_START_PAYMENT;
			msg.obj = new Object[] { partnerId, orderNo, sign, notifyUrl, openUrl, 2 };
			handler.sendMessage(msg);
		}
	}

	/**
	 * Back always closes the screen and does not step back through the WebView's history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.out1, R.anim.out2);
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
