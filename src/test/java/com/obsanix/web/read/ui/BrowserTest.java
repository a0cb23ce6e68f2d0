/*
 * Robolectric tests that drive BrowserActivity through the intents other screens send and through
 * clicks on its buttons, then check the platform WebView inside the SDK wrapper view. The Page
 * shadow stands in for that WebView. It hands the activity a title chosen by the test and keeps
 * javascript: URLs apart from real navigation. The loaded helper fakes a finished page by setting
 * that title, calling the activity's own WebViewClient callbacks and idling the main looper. The
 * tests then check navigation, the address dialog, the HTML built from plain text, reading aloud
 * through the TextToSpeech shadow, saved rate and pitch, and the history rows in the LitePal
 * database.
 */
package com.obsanix.web.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.database.LLHistoryData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The browser: opening, navigation, the address dialog, reading aloud, history and collection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserTest.Page.class)
public class BrowserTest {

    /**
     * The system WebView behind the X5 view as a device runs it: a loaded page has a title, and a
     * javascript: URL runs a script in the page without leaving it.
     */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Null until a test sets it through loaded(); getTitle returns it, so the activity sees
         * exactly the title the test chose.
         */
        String title;
        /**
         * Every javascript: URL passed to loadUrl, in call order; the reading test looks here for
         * the text-extraction script.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected String getTitle() {
            return title;
        }

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            // javascript: URLs are only recorded and never passed to super, so getUrl keeps
            // reporting the page the script ran in.
            if (url.startsWith("javascript:")) {
                scripts.add(url);
                return;
            }
            // Any other URL goes to ShadowWebView, which records it as the URL that getUrl then
            // returns.
            super.loadUrl(url, headers);
        }
    }

    /** What FragHome, SearchActivity and the history tab send for a web address. */
    static Intent link(String url) {
        // The address travels in the "url" extra of a plain ACTION_MAIN intent.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("url", url);
        return intent;
    }

