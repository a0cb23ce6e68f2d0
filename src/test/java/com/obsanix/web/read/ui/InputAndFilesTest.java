/*
 * Robolectric tests for the text input screen, the local text file list, the About screen and the
 * plain web page screen. Each test clicks views and then checks toasts, visibility, the clipboard,
 * or the intent the screen starts. Any intent aimed at the browser is passed to browserPage, which
 * starts BrowserActivity with it and returns the HTML the stock ShadowWebView saw loaded. This
 * shows the browser shows the text exactly as the sending screen built it.
 */
package com.obsanix.web.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Text input, local text files, About and the plain web page screen. */
@RunWith(RobolectricTestRunner.class)
public class InputAndFilesTest {

    /**
     * Idling after the click lets posted work and toasts finish before the asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the browser with the intent a screen started and returns the page data it loaded. */
    static String browserPage(Intent intent) {
        // No custom WebView shadow is set here, so the stock ShadowWebView records the loadData
        // call. The inner WebView is reached through the container's SDK child, as in the browser
        // tests.
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ViewGroup parent = b.findViewById(R.id.webView1);
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) parent.getChildAt(0)).getView();
        return shadowOf(web).getLastLoadData().data;
    }

    @Test
    public void inputPastesCopiesAndReadsInTheBrowser() {
        // The application context serves both the intent and the clipboard service.
        Context app = RuntimeEnvironment.getApplication();
        InputActivity in = Robolectric.buildActivity(InputActivity.class, new Intent(app, InputActivity.class))
                .setup().get();
        EditText text = in.findViewById(R.id.txtResult);
        // Reading with an empty field only shows a toast and starts nothing.
        click(in, R.id.iv_read);
        assertEquals("朗读内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(in).getNextStartedActivity());
        // Pasting with an empty clipboard also shows a toast and leaves the field as it was.
        click(in, R.id.btn_zhantie);
        assertEquals("无粘贴的内容", ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "第一行\n第二行"));
        click(in, R.id.btn_zhantie);
        // Paste puts the clip text into the field, newline and all.
        assertEquals("第一行\n第二行", text.getText().toString());

        text.setText("甲\n乙");
        click(in, R.id.btn_copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copy writes the field's whole text to the primary clip.
        assertEquals("甲\n乙", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(in, R.id.iv_read);
        Intent intent = shadowOf(in).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        // Only the first five characters of the title are fixed: the label and a space. Whatever
        // follows is not fixed, so the expected HTML is built from the title the intent actually
        // carries.
        assertEquals("文字输入 ", intent.getStringExtra(App.TITLE).substring(0, 5));
        String html = "<html><meta charset='UTF-8'><title>" + intent.getStringExtra(App.TITLE)
                + "</title><p>甲</p><p>乙</p></html>";
        // Each line becomes a paragraph under a title tag. The browser loads this same string,
        // unchanged, as its page data.
        assertEquals(html, intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(html, browserPage(intent));
    }

    private static void write(File file, String text) throws IOException {
        // Content is written as UTF-8 bytes, and the try-with-resources block closes the stream.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void localTextFilesOpenInTheReader() throws Exception {
        // Files written here are the ones the list screen finds.
        File dir = new File(App.getDownloadDir(null));
        // With only a .jpg present, the screen counts no text files, so it shows the no-data view
        // and hides the list.
        write(new File(dir, "photo.jpg"), "x");
        MyLocalTxtActivity none = Robolectric.buildActivity(MyLocalTxtActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.lv_txt).getVisibility());

        // The extension is matched regardless of case, so notes.TXT is listed. Its "<b>" tests
        // escaping.
        write(new File(dir, "notes.TXT"), "第一段\n第二段 <b>");
        MyLocalTxtActivity files = Robolectric.buildActivity(MyLocalTxtActivity.class).setup().get();
        ListView list = files.findViewById(R.id.lv_txt);
        assertEquals(View.GONE, files.findViewById(R.id.tv_nodata).getVisibility());
        // The list has exactly one entry: notes.TXT is listed, and photo.jpg is not.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("notes.TXT", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(files).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The file name becomes the title, each line a paragraph, and < and > are escaped to &lt;
        // and &gt;.
        assertEquals("<html><meta charset='UTF-8'><title>notes.TXT</title><p>第一段</p><p>第二段 &lt;b&gt;</p></html>",
                browserPage(intent));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndWebviewLoadsItsAddress() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is expected to read 1.0.
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The agreement link opens the browser with a plain ACTION_MAIN intent carrying the page
        // address.
        click(about, R.id.tv_fwxyystk);
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals("http://www.app-host.example/yingsi.jsp", intent.getStringExtra("url"));

        // As YingsizcDialog starts it.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        page.putExtra("url", "http://www.privacy-site.example/yingsi.jsp");
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        WebView web = w.findViewById(R.id.webview);
        assertEquals("http://www.privacy-site.example/yingsi.jsp", web.getUrl());
        assertEquals("隐私政策", ((Toolbar) w.findViewById(R.id.widget_toolbar)).getTitle().toString());
        View progress = w.findViewById(R.id.progressbar);
        // The progress bar shows while the page loads. It is hidden only once the WebViewClient
        // reports the page finished.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
