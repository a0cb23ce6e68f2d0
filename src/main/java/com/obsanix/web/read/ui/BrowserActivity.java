/*
 * Runs a browser and read-aloud screen: it loads a URL or shared text into an X5WebView, pulls the
 * page's body text back through a JavaScript bridge, and either reads it with WebSpeaker or hands
 * it to ReadService for background reading. onCreate finds the views, builds the web view and
 * speaker, then lets startIntent decide what to show. The webViewClient page callbacks reset and
 * refill the shared fields webText, pageTitle, isLoading and isPlay and write history rows through
 * LitePal. onClick and onKeyDown read those fields to fill one shared service Intent. A broadcast
 * receiver shows the service's queue count.
 */
package com.obsanix.web.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.database.LLHistoryData;
import com.obsanix.web.read.service.ReadService;
import com.obsanix.web.read.util.Util;
import com.obsanix.web.read.util.X5WebView;
import com.obsanix.web.read.view.ButtomDialogView;
import com.obsanix.web.read.view.MusicView;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

/**
 * Implements WebSpeaker.OnPlayListener so the speaker can report when reading stops and where it
 * has reached, which keeps isPlay and mCurStr current.
 */
public class BrowserActivity extends AppCompatActivity implements View.OnClickListener, WebSpeaker.OnPlayListener {
    private static final String TAG = "SdkDemo";
    /**
     * Used only by the return button, to hide the soft keyboard before leaving.
     */
    InputMethodManager imm;
    /**
     * One Intent aimed at ReadService, created in onCreate and reused by every hand-off; each use
     * overwrites the action and the extras it sets, so any other extras stay from earlier uses.
     */
    Intent intent;
    ViewGroup bannerContainer;
    private ImageButton mBack;
    private MusicView sound_cover;
    private ImageView iv_add;
    private LinearLayout ll_num;
    private TextView tv_num;
    private ImageButton mForward;
    private ImageButton mHome;
    private ImageButton btn_set;
    private ImageView btn_cellect;
    private Button mGo;
    private ImageView mRefresh;
    private X5WebView mWebView;
    private EditText mUrl;
    private LinearLayout navigation1;
    private ValueCallback<Uri> uploadFile;
    private String mHomeUrl;
    private URL mIntentUrl;
    private boolean mNeedTestPage = false;
    /**
     * Titles longer than this many characters are cut in setEditText before they are shown in the
     * address field.
     */
    private static final int MAX_LENGTH = 30;
    private static String Preferences_KEY_setBlockNetworkImage = "setBlockNetworkImage";
    private ViewGroup mViewParent;
    /**
     * Alpha for greyed-out navigation buttons, on the 0 to 255 scale that setAlpha(int) takes.
     */
    private final int disable = 0x78;
    /**
     * Full opacity for navigation buttons that can be used.
     */
    private final int enable = 0xff;
    private ProgressBar mPageLoadingProgressBar = null;
    Handler mHandler;
    /**
     * Selects the soft input mode in onCreate, the "search" handling in the Go button and whether
     * the text watcher relabels Go; it starts false.
     */
    private boolean isSearch = false;


    /**
     * Plain body text of the current page, as delivered by InJavaScriptLocalObj.getSource; cleared
     * when a page starts loading and sent to the service as "word".
     */
    private String webText;
    /**
     * For shared text this HTML is also the key stored in the url column of history and collection
     * rows.
     */
    private String webTxt;//存储片段
    private ImageView iv_return;
    /**
     * Keeps the last non-empty title, so a page that reports no title does not wipe the one sent
     * to the service.
     */
    private String pageTitle;
    /**
     * True from onPageStarted to onPageFinished; the speaker button refuses to start while it is
     * set.
     */
    private boolean isLoading = false;
    WebSpeaker mWebSpeaker;
    ButtomDialogView buttomDialogView;
    /**
     * Read from App settings, passed to the speaker at init and to the service on hand-off.
     */
    float speed;
    float pitch;

