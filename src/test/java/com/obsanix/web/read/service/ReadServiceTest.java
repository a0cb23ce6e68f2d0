/*
 * Drives ReadService through onStartCommand with the extras a page sends, then idles the main
 * looper so the Robolectric text-to-speech shadow finishes its utterances. The checks cover the
 * spoken text and the queue count sent in ACTION_LISTNUM broadcasts. They also cover the ReadData
 * rows saved, toasts, and the buttons of the foreground notification. The count rises with each
 * accepted page and falls to 0 once everything queued has been read.
 */
package com.obsanix.web.read.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.database.ReadData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The listening queue kept by ReadService, started with the intents BrowserActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class ReadServiceTest {

    /**
     * word is the page text and curstr the text to start from, empty to start at the top; title is
     * what a later page is checked against.
     */
    private static Intent page(String action, String title, String word, String curstr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadService.class);
        intent.setAction(action);
        intent.putExtra("speed", 1.0f);
        intent.putExtra("pitch", 1.0f);
        intent.putExtra("word", word);
        intent.putExtra("curstr", curstr);
        intent.putExtra("title", title);
        return intent;
    }

    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /**
     * The READ_NUM of the most recent ACTION_LISTNUM broadcast, or -1 if none was sent.
     */
    private static int lastCount() {
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (ReadService.ACTION_LISTNUM.equals(i.getAction())) {
                count = i.getIntExtra(ReadService.READ_NUM, -1);
            }
        }
        return count;
    }

    @Test
    public void addedPagesAreReadInQueueOrderSavedAndCounted() {
        ReadService service = Robolectric.buildService(ReadService.class).create().get();
        service.onStartCommand(page(ReadService.ACTION_START, "页面一", "第一段\n\n第二段", ""), 0, 1);
        assertEquals(1, lastCount());
        service.onStartCommand(page(ReadService.ACTION_ADD, "页面二", "第三段", ""), 0, 2);
        assertEquals(2, lastCount());
        service.onStartCommand(page(ReadService.ACTION_ADD, "页面三", "第四段", ""), 0, 3);
        assertEquals(3, lastCount());
        // Reading runs only once the looper does, so all three pages are queued before the first
        // word is spoken.
        ShadowLooper.idleMainLooper();

        // The blank line between 第一段 and 第二段 is not spoken, and the pages come in queue order.
        assertEquals(Arrays.asList("第一段", "第二段", "第三段", "第四段"), spoken());
        assertEquals(0, lastCount());
        List<String> saved = new ArrayList<>();
        for (ReadData d : DataSupport.order("id desc").find(ReadData.class)) {
            saved.add(d.getTitle() + ":" + d.getWord());
        }
        // Each page is saved with its full text, blank lines included; the list is newest id
        // first.
        assertEquals(Arrays.asList("页面三:第四段", "页面二:第三段", "页面一:第一段\n\n第二段"), saved);
    }

    @Test
    public void readingStartsAtTheCurrentTextAndATitleIsQueuedOnce() {
        ReadService service = Robolectric.buildService(ReadService.class).create().get();
        // curstr 乙 starts at the second line, so 甲 is never spoken and the saved text also begins
        // at 乙.
        service.onStartCommand(page(ReadService.ACTION_START, "页面一", "甲\n乙\n丙", "乙"), 0, 1);
        // A curstr not found in the text reads the page from its first line.
        service.onStartCommand(page(ReadService.ACTION_ADD, "页面二", "丁\n戊", "不在文中"), 0, 2);
        // The same title again is refused with a toast, and the count stays at 2.
        service.onStartCommand(page(ReadService.ACTION_ADD, "页面二", "己", ""), 0, 3);
        assertEquals("该网页已经加入听单", ShadowToast.getTextOfLatestToast());
        assertEquals(2, lastCount());
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("乙", "丙", "丁", "戊"), spoken());
        assertEquals("乙\n丙", DataSupport.where("title = ?", "页面一").find(ReadData.class).get(0).getWord());

        // a saved item from the list also starts at its current text; an untitled page is queued
        // and a later title is still checked against it
        ReadService saved = Robolectric.buildService(ReadService.class).create().get();
        ReadData item = new ReadData();
        item.setTitle("已存");
        item.setWord("子\n丑");
        // With no title or word, the text comes from the READDATA item, and reading starts at its
        // line 丑.
        saved.onStartCommand(page(ReadService.ACTION_ADD, null, null, "丑").putExtra("READDATA", item), 0, 1);
        saved.onStartCommand(page(ReadService.ACTION_ADD, null, "寅", ""), 0, 2);
        // The untitled page before does not block a titled one, so the count reaches 3.
        saved.onStartCommand(page(ReadService.ACTION_ADD, "页面三", "卯", ""), 0, 3);
        assertEquals(3, lastCount());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("丑", "寅", "卯"), spoken());

        // blank lines are dropped, so a page of only blank lines has nothing to read
        ReadService blank = Robolectric.buildService(ReadService.class).create().get();
        // Dropping blank lines from \n\n leaves nothing, which gives the empty-content toast and
        // no speech.
        blank.onStartCommand(page(ReadService.ACTION_START, "空页", "\n\n", ""), 0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("朗读内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, spoken().size());
    }

    @Test
    public void notificationButtonsGoOnSkipAndClose() {
        ReadService service = Robolectric.buildService(ReadService.class).create().get();
        service.onStartCommand(page(ReadService.ACTION_START, "页面一", "甲段\n乙段", ""), 0, 1);
        service.onStartCommand(page(ReadService.ACTION_ADD, "页面二", "丙段", ""), 0, 2);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        View panel = shown.contentView.apply(service, new FrameLayout(service));
        assertEquals("页面一", ((TextView) panel.findViewById(R.id.tv_titile)).getText().toString());
        // Two pages are queued at this point.
        assertEquals("剩2条", ((TextView) panel.findViewById(R.id.tv_count)).getText().toString());

        // next, pressed while 甲段 is read: the rest of page one (乙段) is dropped for the queued page
        panel.findViewById(R.id.iv_next).performClick();
        ShadowLooper.idleMainLooper();
        // 乙段 is never spoken: next went straight from 甲段 to 丙段, and the count falls to 0.
        assertEquals(Arrays.asList("甲段", "丙段"), spoken());
        assertEquals(0, lastCount());

        // play/pause: with nothing speaking it reads the last paragraph again
        panel.findViewById(R.id.iv_pasue).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("甲段", "丙段", "丙段"), spoken());

        // close: the engine is shut down, the service stops and says so
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        panel.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(tts).isShutdown());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The last broadcast sent is ACTION_EXIT.
        assertEquals(ReadService.ACTION_EXIT,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                        .get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1)
                        .getAction());
    }
}
