/*
 * Checks two screens backed by the app-server stub: the 评测 tab of MainActivity's pager and the
 * feedback form. For the tab, the tests wait for its three type tabs and page the 句子 list 15 rows
 * at a time out of 18. They open a row in IseDemo, pull to refresh, and leave and return to the
 * tab. With the server stopped, they check each failure view and the retry after it. For feedback,
 * they compare the bytes the stub appends to the file named by the "stubFeedback" property before
 * and after a submit. Each test that stops the server starts it again in finally, so the tests
 * after it still find the server up.
 */
package com.obsanix.web.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsanix.web.read.Loop;
import com.obsanix.web.read.R;
import com.obsanix.web.read.Rows;
import com.obsanix.web.read.Stub;
import com.obsanix.web.read.frgment.FragReadTest;
import com.obsanix.web.read.view.XrecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The reading tests tab (评测) and the feedback screen, both answered by the app-server stub. */
@RunWith(RobolectricTestRunner.class)
public class ReadTestAndAdviceTest {

    /**
     * Moves the main pager to item 6 and idles the looper so the fragment's view exists, then
     * returns the view of the first FragReadTest the activity's fragment manager holds.
     */
    private static View readTestTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(6);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragReadTest) {
                return f.getView();
            }
        }
        throw new AssertionError("no 评测 tab");
    }

    /** The list of the 句子 page, one of the 评测 tab's own pages. */
    private static View sentences(MainActivity main) {
        // Searches the child pages of the 评测 tab for the one whose "city_radio_id" argument is 1;
        // the tabs must already have loaded, or no page matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragReadTest) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getArguments().getInt("city_radio_id") == 1) {
                        return page.getView().findViewById(R.id.xreyclerview);
                    }
                }
            }
        }
        throw new AssertionError("no 句子 page");
    }

    @Test
    public void oneTabPerTypeListPagesAndAPassageOpens() throws Exception {
        Stub.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = readTestTab(main);
        TabLayout tabs = (TabLayout) tab.findViewById(R.id.tab);
        // The type tabs arrive from the server after the tab shows, so the test waits for all
        // three.
        Loop.until(() -> tabs.getTabCount() == 3);
        assertEquals("句子", tabs.getTabAt(0).getText().toString());
        assertEquals("短文", tabs.getTabAt(2).getText().toString());

        View xlist = sentences(main);
        Loop.until(() -> Rows.of(xlist).getChildCount() > 0);
        RecyclerView list = Rows.of(xlist);
        assertEquals(15, list.getAdapter().getItemCount()); // a page of 15 of the 18
        RecyclerView.Adapter<?> page1 = list.getAdapter();
        // A drag to the end asks for page 2, which holds the last 3 rows: 15 + 3 = 18.
        Rows.dragUp(list);
        assertEquals(View.VISIBLE, xlist.getVisibility()); // the rows stay shown while the next page loads
        Loop.until(() -> Rows.of(xlist).getAdapter().getItemCount() == 18);
        assertSame(page1, list.getAdapter()); // and it is added in place
        // Zero-based position 17 is the 18th row, the last one of page 2.
        View row = Rows.row(xlist, 17);
        assertEquals("句子18", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.performClick();
        // The row's click starts an activity; the test builds IseDemo from that same intent and
        // checks the text it shows.
        Intent ise = shadowOf(main).getNextStartedActivity();
        IseDemo passage = Robolectric.buildActivity(IseDemo.class, ise).setup().get();
        assertEquals("读书使人明智，写作使人精确。",
                ((TextView) passage.findViewById(R.id.tv_word)).getText().toString());

        // a pull starts again at page 1, and the list shows those rows
        Rows.pullDown((XrecyclerView) xlist);
        // The refresh is over once the list has stopped refreshing and is visible again; then only
        // page 1's 15 rows remain.
        Loop.until(() -> !((XrecyclerView) xlist).isRefreshing() && xlist.getVisibility() == View.VISIBLE);
        assertEquals(15, Rows.of(xlist).getAdapter().getItemCount());

        // away and back, the tab's pager shows its own pages again; the tab going while they load is safe
        ViewPager pages = (ViewPager) main.findViewById(R.id.main_viewpager);
        // Going to item 10 and back without smooth scrolling checks that the tab's own pager shows
        // its pages again on return.
        pages.setCurrentItem(10, false);
        ShadowLooper.idleMainLooper();
        pages.setCurrentItem(6, false);
        assertTrue(sentences(main).isAttachedToWindow());
        FragmentManager fm = main.getSupportFragmentManager();
        // "android:switcher:<pager id>:6" is the tag that the support FragmentPagerAdapter gives
        // the fragment at position 6. The fragment is removed at once while its pages may still be
        // loading.
        fm.beginTransaction().remove(fm.findFragmentByTag("android:switcher:" + pages.getId() + ":6")).commitNow();
        // Waits a second of real time so loads started on other threads can finish, then runs
        // their posted callbacks on the main looper after the tab is gone; the test passes if
        // nothing throws.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readTestsWithoutTheServerShowTheFailureAndRetry() throws Exception {
        // With the server down from the first request, the whole tab shows its failure view.
        Stub.stop();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View tab = readTestTab(main);
            TextView failed = (TextView) tab.findViewById(R.id.gank_load_failed_tv);
            Loop.until(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals("加载失败，点击重试", failed.getText().toString());

            Stub.start();
            // ll_error is the area that takes the retry tap; the server is up again before the tap
            // so the retry succeeds.
            tab.findViewById(R.id.ll_error).performClick();
            TabLayout tabs = (TabLayout) tab.findViewById(R.id.tab);
            Loop.until(() -> tabs.getTabCount() == 3);

            // a page that fails shows it as well, and a tap on the failure loads it
            View xlist = sentences(main);
            Loop.until(() -> Rows.of(xlist).getChildCount() > 0);
            Stub.stop();
            Rows.pullDown((XrecyclerView) xlist);
            // The page's own failure and loading views are siblings of the list inside its parent,
            // not the tab-wide ones found above.
            TextView pageFailed = (TextView) ((View) xlist.getParent()).findViewById(R.id.gank_load_failed_tv);
            Loop.until(() -> pageFailed.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, ((View) xlist.getParent()).findViewById(R.id.gank_loading).getVisibility());
            Stub.start();
            pageFailed.performClick();
            Loop.until(() -> xlist.getVisibility() == View.VISIBLE);
            assertEquals(15, Rows.of(xlist).getAdapter().getItemCount());
            // a next page that fails leaves the rows, and the next drag asks for that page again
            Stub.stop();
            Rows.dragUp(Rows.of(xlist));
            // A failed next page leaves the 15 rows already shown in place.
            Loop.until(() -> Rows.of(xlist).getAdapter().getItemCount() == 15);
            Stub.start();
            Rows.dragUp(Rows.of(xlist));
            // The next drag, with the server back, asks for page 2 again and brings the count to
            // 18.
            Loop.until(() -> Rows.of(xlist).getAdapter().getItemCount() == 18);
        } finally {
            Stub.start();
        }
    }

    /**
     * Fills both fields, presses submit and returns the activity, so callers can read the toast
     * and whether it is finishing.
     */
    private static AdviceActivity advise(String content, String contact) {
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ((EditText) advice.findViewById(R.id.et_content)).setText(content);
        ((EditText) advice.findViewById(R.id.et_contact)).setText(contact);
        advice.findViewById(R.id.btn_submit).performClick();
        return advice;
    }

    @Test
    public void feedbackWithBothFieldsIsStored() throws Exception {
        Stub.start();
        File stored = new File(System.getProperty("stubFeedback"));
        // Records the file's length first, so only the bytes this submit appends are compared,
        // whatever earlier tests wrote.
        long before = stored.length();
        AdviceActivity advice = advise("希望增加夜间模式", "qq 10001");
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
        byte[] all = Files.readAllBytes(stored.toPath());
        // Decodes only the appended tail, from the old length to the end of the file, as UTF-8.
        String added = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
        // Besides the two fields the user typed, the stored request must carry apptype "20".
        assertTrue(added, added.contains("\"advice\":\"希望增加夜间模式\"") && added.contains("\"contact\":\"qq 10001\"")
                && added.contains("\"apptype\":\"20\""));
    }

    @Test
    public void feedbackMissingAFieldOnlyWarnsAndWithoutTheServerFails() throws Exception {
        Stub.start();
        File stored = new File(System.getProperty("stubFeedback"));
        long before = stored.length();
        advise("", "qq 10001");
        // These warnings come at once, with no wait, because a missing field stops the submit
        // before any request.
        assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());
        advise("希望增加夜间模式", "");
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // After the looper runs, the file length is unchanged, so neither incomplete form reached
        // the server.
        assertEquals(before, stored.length());

        Stub.stop();
        try {
            // Clears the earlier warning toast so the wait below ends only on the toast from this
            // submit.
            ShadowToast.reset();
            AdviceActivity advice = advise("希望增加夜间模式", "qq 10001");
            Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
            // A failed submit keeps the form open so the user can try again.
            assertTrue(!advice.isFinishing());
        } finally {
            Stub.start();
        }
    }
}