    static BrowserActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the first page load has
        // already been requested when this returns.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    static WebView web(BrowserActivity a) {
        // R.id.webView1 is only a container, and its first child is the SDK WebView; getView() on
        // that child gives the platform WebView that the Page shadow is attached to.
        ViewGroup parent = a.findViewById(R.id.webView1);
        return (WebView) ((com.tencent.smtt.sdk.WebView) parent.getChildAt(0)).getView();
    }

    static Page page(BrowserActivity a) {
        // Shadow.extract yields a Page rather than a plain ShadowWebView because the class-level
        // @Config installs Page for WebView.
        return Shadow.extract(web(a));
    }

    /** The WebView reports that the page at url has loaded with this title. */
    static void loaded(BrowserActivity a, String url, String title) {
        WebView w = web(a);
        Page p = Shadow.extract(w);
        // The title is set before the callbacks so that it is already in place if they read it.
        p.title = title;
        // Uses the client the activity registered, so its own start and finish handling runs; the
        // favicon argument is null.
        p.getWebViewClient().onPageStarted(w, url, null);
        p.getWebViewClient().onPageFinished(w, url);
        // Runs whatever the callbacks posted to the main looper before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    static void click(BrowserActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets any work the listener posted finish first.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void linkSharedLinkAndSharedTextOpenAndTheButtonsNavigate() {
        BrowserActivity a = open(link("https://a.example/"));
        // An ACTION_MAIN link loads its address directly, with no dialog, and leaves the address
        // field enabled.
        assertEquals("https://a.example/", web(a).getUrl());
        assertTrue(a.findViewById(R.id.editUrl1).isEnabled());

        Page p = page(a);
        // These build a three-entry back/forward list whose current entry is the last one, so back
        // and forward have somewhere to go.
        for (String url : new String[]{"https://a.example/", "https://a.example/1", "https://a.example/2"}) {
            p.pushEntryToHistory(url);
        }
        loaded(a, "https://a.example/2", "二");
        assertTrue(a.findViewById(R.id.btnHome1).isEnabled());
        // Back moves from /2 to /1, forward returns to /2, and home goes to the address the
        // activity was first opened with, not to the first history entry.
        click(a, R.id.btnBack1);
        assertEquals("https://a.example/1", web(a).getUrl());
        click(a, R.id.btnForward1);
        assertEquals("https://a.example/2", web(a).getUrl());
        click(a, R.id.btnHome1);
        assertEquals("https://a.example/", web(a).getUrl());
        click(a, R.id.btn_refresh);
        // Refresh reloads the current page once and does not load a new URL.
        assertEquals(1, p.getReloadInvocations());

        // A shared link opens the address dialog; an address loads as it is or with http://, words
        // show as a page.
        ActivityController<BrowserActivity> shared = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://b.example/x"))).setup();
        // An ACTION_VIEW intent does not load at once: it shows the address dialog filled with the
        // intent's URI, and OK dismisses it and loads.
        BrowserActivity b = shared.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("https://b.example/x", ((EditText) dialog.findViewById(R.id.et_address)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://b.example/x", web(b).getUrl());

        shared.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("www.example.com/a")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("http://www.example.com/a", web(b).getUrl());

        shared.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://c.example/")));
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_address)).setText("你好<\n3.14");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("<html><meta charset='UTF-8'><p>你好&lt;</p><p>3.14</p></html>",
                page(b).getLastLoadDataWithBaseURL().data);
        assertEquals("http://www.example.com/a", web(b).getUrl());

        // ACTION_SEND with EXTRA_TEXT builds the same kind of HTML and loads it through loadData.
        // It also disables the address field, because there is no address to edit.
        Intent text = new Intent(Intent.ACTION_SEND);
        text.putExtra(Intent.EXTRA_TEXT, "甲<乙\n丙");
        BrowserActivity c = open(text);
        assertEquals("<html><meta charset='UTF-8'><p>甲&lt;乙</p><p>丙</p></html>", page(c).getLastLoadData().data);
        assertFalse(c.findViewById(R.id.editUrl1).isEnabled());
    }

    @Test
    public void readsThePageAloudPausesAndGoesOn() {
        BrowserActivity a = open(link("https://a.example/"));
        loaded(a, "https://a.example/", "文章");
        // After a page finishes, the activity asks the page to hand document.body.innerText to the
        // interface registered as speaker_obj.
        assertTrue(page(a).scripts.contains("javascript:window.speaker_obj.setText(document.body.innerText);void(0)"));
        // The page answers through the speaker's JavaScript interface.
        ((WebSpeaker) page(a).getJavascriptInterface("speaker_obj")).setText("第一段\n\n第二段\n");
        ShadowLooper.idleMainLooper();

        // The ShadowTextToSpeech of the speaker's engine keeps every text it is asked to speak, in
        // order.
        org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(a.mWebSpeaker.mTts);
        a.findViewById(R.id.sound_cover).performClick();
        assertEquals("开始朗读...", ShadowToast.getTextOfLatestToast());
        // Stepping one main-looper task at a time stops the loop as soon as both segments are
        // spoken, so the pause tap lands right after the second.
        while (tts.getSpokenTextList().size() < 2) {
            shadowOf(a.getMainLooper()).runOneTask();
        }
        click(a, R.id.sound_cover);
        assertEquals("暂停朗读", ShadowToast.getTextOfLatestToast());
        // The pause tap only stops the engine; nothing more is spoken.
        assertEquals(Arrays.asList("第一段", "第二段"), tts.getSpokenTextList());

        click(a, R.id.sound_cover);
        // Resuming speaks the current segment, 第二段, again as the third entry. With no segment
        // after it, reading ends and isPlay goes false.
        assertEquals(Arrays.asList("第一段", "第二段", "第二段"), tts.getSpokenTextList());
        assertFalse(a.mWebSpeaker.isPlay);
        // read to its end, the next tap reads the page again from its start
        click(a, R.id.sound_cover);
        // Once the end has been reached, the next tap starts over, so the fourth spoken entry is
        // the first segment again.
        assertEquals("开始朗读...", ShadowToast.getTextOfLatestToast());
        assertEquals("第一段", tts.getSpokenTextList().get(3));
    }

    @Test
    public void rateAndPitchAreSavedAndUsed() throws Exception {
        BrowserActivity a = open(link("https://a.example/"));
        click(a, R.id.btn_set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any change, the speed label shows 1.5.
        assertEquals("1.5", ((TextView) dialog.findViewById(R.id.tv_speed)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.sb_speed)).setProgress(15);
        ((SeekBar) dialog.findViewById(R.id.sb_pitch)).setProgress(3);
        // The labels follow the bars: speed progress 15 shows 2.0, and pitch progress 3 shows 0.8.
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.tv_speed)).getText().toString());
        assertEquals("0.8", ((TextView) dialog.findViewById(R.id.tv_pitch)).getText().toString());
        // Moving a bar saves its value through App right away and also applies it to the engine.
        // TextToSpeech stores the rate times 100, so 2.0 becomes 200.
        assertEquals(2.0f, App.getSpeed(a), 0f);
        assertEquals(0.8f, App.getPitch(a), 0f);
        assertEquals(200, ttsParam(a.mWebSpeaker.mTts, TextToSpeech.Engine.KEY_PARAM_RATE));
        // Back shuts the engine down; the speaker makes it again with the saved rate
        page(a).pushEntryToHistory("https://a.example/");
        page(a).pushEntryToHistory("https://a.example/1");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The tap on the reading button is what has the speaker create its engine again, and the
        // rate read here is taken from that new engine.
        click(a, R.id.sound_cover);
        assertEquals(200, ttsParam(a.mWebSpeaker.mTts, TextToSpeech.Engine.KEY_PARAM_RATE));

        // A fresh activity starts its engine with the saved values, 200 and 80, and its settings
        // dialog puts the speed bar back at 15.
        BrowserActivity b = open(link("https://a.example/"));
        assertEquals(200, ttsParam(b.mWebSpeaker.mTts, TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(80, ttsParam(b.mWebSpeaker.mTts, TextToSpeech.Engine.KEY_PARAM_PITCH));
        click(b, R.id.btn_set);
        assertEquals(15, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_speed)).getProgress());
    }

    /** The rate or pitch the speech engine is set to speak with (the engine's own parameter). */
    private static int ttsParam(TextToSpeech tts, String key) throws Exception {
        // mParams is the private Bundle that setSpeechRate and setPitch write into. Reflection
        // reads it because TextToSpeech has no getter for these values.
        Field params = TextToSpeech.class.getDeclaredField("mParams");
        params.setAccessible(true);
        return ((Bundle) params.get(tts)).getInt(key);
    }

    @Test
    public void aFinishedPageIsRecordedCollectedAndUncollected() {
        BrowserActivity a = open(link("https://a.example/1"));
        // The same URL finishing twice still leaves a single row, so a repeated load does not add
        // a duplicate.
        loaded(a, "https://a.example/1", "页面一");
        loaded(a, "https://a.example/1", "页面一");
        List<LLHistoryData> rows = DataSupport.where("url = ?", "https://a.example/1").find(LLHistoryData.class);
        assertEquals(1, rows.size());
        assertEquals("页面一", rows.get(0).getName());
        // A web page is saved with type 1 and istxt 0.
        assertEquals(1, rows.get(0).getType());
        assertEquals(0, rows.get(0).getIstxt());

        ImageView star = a.findViewById(R.id.btn_cellect);
        assertEquals(View.VISIBLE, star.getVisibility());
        click(a, R.id.btn_cellect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting updates the same row's type from 1 to 12 instead of adding a row, and
        // switches the star to the collected icon.
        assertEquals(12, DataSupport.where("url = ?", "https://a.example/1").find(LLHistoryData.class).get(0).getType());
        // ShadowDrawable reports the resource id the star's drawable was created from.
        assertEquals(R.mipmap.icon_collected, shadowOf(star.getDrawable()).getCreatedFromResId());
        click(a, R.id.btn_cellect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Uncollecting keeps the row and puts its type back to 1.
        rows = DataSupport.where("url = ?", "https://a.example/1").find(LLHistoryData.class);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getType());
        assertEquals(R.mipmap.icon_collect, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A shared text is recorded as its page, marked as text.
        Intent text = new Intent(Intent.ACTION_SEND);
        text.putExtra(Intent.EXTRA_TEXT, "正文");
        BrowserActivity b = open(text);
        // The shared text has no address, so its row stores the page HTML itself in url and marks
        // it with istxt 1.
        loaded(b, "about:blank", "正文页");
        rows = DataSupport.where("name = ?", "正文页").find(LLHistoryData.class);
        assertEquals(1, rows.size());
        assertEquals("<html><meta charset='UTF-8'><p>正文</p></html>", rows.get(0).getUrl());
        assertEquals(1, rows.get(0).getIstxt());
        // Collecting the text page updates its single row to type 12, the same as for a web page.
        click(b, R.id.btn_cellect);
        rows = DataSupport.where("name = ?", "正文页").find(LLHistoryData.class);
        assertEquals(1, rows.size());
        assertEquals(12, rows.get(0).getType());
    }
}
