/*
 * Shows a web page whose address comes from the intent extra "url", under a toolbar titled with
 * R.string.yszc whose back arrow closes the screen. init turns on JavaScript and plugins, starts
 * loading the page and attaches two clients. One client feeds page progress into the progress bar;
 * the other shows the bar when a page starts and hides it when the page finishes.
 */
package com.obsanix.web.read.ui;

import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;

/****
 * 加载webview 页面
 */
public class WebviewActivity extends BaseActivity {
    String url;

    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progressbar)
    ProgressBar pb;


    @Override
    protected void initData() {
        toolbar.setTitle(R.string.yszc);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Requires extras on the intent; when the "url" key is absent, getString returns null
        // here.
        url = getIntent().getExtras().getString("url");
        init(url);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_webview;
    }

    private void init(String url){
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        pb.setVisibility(View.VISIBLE);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports, so a
        // progress of 45 fills the bar 45%.
        pb.setMax(100);
        webview.loadUrl(url);
        webview.setWebViewClient(new myWebViewClient());
        webview.setWebChromeClient(new myWebChromeClient());

    }

    /****
     * web页面进度
     */
    private  class myWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
           pb.setProgress(newProgress);
            pb.postInvalidate();
            super.onProgressChanged(view, newProgress);

        }
    }

    /***
     * 监听web页面
     */
    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base implementation returns false, so links followed inside the page keep
            // loading in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown again for each new page, because onPageFinished hid it after the
            // previous one.
            pb.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.GONE);
        }
    }

}