    /**
     * Order matters: initBtnListener must find mUrl and the buttons before startIntent uses them,
     * and initWebView creates mWebSpeaker before isSpeaking is queried.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // The SDK string is parsed; any exception is swallowed and the window keeps its
            // default acceleration.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_browser);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        sound_cover = (MusicView) findViewById(R.id.sound_cover);
        navigation1 = (LinearLayout) findViewById(R.id.navigation1);
        bannerContainer = findViewById(R.id.bannerContainer);
        initBtnListener();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initWebView();
        isPlay = mWebSpeaker.isSpeaking();

        // With isSearch still false at this point, the keyboard starts hidden.
        if (isSearch) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        mHandler = new Handler();

        // true lets an ACTION_MAIN launch load its "url" extra; later intents from onNewIntent
        // pass false.
        startIntent(getIntent(), true);

        // Starts ReadService before registering for its queue-count broadcast; the receiver is
        // unregistered in onDestroy.
        intent = new Intent(this, ReadService.class);
        startService(intent);
        playNumReceiver = new PlayNumReceiver();
        IntentFilter intentFilter = new IntentFilter(ReadService.ACTION_LISTNUM);
        registerReceiver(playNumReceiver, intentFilter);


    }


    /**
     * Decides what to load from the intent's action: a VIEW link opens the address dialog with
     * that link, shared text is wrapped and shown directly, a MAIN launch loads its "url" extra
     * and becomes home, and any other action opens the dialog with a default address.
     */
    private void startIntent(Intent intent, boolean isFirst) {
        String action = intent.getAction();
        String url = null;
        switch (action) {
            case Intent.ACTION_VIEW:// 链接分享
                url = intent.getData().toString();
                break;
            case Intent.ACTION_SEND://文本分享
            case Intent.ACTION_SEND_MULTIPLE:
                String txt = intent.getStringExtra(Intent.EXTRA_TEXT);
                isTxt = true;
                // A title supplied under App.TITLE becomes the <title> of the generated page.
                if (intent.getExtras().containsKey(App.TITLE)) {
                    loadTxt(txt, intent.getExtras().getString(App.TITLE));
                } else {
                    loadTxt(txt, null);
                }
                // Shared text has no address to edit, so the address field is disabled and the
                // method returns before the dialog.
                mUrl.setEnabled(false);
                return;


            case Intent.ACTION_MAIN:

                // Only the launch intent may load the "url" extra; a later MAIN intent changes
                // nothing.
                if (!isFirst) {
                    return;
                }
                url = intent.getExtras().getString("url");
                mWebView.loadUrl(url);
                mHomeUrl = url;
                mUrl.setEnabled(true);
                return;
            default:
                url = "https://weixin.sogou.com/";
                break;
        }
        // Stored as home so the Home button can return here and changeGoForwardButton can grey
        // Home while on it.
        mHomeUrl = url;
        ShowAddressDialog(url);
    }

    /**
     * Turns plain text into a small HTML page: blank or null text returns at once, leaving webTxt
     * as it was; text already containing "<html>" is loaded as is. For "a<b\nc" with no title the
     * escaping and newline replacement give "<html><meta
     * charset='UTF-8'><p>a&lt;b</p><p>c</p></html>".
     */
    private void loadTxt(String txt, String title) {
        if (txt == null || txt.trim().equals("")) {
            return;
        }
        if (!txt.contains("<html>")) {
            txt = TextUtils.htmlEncode(txt).replace("\n", "</p><p>");
            // The escaped title becomes the page title, which onPageFinished then uses as the
            // history name.
            if (title != null && !title.equals("")) {
                txt = "<html><meta charset='UTF-8'><title>" + TextUtils.htmlEncode(title) + "</title><p>" + txt + "</p></html>";
            } else {
                txt = "<html><meta charset='UTF-8'><p>" + txt + "</p></html>";
            }
        }
        // Kept so history, collection and the collect button can key text pages by this HTML.
        this.webTxt = txt;
        mWebView.loadData(txt, "text/html", "utf-8");
    }

