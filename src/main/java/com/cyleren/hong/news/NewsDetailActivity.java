/*
 * Shows a news article in a WebView, titled by the "typename" extra and loaded from the "url"
 * extra with the stored account id appended as a query parameter. Links on the article's own host
 * also get the account id, while other links load unchanged. A loading overlay covers the page
 * until a load finishes. Downloads are handed to whatever app handles the link, and the back icon
 * in the title bar closes the screen.
 */
package com.cyleren.hong.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;

/**
 * 新动态详细的Activity
 */
public class NewsDetailActivity extends Activity implements OnClickListener {
    public static final String Tag = "NewsDetailActivity";
    private ImageView title_left;
    private TextView title_text;
    BaseContext base;
    WebView webView;
    FrameLayout loadframe;
    String accountid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPre = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Read before initView, which builds URLs from it; an empty string is used when no account
        // is stored.
        accountid = sharedPre.getString("accountid", "");
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        setContentView(R.layout.news_detail);
        base = new BaseContextImp(this);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_text = (TextView) findViewById(R.id.title_text);
        webView = (WebView) this.findViewById(R.id.webview);
        loadframe = (FrameLayout) this.findViewById(R.id.loadframe);
        title_left.setVisibility(View.VISIBLE);
        title_text.setText(getIntent().getStringExtra("typename"));
        title_left.setOnClickListener(this);

        // Downloads are not handled inside the WebView; the URL is sent out as a VIEW intent.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                NewsDetailActivity.this.startActivity(intent);
            }
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setBlockNetworkImage(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);  //设置WebView自适应
        webSetting.setUseWideViewPort(true);
        webSetting.setDisplayZoomControls(false);
        // Pairs the loading frame with the WebView; stopLoading in onPageFinished ends the loading
        // state started here.
        base.addView(loadframe, webView);
        base.startLoading();
        Log.e(Tag, getIntent().getStringExtra("url"));

        // Uses & when the URL already has a query and ? otherwise, so news/a?id=3 becomes
        // news/a?id=3&accountid=7 and news/a becomes news/a?accountid=7.
        webView.loadUrl(getIntent().getStringExtra("url") + (getIntent().getStringExtra("url").contains("?") ? "&" : "?") + "accountid=" + accountid);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps all navigation in the
                // WebView; same-host links get the account id appended the same way as the first
                // page.
                if (isNewsHost(url)) {
                    view.loadUrl(url + (url.contains("?") ? "&" : "?") + "accountid=" + accountid);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                base.stopLoading();
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Compares hosts case-insensitively with the host of the "url" extra; returns false when
     * either URL is null or the link has no host.
     */
    private boolean isNewsHost(String url) {
        String newsUrl = getIntent().getStringExtra("url");
        if (url == null || newsUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String newsHost = Uri.parse(newsUrl).getHost();
        return host != null && host.equalsIgnoreCase(newsHost);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
        }
    }

    /**
     * Keeps the account id across recreation; onRestoreInstanceState puts it back after onCreate
     * has read it again from preferences.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountid", accountid);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        accountid = savedInstanceState.getString("accountid");
    }
}
