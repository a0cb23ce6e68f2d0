/*
 * Checks the replaced CommonRequest's radio queries against the stub data. Each answer is reduced
 * to its radio ids in order, and each bad parameter set must end in onError. Every request goes
 * through call. It packs name/value pairs into a map and passes a callback that stores a success
 * in slot 0 of a two-slot array or an error message in slot 1. It asserts nothing arrived
 * synchronously, then idles the main looper so the answer is delivered. ask and fails then check
 * which slot was filled.
 */
package com.obsanix.web.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Ximalaya replacement's radio filters and paging, which the radio screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class XimalayaReplacementTest {

    @Test
    public void radiosAreFilteredByTypeProvinceCategoryIdsRankAndName() {
        assertEquals(ids(1001, 1002, 1003, 1004, 1005), ids(ask(CommonRequest::getRadios, "radio_type", "1").getRadios()));
        assertEquals(ids(2101, 2102), ids(ask(CommonRequest::getRadios, "radio_type", "2", "province_code", "310000").getRadios()));
        assertEquals(ids(1005, 2003, 2301), ids(ask(CommonRequest::getRadiosByCategory, "radio_category_id", "3").getRadios()));
        assertEquals(ids(2301), ids(ask(CommonRequest::getRadiosByCategory, "radio_category_id", "3", "province_code", "510000").getRadios()));
        // Ids come back in the order asked, and the unknown 9999 is left out rather than failing
        // the request.
        assertEquals(ids(3002, 1001), ids(ask(CommonRequest::getRadiosByIds, "ids", "3002,9999,1001").getRadios()));
        assertEquals(ids(1001, 1002, 1003), ids(ask(CommonRequest::getRankRadios, "radio_count", "3").getRadios()));
        assertEquals(ids(1002, 2302), ids(ask(CommonRequest::getSearchedRadios, "q", "经济").getRadios()));
        // weekday 0 and weekday 1 give different days for the same radio; index 3 is the fourth
        // schedule entry of that day.
        assertEquals("周末新闻周刊", programme(ask(CommonRequest::getSchedules, "radio_id", "1001", "weekday", "0"), 3));
        assertEquals("上午新闻链接", programme(ask(CommonRequest::getSchedules, "radio_id", "1001", "weekday", "1"), 3));

        // A missing or malformed parameter answers onError.
        fails(CommonRequest::getRadios, "radio_type", "2");
        // A province alone is not enough for a category query; radio_category_id is required.
        fails(CommonRequest::getRadiosByCategory, "province_code", "510000");
        // One non-numeric id fails the whole list.
        fails(CommonRequest::getRadiosByIds, "ids", "1001,x");
        fails(CommonRequest::getRankRadios);
        // An empty query is refused like a missing one.
        fails(CommonRequest::getSearchedRadios, "q", "");
        // weekday 7 is refused, while 0 and 1 above are accepted.
        fails(CommonRequest::getSchedules, "radio_id", "1001", "weekday", "7");
    }

    @Test
    public void countAndPagePageTheAnswer() {
        // count 30 exceeds the 23 radios of type 3, so this is the whole ordered list that the
        // pages below are sliced from.
        List<Long> all = ids(ask(CommonRequest::getRadios, "radio_type", "3", "count", "30").getRadios());
        assertEquals(23, all.size());
        // With no count or page given, the answer is the first 20, so the defaults are count 20
        // and page 1.
        assertEquals(all.subList(0, 20), ids(ask(CommonRequest::getRadios, "radio_type", "3").getRadios()));
        assertEquals(all.subList(20, 23), ids(ask(CommonRequest::getRadios, "radio_type", "3", "count", "20", "page", "2").getRadios()));
        // count 5 and page 2 gives items 5 to 9, so page is 1-based and the offset is (page - 1) ×
        // count.
        assertEquals(all.subList(5, 10), ids(ask(CommonRequest::getRadios, "radio_type", "3", "count", "5", "page", "2").getRadios()));
        // At the default count of 20, page 3 starts at offset 40, past all 23 radios, and answers
        // an empty list rather than an error.
        assertEquals(0, ask(CommonRequest::getRadios, "radio_type", "3", "page", "3").getRadios().size());
        fails(CommonRequest::getRadios, "radio_type", "3", "page", "0");
        fails(CommonRequest::getRadios, "radio_type", "3", "count", "x");
    }

    /**
     * Matches method references such as CommonRequest::getRadios, which take the parameter map and
     * a callback.
     */
    private interface Request<T> extends BiConsumer<Map<String, String>, IDataCallBack<T>> {
    }

    /** The answer to a request with the given name/value pairs, delivered on the main looper. */
    private static <T> T ask(Request<T> request, String... params) {
        Object[] answer = call(request, params);
        assertNull("onError: " + answer[1], answer[1]);
        @SuppressWarnings("unchecked")
        T result = (T) answer[0];
        return result;
    }

    private static <T> void fails(Request<T> request, String... params) {
        Object[] answer = call(request, params);
        assertNotNull("onError expected for " + Arrays.toString(params), answer[1]);
        assertNull(answer[0]);
    }

    private static <T> Object[] call(Request<T> request, String... params) {
        Map<String, String> map = new HashMap<>();
        // params alternate name and value; an odd count makes params[i + 1] throw.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        Object[] answer = new Object[2];
        request.accept(map, new IDataCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                answer[0] = result;
            }

            @Override
            public void onError(int code, String message) {
                answer[1] = message;
            }
        });
        // Slot 0 must still be empty here, so an answer is delivered through the looper, not
        // inline during accept.
        assertNull("answered before the main looper ran", answer[0]);
        ShadowLooper.idleMainLooper();
        return answer;
    }

    private static List<Long> ids(long... ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<Long> ids(List<Radio> radios) {
        List<Long> list = new ArrayList<>();
        for (Radio radio : radios) {
            list.add(radio.getDataId());
        }
        return list;
    }

    private static String programme(ScheduleList day, int index) {
        Schedule schedule = day.getmScheduleList().get(index);
        return schedule.getRelatedProgram().getProgramName();
    }
}