    /**
     * Builds a dialog whose content is an AddressView sharing mWebView; Set receives the URL and
     * the dialog only after show() has run.
     */
    private void ShowAddressDialog(String url) {
        AddressView addressView = new AddressView(BrowserActivity.this);
        addressView.mWebView = mWebView;
        AlertDialog alertDialog = new AlertDialog.Builder(BrowserActivity.this)
                .setTitle(R.string.url_or_txt)
                .setView(addressView)
                .create();
        alertDialog.show();
        addressView.Set(url, alertDialog);
    }

    /**
     * Greys back and forward when history has no step that way, and greys and disables Home when
     * the current URL equals mHomeUrl ignoring case. Every caller checks for JELLY_BEAN first.
     */
    @SuppressLint("NewApi")
    private void changeGoForwardButton(WebView view) {
        if (view.canGoBack())
            mBack.setAlpha(enable);
        else
            mBack.setAlpha(disable);
        if (view.canGoForward())
            mForward.setAlpha(enable);
        else
            mForward.setAlpha(disable);
        if (view.getUrl() != null && view.getUrl().equalsIgnoreCase(mHomeUrl)) {
            mHome.setAlpha(disable);
            mHome.setEnabled(false);
        } else {
            mHome.setAlpha(enable);
            mHome.setEnabled(true);
        }

    }

