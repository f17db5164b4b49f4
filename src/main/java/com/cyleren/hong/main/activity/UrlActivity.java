/*
 * Shows the web page named by an ADInfo passed in the launching intent, with a load progress bar
 * and a fixed title. initContentView inflates the layout and binds the web view, progress bar and
 * title view. initData then enables JavaScript, sets error and progress handlers, and loads the
 * URL, so it depends on those fields already being bound.
 */
package com.cyleren.hong.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ADInfo;

public class UrlActivity extends HzyActivity {
	private static final String TAG = UrlActivity.class.getSimpleName();
	private TextView titleView;
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		Intent intent = getIntent();
		// The intent must carry extras holding an ADInfo under the key "ADInfo".
		ADInfo info = (ADInfo) intent.getExtras().get("ADInfo");
		titleView.setText("内容详情");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On a load error the web view is hidden and a toast is shown, so a failed page
				// leaves a blank area.
				view.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "网页加载异常", 0).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				Log.d(TAG, "progress=" + newProgress);
				// Below 100 the bar shows the current percentage. At 100 it is set to GONE and
				// takes no space.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}else {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// A null or empty URL loads nothing, and the web view stays blank.
		if(info.getUrl()!=null&&!info.getUrl().isEmpty())
		webView.loadUrl(info.getUrl());

	}

	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_url, null);
		webView = (WebView) view.findViewById(R.id.wv_url_webview);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_url_progressbar);
		progressBar.setProgress(0);
		titleView = getTitleView();
		return view;
	}
}
