/*
 * Reads a WebView page aloud with Android TextToSpeech, one paragraph at a time. StartPage or Play
 * asks the page for its text by running a script. The page answers through setText, which posts
 * the split paragraphs to the main thread, and speak sends the current paragraph with its index as
 * the utterance id. Each finished utterance comes back through TtsUtteranceListener, which posts
 * to the main thread and then moves to the next paragraph or stops at the end. isPlay, mList and
 * mCurIndex are the state these steps share, and InitTts must run before Play.
 */
package com.obsanix.web.read.ui;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads the page shown in a WebView aloud, one paragraph (line of the page's text) after another.
 * The page hands its text to setText through the JavaScript interface named jsInterface.
 */
public class WebSpeaker implements TextToSpeech.OnInitListener {

    //页面脚本中的接口名
    public String jsInterface = "speaker_obj";
    /**
     * Null before InitTts and after StopTts. speak calls it without a null check, so Play needs an
     * initialised engine.
     */
    public TextToSpeech mTts;
    //是否在朗读
    public boolean isPlay = false;

    WebView mWebView;
    /**
     * Bound to the main looper; setText and onDone post through it, so their changes to the list
     * and index run on the main thread.
     */
    Handler mHandler;
    OnPlayListener listener;
    //页面的段落
    ArrayList<String> mList = new ArrayList<String>();
    //当前朗读的段落
    int mCurIndex = 0;

    public interface OnPlayListener {
        void onPlayStop();

        void onPlayCurStr(String curStr);
    }

    public WebSpeaker(WebView webView) {
        mWebView = webView;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the engine only once and reuses it; speed and pitch are applied on every call, so
     * calling again just updates them.
     */
    public void InitTts(float cspeed, float cpitch) {
        if (mTts == null) {
            mTts = new TextToSpeech(mWebView.getContext().getApplicationContext(), this);
            mTts.setOnUtteranceProgressListener(new TtsUtteranceListener());
        }
        SetSpeed(cspeed);
        SetPitch(cpitch);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && mTts != null) {
            // If initialisation fails, the engine keeps its default language.
            mTts.setLanguage(Locale.CHINA);
        }
    }

    public boolean isSpeaking() {
        return isPlay;
    }

    //新页面加载完成：从头开始
    public void StartPage() {
        // This clears isPlay, so the new page's text is only fetched; speaking starts when Play is
        // called.
        Pause();
        mList.clear();
        mCurIndex = 0;
        getPageText();
    }

    //从停止处继续朗读
    public void Play() {
        isPlay = true;
        // With no paragraphs yet, the text is requested, and because isPlay is already true,
        // setText starts speaking when the text arrives.
        if (mList.size() == 0) {
            //文字到达 setText 后开始朗读
            getPageText();
            return;
        }
        speak();
    }

    //暂停，保留位置
    public void Pause() {
        // mCurIndex is kept, so a later Play restarts the current paragraph from its beginning.
        isPlay = false;
        if (mTts != null) {
            mTts.stop();
        }
    }

    //关闭语音
    public void StopTts() {
        isPlay = false;
        if (mTts == null) {
            return;
        }
        try {
            // Any exception from stopping or shutting down is ignored; isPlay is already false
            // either way.
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        } catch (Exception e) {
        }
    }

    //设置语速
    public void SetSpeed(float cspeed) {
        if (mTts != null) {
            mTts.setSpeechRate(cspeed);
        }
    }

    //设置音调
    public void SetPitch(float cpitch) {
        if (mTts != null) {
            mTts.setPitch(cpitch);
        }
    }

    private void getPageText() {
        // Works only when this object is registered on the WebView under the name in jsInterface.
        // void(0) keeps the javascript: URL from replacing the page with the result.
        mWebView.loadUrl("javascript:window." + jsInterface + ".setText(document.body.innerText);void(0)");
    }

    /**
     * Called by the page's script with the page's text; each non-blank line is a paragraph.
     */
    @JavascriptInterface
    public void setText(final String text) {
        final ArrayList<String> list = new ArrayList<String>();
        if (text != null) {
            // Lines that are blank or whitespace-only are dropped and the rest are kept untrimmed,
            // so "a\n\n  \nb" gives ["a","b"].
            for (String s : text.split("\n")) {
                if (!s.trim().equals("")) {
                    list.add(s);
                }
            }
        }
        // setText runs on the WebView's JavaScript thread, so the list and index are swapped on
        // the main thread, where speak reads them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mList = list;
                mCurIndex = 0;
                if (isPlay) {
                    speak();
                }
            }
        });
    }

    //朗读当前段落
    private void speak() {
        // Past the last paragraph, including when the page has no text, this stops instead of
        // speaking.
        if (mCurIndex >= mList.size()) {
            onSpeak(ESpeak.eStopSpeak);
            return;
        }
        String paragraph = mList.get(mCurIndex);
        if (listener != null) {
            listener.onPlayCurStr(paragraph);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The index as utterance id lets onDone tell whether the paragraph that finished is still
        // the current one.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(mCurIndex));
        // QUEUE_FLUSH drops anything still queued, so only one paragraph is spoken at a time.
        mTts.speak(paragraph, TextToSpeech.QUEUE_FLUSH, params);
    }

    private void onSpeak(ESpeak e) {
        switch (e) {
            case eNextSpeak://下一段
                mCurIndex++;
                speak();
                break;
            case eStopSpeak://停止
                // After a stop the index returns to 0, so the next Play starts the page over.
                Pause();
                mCurIndex = 0;
                if (listener != null) {
                    listener.onPlayStop();
                }
                break;
        }
    }

    private class TtsUtteranceListener extends UtteranceProgressListener {

        @Override
        public void onDone(final String utteranceId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //暂停后或旧段落的回调不再继续
                    if (!isPlay || !utteranceId.equals(String.valueOf(mCurIndex))) {
                        return;
                    }
                    // With 3 paragraphs, finishing index 1 moves on to 2; finishing index 2 fails
                    // 3 < 3 and stops.
                    onSpeak(mCurIndex + 1 < mList.size() ? ESpeak.eNextSpeak : ESpeak.eStopSpeak);
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
        }

        @Override
        public void onStart(String utteranceId) {
        }
    }
}
