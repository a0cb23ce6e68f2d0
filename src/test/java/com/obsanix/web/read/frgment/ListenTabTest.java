/*
 * Drives MainActivity's 听单 tab (FrgListen) over ReadData rows written straight to the database.
 * open selects pager item 1, idles, and returns the attached FrgListen. The first test taps a row
 * and runs the ReadService intent it sends, then long-presses and confirms to delete that row. The
 * second pages through 25 rows with getMoreData, and through more rows with a pull followed by a
 * scroll to the end. The list shows newest rows first, 20 per page, with a footer row after them.
 */
package com.obsanix.web.read.frgment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.Rows;
import com.obsanix.web.read.Stub;
import com.obsanix.web.read.database.ReadData;
import com.obsanix.web.read.service.ReadService;
import com.obsanix.web.read.ui.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The listening tab (听单) of MainActivity: the saved pages, read again or deleted. */
@RunWith(RobolectricTestRunner.class)
public class ListenTabTest {

    /**
     * Writes one row through LitePal so the tab finds it when it queries.
     */
    private static void save(String title, String word, String time) {
        ReadData d = new ReadData();
        d.setTitle(title);
        d.setWord(word);
        d.setTime(time);
        d.save();
    }

    private static FrgListen open(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FrgListen) {
                return (FrgListen) f;
            }
        }
        throw new AssertionError("no 听单 tab");
    }

    @Test
    public void listsReadsAndDeletesSavedPages() throws Exception {
        Stub.start();
        save("旧的一页", "旧页正文", "1500000000");
        save("新的一页", "第一行\n第二行", "1600000000");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrgListen tab = open(activity);
        RecyclerView list = Rows.of(tab.getView().findViewById(R.id.xreyclerview));
        // newest first, and the load-more footer after the rows
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新的一页", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        // a tap sends the saved page to ReadService, which reads it
        first.performClick();
        Intent sent = null;
        // Drains every recorded startService intent and keeps the last one, the one the tap sent.
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            sent = i;
        }
        assertEquals(ReadService.ACTION_ADD, sent.getAction());
        // Robolectric only records startService, so the service is built here and handed that
        // intent.
        ReadService service = Robolectric.buildService(ReadService.class, sent).create().get();
        service.onStartCommand(sent, 0, 1);
        ShadowLooper.idleMainLooper();
        // The saved text 第一行\n第二行 is spoken one line at a time.
        assertEquals(Arrays.asList("第一行", "第二行"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());

        // a long press asks, and 是 deletes the row
        first.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Two items now: the remaining page and the footer.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, DataSupport.where("1=1").find(ReadData.class).size());
        assertEquals("旧的一页", DataSupport.where("1=1").find(ReadData.class).get(0).getTitle());
    }

    @Test
    public void savedPagesComeTwentyAPage() throws Exception {
        Stub.start();
        for (int i = 1; i <= 25; i++) {
            save("第" + i + "页", "正文", "1600000000");
        }
        FrgListen tab = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView list = Rows.of(tab.getView().findViewById(R.id.xreyclerview));
        // 25 rows load as the 20 newest plus the footer, so 21 items, with 第25页 first.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("第25页", ((TextView) Rows.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        tab.getMoreData();
        // The next call adds the last 5 rows: 25 rows plus the footer make 26, and the oldest,
        // 第1页, sits at index 24.
        assertEquals(26, list.getAdapter().getItemCount());
        assertEquals("第1页", tab.mList.get(24).getTitle());
        assertFalse(tab.isNoData);
        tab.getMoreData();
        // With no rows left, the call sets isNoData and adds no item.
        assertTrue(tab.isNoData);
        assertEquals(26, list.getAdapter().getItemCount());

        // after a pull, one scroll to the end brings one more page, on the main thread
        for (int i = 26; i <= 45; i++) {
            save("第" + i + "页", "正文", "1600000000");
        }
        // With 45 rows, the pull reloads the 20 newest (第45 to 第26页) and the scroll adds the next
        // 20. That is 40 rows plus the footer, 41 items, and index 39 is 45 − 39, 第6页.
        Rows.pullDown((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipeRefreshView));
        Rows.toEnd(list);
        assertEquals(41, list.getAdapter().getItemCount());
        assertEquals("第6页", tab.mList.get(39).getTitle());
    }
}