    /**
     * Max 100 matches the 0 to 100 range that onProgressChanged reports.
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        mPageLoadingProgressBar.setMax(100);
    }

    /**
     * Returns true, so the web view does not navigate, for any URL not starting with "http" or
     * "ftp" (the "http" test already covers "https"). For "tel:123" the URI parses and true is
     * returned; a URI that fails to parse returns false and the web view handles it.
     */
    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }

            // forbid explicit call
            intent.setComponent(null);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Updated by onPlayCurStr and sent as "curstr" on every hand-off to the service.
     */
    String mCurStr;   //当前播放到文字

    String mAddress;    //网址


    /**
     * Last URL the web view asked about in shouldOverrideUrlLoading.
     */
    private String mIframeUrl = "";
    String js;
    /**
     * Tracks the speaker button state; cleared when a page finishes and when the speaker reports a
     * stop.
     */
    private boolean isPlay = false;
    /**
     * Set once text has been shared; from then on history and collection use webTxt as the key and
     * new rows are marked as text.
     */
    private boolean isTxt = false;


    WebViewClient webViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // Every requested URL is recorded before the scheme check.
            mIframeUrl = url;

            if (shouldOverrideUrlLoadingByApp(webView, url)) {
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            Log.d(TAG, url);
            // Resets the per-page state: the old text is dropped and the collect and queue buttons
            // stay hidden until the new page finishes.
            mPageLoadingProgressBar.setVisibility(View.VISIBLE);
            isLoading = true;
            webText = "";
            btn_cellect.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            btn_cellect.setImageResource(R.mipmap.icon_collect);

        }

        @Override
        public void onReceivedSslError(WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
            sslErrorHandler.cancel();// 证书无效时不加载
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        // Runs the per-page setup in order: it resets the speaker for the new page, refreshes the
        // collect icon, asks the page for its text, refreshes the address field and navigation
        // buttons, and records a history row.
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mAddress = url;
            // Only a non-empty title replaces pageTitle.
            if (webView.getTitle() != null && !webView.getTitle().equals("")) {
                pageTitle = webView.getTitle();
            }
            setTitle(webView.getTitle());
            // Reading starts over for each new page, so the local play state and animation are
            // reset with it.
            mWebSpeaker.StartPage();
            isPlay = false;
            sound_cover.stopMusic();
            btn_cellect.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            isLoading = false;
            if (isCollected(webView.getTitle())) {
                btn_cellect.setImageResource(R.mipmap.icon_collected);
            } else {
                btn_cellect.setImageResource(R.mipmap.icon_collect);
            }
            // These pages also send the text of their first "rich_media_title" element to
            // java_obj.getTitle; other pages send body text only. The result arrives later through
            // InJavaScriptLocalObj, so webText may still be empty right after this method. The
            // trailing void(0) keeps the javascript: URL from replacing the page.
            if (url.contains(".weixin.")) {
                webView.loadUrl("javascript:window.java_obj.getSource(document.body.innerText);void(0)");
                webView.loadUrl("javascript:window.java_obj.getTitle(document.getElementsByClassName('rich_media_title')[0].innerText);void(0)");
            } else {
                webView.loadUrl("javascript:window.java_obj.getSource(document.body.innerText);void(0)");

            }
            setEditText();
            if (mPageLoadingProgressBar.getVisibility() == View.VISIBLE) {
                mPageLoadingProgressBar.setVisibility(View.INVISIBLE);
            }
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
                changeGoForwardButton(webView);
            // Untitled pages and this bare search URL are not recorded; text pages are keyed by
            // webTxt, others by their URL, all with type 1 (history).
            if (!url.equals("https://m.baidu.com/s?word=") && webView.getTitle() != null && !webView.getTitle().equals("")) {
                if (isTxt) {
                    addLLHistoryData(webView.getTitle(), webTxt, 1);
                } else {
                    addLLHistoryData(webView.getTitle(), url, 1);
                }
            }
        }
    };
    boolean[] m_selected = new boolean[]{
            true,
            true,
            true,
            true,
            false,
            false,
            true};

    /**
     * Builds the web view in code inside webView1, so it must run after setContentView. It wires
     * the clients, sets storage, zoom and JavaScript options, and creates the speaker that the
     * JavaScript bridges and onCreate depend on.
     */
    @SuppressLint({"ClickableViewAccessibility", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initProgressBar();

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            View myVideoView;
            View myNormalView;
            com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mPageLoadingProgressBar.setProgress(newProgress);
                mPageLoadingProgressBar.postInvalidate();
                // At 100 percent the activity title is set again from the activity's own current
                // title.
                if (newProgress == 100) {
                    setTitle(getTitle());
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       com.tencent.smtt.export.external.interfaces.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // For full-screen video the web_filechooser layout is taken out of its parent and the
            // supplied view put in its place; both views and the callback are kept so
            // onHideCustomView can undo the swap.
            @Override
            public void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback customViewCallback) {
                if (view != null) {

                    FrameLayout normalView = (FrameLayout) findViewById(R.id.web_filechooser);
                    ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                    viewGroup.removeView(normalView);
                    //用onShowCustomView 传来的View来代替原来的 FrameLayout
                    viewGroup.addView(view);
                    myVideoView = view;
                    myNormalView = normalView;
                    callback = customViewCallback;

                }
            }

            // The callback is told first, then the saved normal layout goes back where the video
            // view was.
            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     com.tencent.smtt.export.external.interfaces.JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }
        });

        // Download requests are only logged; nothing is fetched.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                TbsLog.d(TAG, "url: " + url);
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation stores live in private app directories.
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting
                .setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                        .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        long time = System.currentTimeMillis();
        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
        TbsLog.d("time-cost", "cost time: "
                + (System.currentTimeMillis() - time));
        // The cookie manager must exist before sync() is called.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();


        mWebSpeaker = new WebSpeaker(mWebView);
        mWebSpeaker.setOnPlayListener(this);

        // The speaker starts with the rate and pitch saved in App.
        speed = App.getSpeed(this);
        pitch = App.getPitch(this);
        mWebSpeaker.InitTts(speed, pitch);

        // The name "java_obj" must match the object used by the javascript: calls in
        // onPageFinished.
        mWebView.addJavascriptInterface(mWebSpeaker, mWebSpeaker.jsInterface);
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");


    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so "a\nb" comes back
     * as "ab"; any exception is printed and "" is returned.
     */
    public String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            bufReader.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Finds the toolbar views and routes their clicks to onClick. Back, forward and Home start
     * greyed and Home disabled until changeGoForwardButton finds history or a page other than
     * home.
     */
    private void initBtnListener() {

        iv_return = (ImageView) findViewById(R.id.iv_return);
        mBack = (ImageButton) findViewById(R.id.btnBack1);
        mForward = (ImageButton) findViewById(R.id.btnForward1);
        mRefresh = (ImageView) findViewById(R.id.btn_refresh);
        btn_cellect = (ImageView) findViewById(R.id.btn_cellect);
        mHome = (ImageButton) findViewById(R.id.btnHome1);
        mGo = (Button) findViewById(R.id.btnGo1);
        btn_set = (ImageButton) findViewById(R.id.btn_set);
        mUrl = (EditText) findViewById(R.id.editUrl1);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        tv_num = (TextView) findViewById(R.id.tv_num);
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
            mBack.setAlpha(disable);
            mForward.setAlpha(disable);
            mHome.setAlpha(disable);
        }
        mHome.setEnabled(false);
        btn_set.setOnClickListener(this);
        btn_cellect.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        mGo.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        sound_cover.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        // The label set here is what onClick compares: "首页" makes Go load the home URL. Each
        // branch calls setText before setting the label, because setText runs the text watcher,
        // which would otherwise overwrite the label.
        mUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mGo.setVisibility(View.VISIBLE);
                    if (mWebView == null) {
                        mUrl.setText("");
                        mGo.setText("搜索");

                    } else if (mWebView.getUrl() == null) {
                        // With no URL yet the field and the label are left as they are.
                        return;
                    } else if (mWebView.getUrl().equalsIgnoreCase(mHomeUrl)) {
                        mUrl.setText("");
                        mGo.setText("首页");

                    } else {
                        mUrl.setText(mWebView.getUrl());
                        mGo.setText("进入");

                    }

                } else {
                    // On losing focus Go is hidden and the field shows the page title again.
                    mGo.setVisibility(View.GONE);
                    setEditText();
                }

            }
        });
        mUrl.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = null;
                if (mUrl.getText() != null) {
                    text = mUrl.getText().toString();
                }
                if (!isSearch) {
                    if (text == null || mUrl.getText().toString().equalsIgnoreCase("")) {
                        mGo.setText("请输入网址");

                    } else {
                        mGo.setText("进入");

                    }
                }
            }
        });

    }

    /**
     * Puts the page title in the address field, cut to MAX_LENGTH: a 40-character title becomes
     * its first 30 characters plus "...", 33 in all. A null or empty title leaves the field
     * unchanged.
     */
    private void setEditText() {
        if (mWebView == null) {
            return;
        }
        String title = mWebView.getTitle();
        if (title != null && title.length() > MAX_LENGTH) {
            mUrl.setText(title.subSequence(0, MAX_LENGTH) + "...");
        } else if (title != null && !title.isEmpty()) {
            mUrl.setText(title);
        }
    }

    /**
     * Null, empty and "http"-prefixed titles count as not collected; any other title is collected
     * when a row with that name and type 12 exists. A DataSupportException also gives false.
     */
    private boolean isCollected(String title) {
        if (title != null && !title.equals("")) {
            if (title.startsWith("http")) {
                return false;
            }
        } else {
            return false;
        }
        //查询该标题是否被收藏
        try {
            List<LLHistoryData> listData = DataSupport.where("name = ? AND type = 12", title).find(LLHistoryData.class);
            if (listData.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (DataSupportException e) {
        }
        return false;
    }


    /**
     * Request code 0 passes the chosen file's Uri to the waiting uploadFile callback and clears
     * it; a cancelled pick passes null, so the page's pending chooser is answered either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//回调文件选择
        Uri uri = null;
        TbsLog.d(TAG, "onActivityResult, requestCode:" + requestCode
                + ",resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null == uploadFile)
                        return;
                    uri = (null == data || resultCode != RESULT_OK) ? null : data
                            .getData();
                    uploadFile.onReceiveValue(uri);
                    uploadFile = null;
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
    }

    /**
     * Only intents with data or shared text are handled, and with isFirst false so a MAIN intent
     * reloads nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {//当有新的分享到本地浏览器时会调用
        if (intent != null && mWebView != null && (intent.getData() != null || intent.hasExtra(Intent.EXTRA_TEXT))) {
            startIntent(intent, false);
        }
    }





    /**
     * Besides the web view and speech, removes pending handler callbacks so a delayed service
     * start or finish() does not run after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebSpeaker.StopTts();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (playNumReceiver != null) {
            unregisterReceiver(playNumReceiver);
        }

    }

    /**
     * Back always consumes the key: it steps back in history if possible, else finishes the
     * activity. If the speaker is reading, it first stops it and sends the text, position, title
     * and saved rate and pitch to ReadService with ACTION_START, so reading continues there, and
     * steps back or finishes 500 ms later.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                if (mWebSpeaker.isPlay) {
                    mWebSpeaker.StopTts();
                    float speed_service = App.getSpeed(this);
                    float pitch_service = App.getPitch(this);
                    intent.setAction(ReadService.ACTION_START);
                    intent.putExtra("speed", speed_service);
                    intent.putExtra("pitch", pitch_service);
                    intent.putExtra("word", webText);
                    intent.putExtra("curstr", mCurStr);
                    intent.putExtra("title", pageTitle);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // From Android O the service is started with
                                    // startForegroundService, otherwise with startService.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(intent);
                                    } else {
                                        startService(intent);
                                    }
                                    mWebView.goBack();
                                    if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
                                        changeGoForwardButton(mWebView);
                                }
                            });
                        }
                    }, 500);
                } else {
                    mWebSpeaker.StopTts();
                    mWebView.goBack();
                    if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
                        changeGoForwardButton(mWebView);
                }

                return true;
            } else if (webText != null && !webText.equals("")) {

                if (mWebSpeaker.isPlay) {
                    mWebSpeaker.StopTts();
                    float speed_service = App.getSpeed(this);
                    float pitch_service = App.getPitch(this);
                    intent.setAction(ReadService.ACTION_START);
                    intent.putExtra("speed", speed_service);
                    intent.putExtra("pitch", pitch_service);
                    intent.putExtra("word", webText);
                    intent.putExtra("curstr", mCurStr);
                    intent.putExtra("title", pageTitle);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(intent);
                                    } else {
                                        startService(intent);
                                    }
                                    finish();
                                }
                            });
                        }
                    }, 500);
                } else {
                    finish();

                }
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each case handles one toolbar view, mostly by driving mWebView, mWebSpeaker or a hand-off to
     * ReadService through the shared intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_set:
                // The settings dialog is built once with the speaker and reused on later taps.
                if (buttomDialogView == null) {
                    buttomDialogView = new ButtomDialogView(this, true, true, mWebSpeaker);
                }

                buttomDialogView.show();

                break;
            case R.id.btnBack1:
                if (mWebView != null) {
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                }
                break;

            case R.id.btnForward1:
                if (mWebView != null) {
                    if (mWebView.canGoForward())
                        mWebView.goForward();
                }
                break;
            case R.id.btnHome1:

                if (mWebView != null && mHomeUrl != null) {
                    mWebView.loadUrl(mHomeUrl);
                }

                break;

            case R.id.btnGo1:
                // The "首页" label set by the focus listener means the field was cleared on the home
                // page, so Go simply reloads home.
                if (mGo.getText().toString().equals("首页")) {
                    mWebView.loadUrl(mHomeUrl);
                    mWebView.requestFocus();
                    break;
                }
                String urlText = mUrl.getText().toString().trim();
                if (isSearch) {
                    if (mWebView == null) {
                        initWebView();
                    }

                    if (Util.isHttpUrl(urlText)) {
                        if (urlText.startsWith("http")) {
                            mWebView.loadUrl(urlText);
                            mWebView.requestFocus();
                            break;
                        }
                        mWebView.loadUrl("http://" + urlText);
                        mWebView.requestFocus();
                        break;
                    }

                    if (urlText.startsWith("http://")
                            || urlText.startsWith("https://")) {
                        mWebView.loadUrl(urlText);
                        mWebView.requestFocus();
                        break;
                    }

                    mWebView.loadUrl(mIntentUrl + urlText);
                    mWebView.requestFocus();
                    break;
                }

                // Outside search mode the trimmed field text is loaded exactly as typed.
                mWebView.loadUrl(urlText);
                mWebView.requestFocus();
                break;

            // Queues the current page with the service: local reading stops, the text, position
            // and title go out with ACTION_ADD, and the web view steps back to the previous page
            // if there is one.
            case R.id.iv_add://加入队列
                if (mWebSpeaker.isPlay) {
                    mWebSpeaker.StopTts();
                }
                speed = App.getSpeed(this);
                pitch = App.getPitch(this);
                intent.setAction(ReadService.ACTION_ADD);
                intent.putExtra("speed", speed);
                intent.putExtra("pitch", pitch);
                intent.putExtra("word", webText);
                intent.putExtra("curstr", mCurStr);
                intent.putExtra("title", pageTitle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
                            changeGoForwardButton(mWebView);
                    }

                }


                break;
            // Leaves the screen after hiding the keyboard; an active reading is first passed to
            // the service with ACTION_START and finish() follows 800 ms later.
            case R.id.iv_return:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }

                if (mWebSpeaker.isPlay) {
                    mWebSpeaker.StopTts();
                    speed = App.getSpeed(this);
                    pitch = App.getPitch(this);
                    intent.setAction(ReadService.ACTION_START);
                    intent.putExtra("speed", speed);
                    intent.putExtra("pitch", pitch);
                    intent.putExtra("word", webText);
                    intent.putExtra("curstr", mCurStr);
                    intent.putExtra("title", pageTitle);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(intent);
                                    } else {
                                        startService(intent);
                                    }
                                    finish();
                                }
                            });
                        }
                    }, 800);
                } else {
                    finish();

                }
                break;
            case R.id.btn_refresh:
                if (mWebView != null) {
                    mWebView.reload();
                }

                break;

            // Toggles collection by switching a row's type between 12 (collected) and 1 (history).
            // The collected state is found by title, but the row changed is found by its url key,
            // which is webTxt for text pages.
            case R.id.btn_cellect://收藏

                if (mWebView.getTitle() == null) {
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (isCollected(mWebView.getTitle())) {
                    List<LLHistoryData> listData = DataSupport.where("url = ? AND type=12", isTxt ? webTxt : mWebView.getUrl()).find(LLHistoryData.class);
                    if (listData.size() > 0) {
                        listData.get(0).setType(1);
                        listData.get(0).save(); //更新type
                        btn_cellect.setImageResource(R.mipmap.icon_collect);
                        Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An existing history row for this key is promoted to type 12 and its time
                    // reset to seconds since the epoch; with no row, a new collected row is added.
                    List<LLHistoryData> listData = DataSupport.where("url = ? ", isTxt ? webTxt : mWebView.getUrl()).find(LLHistoryData.class);
                    if (listData.size() > 0) {
                        listData.get(0).setType(12);//设置type为12
                        listData.get(0).setTime(String.valueOf(System.currentTimeMillis() / 1000));
                        listData.get(0).save(); //更新type
                        btn_cellect.setImageResource(R.mipmap.icon_collected);
                        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isTxt) {
                            addLLHistoryData(mWebView.getTitle(), webTxt, 12);

                        } else {
                            addLLHistoryData(mWebView.getTitle(), mWebView.getUrl(), 12);
                        }
                        btn_cellect.setImageResource(R.mipmap.icon_collected);
                        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();

                    }
                }

                break;
            // Refuses while a page is loading, creates the speech engine if it is missing, then
            // toggles: pausing local reading, or pausing the service before reading locally, so
            // the two do not speak at once.
            case R.id.sound_cover:
                if (isLoading) {
                    Toast.makeText(this, "请等待网页加载完成...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mWebSpeaker.mTts == null) {
                    mWebSpeaker.InitTts(App.getSpeed(this), App.getPitch(this));
                }

                if (isPlay) {
                    mWebSpeaker.Pause();
                    sound_cover.stopMusic();
                    Toast.makeText(this, "暂停朗读", Toast.LENGTH_SHORT).show();
                } else {
                    intent.setAction(ReadService.ACTION_PAUSE);
                    startService(intent);
                    mWebSpeaker.Play();
                    sound_cover.playMusic();
                    Toast.makeText(this, "开始朗读...", Toast.LENGTH_SHORT).show();
                }
                isPlay = !isPlay;


                break;
            default:
                break;
        }

    }

    /**
     * @param title
     * @param url
     * @param type  1： 历史记录
     *              12：收藏
     */
    private void addLLHistoryData(String title, String url, int type) {
        List<LLHistoryData> listData;
        // Adds a row only when none matches: a collection looks only for collected rows with this
        // url, while a history entry looks for any row with this url, so a collected page is not
        // added again as history. Time is stored in seconds and istxt follows isTxt.
        if (type == 12) {
            listData = DataSupport.where("url = ? AND type=12", url).find(LLHistoryData.class);
        } else {
            listData = DataSupport.where("url = ?", url).find(LLHistoryData.class);
        }
        if (listData.size() <= 0) {
            LLHistoryData data = new LLHistoryData();
            data.setName(title);
            data.setTime(String.valueOf(System.currentTimeMillis() / 1000));
            data.setUrl(url);
            if (isTxt) {
                data.setIstxt(1);
            } else {
                data.setIstxt(0);
            }

            data.setType(type);
            data.save();
        }

    }

    /**
     * Called by the speaker when reading ends, so the button goes back to its idle state.
     */
    @Override
    public void onPlayStop() {//朗读停止
        isPlay = false;
        sound_cover.stopMusic();
    }

    /**
     * The stored position is what hand-offs send as "curstr", letting the service continue from
     * there.
     */
    @Override
    public void onPlayCurStr(String curStr) {//当前朗读到的位置
        mCurStr = curStr;
    }

    /**
     * Receives results from the page scripts run in onPageFinished: getSource stores the body text
     * as webText, and getTitle replaces pageTitle only with non-empty text.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html) {
            webText = html;
        }

        @JavascriptInterface
        public void getTitle(String title) {
            if (title != null && !title.equals("")) {
                pageTitle = title;
            }

        }
    }

    long exitTime = 0;
    PlayNumReceiver playNumReceiver;

    /**
     * Shows the service's queue count: 1 to 99 as the number, 100 or more as "99+" (150 gives
     * "99+"), and zero or less hides the badge. A missing "ReadNum" extra reads as 0 and hides it.
     */
    public class PlayNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ReadService.ACTION_LISTNUM)) {
                int num = intent.getExtras().getInt("ReadNum");
                if (num > 0 && num < 100) {
                    ll_num.setVisibility(View.VISIBLE);
                    tv_num.setText(num + "");
                } else if (num >= 100) {
                    ll_num.setVisibility(View.VISIBLE);
                    tv_num.setText("99+");
                } else {
                    ll_num.setVisibility(View.GONE);
                    tv_num.setText("0");
                }
            }
        }
    }
}
