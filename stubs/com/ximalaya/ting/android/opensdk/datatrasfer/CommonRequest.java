/* Replacement for the Ximalaya open SDK (written from its callers in this app): the open platform's
   requests, answered in-process from the catalogue catalogue.json beside this class. Each answer is
   computed from the request's parameters and delivered later on the main thread, as the SDK's are;
   a request that lacks a parameter it needs, or has one that is not a number where a number is
   needed, answers onError. "count" and "page" page the answer wherever sent (20 and 1 when absent).
   A test may set offline: requests then answer onError, as with no network. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CommonRequest {
    /** The code of every onError: a parameter is missing or malformed, or offline is set. */
    public static final int ERROR_PARAM = 1;
    /** The message of an onError while offline is set. */
    public static final String OFFLINE = "网络不可用";
    /** Set by tests only. */
    public static boolean offline;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static CommonRequest instance;
    private static JSONObject catalogue;

    public static CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    // The catalogue needs no key, pack id or secret: these are accepted and not used.
    public void setAppkey(String appKey) {
    }

    public void setPackid(String packId) {
    }

    public void init(Context context, String appSecret) {
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callBack) {
        answer(callBack, () -> {
            List<Province> provinces = new ArrayList<>();
            for (JSONObject o : items("provinces")) {
                provinces.add(new Province(o.optLong("code"), o.optString("name")));
            }
            return new ProvinceList(provinces);
        });
    }

    /** radio_type 1 national, 2 provincial (of province_code), 3 network. */
    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        answer(callBack, () -> {
            int type = (int) number(params, "radio_type");
            long province = type == 2 ? number(params, "province_code") : 0;
            List<Radio> radios = new ArrayList<>();
            for (JSONObject o : items("radios")) {
                if (o.optInt("type") == type && (type != 2 || o.optLong("prov") == province)) {
                    radios.add(radio(o));
                }
            }
            return new RadioList(page(radios, params));
        });
    }

    /** radio_category_id, and province_code when sent. */
    public static void getRadiosByCategory(Map<String, String> params, IDataCallBack<RadioListByCategory> callBack) {
        answer(callBack, () -> {
            long category = number(params, "radio_category_id");
            String province = params.get("province_code");
            List<Radio> radios = new ArrayList<>();
            for (JSONObject o : items("radios")) {
                if (o.optLong("cat") == category && (province == null || province.equals(o.optString("prov")))) {
                    radios.add(radio(o));
                }
            }
            return new RadioListByCategory(page(radios, params));
        });
    }

    /** ids, comma-joined; answered in that order, unknown ids left out. */
    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callBack) {
        answer(callBack, () -> {
            List<Radio> radios = new ArrayList<>();
            for (long id : ids(params)) {
                JSONObject o = byId("radios", id);
                if (o != null) {
                    radios.add(radio(o));
                }
            }
            return new RadioListById(radios);
        });
    }

    /** The radio_count most played radios, most played first. */
    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        answer(callBack, () -> {
            long count = number(params, "radio_count");
            List<JSONObject> ranked = items("radios");
            Collections.sort(ranked, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("plays"), a.optLong("plays"));
                }
            });
            List<Radio> radios = new ArrayList<>();
            for (int i = 0; i < ranked.size() && i < count; i++) {
                radios.add(radio(ranked.get(i)));
            }
            return new RadioList(radios);
        });
    }

    /** The radios whose names contain q. */
    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        answer(callBack, () -> {
            String q = required(params, "q");
            List<Radio> radios = new ArrayList<>();
            for (JSONObject o : items("radios")) {
                if (o.optString("name").contains(q)) {
                    radios.add(radio(o));
                }
            }
            return new RadioList(page(radios, params));
        });
    }

    /** The programmes of radio_id on weekday (0 Sunday to 6 Saturday; today when absent). */
    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callBack) {
        answer(callBack, () -> {
            long radioId = number(params, "radio_id");
            int weekday = params.get("weekday") == null ? today() : (int) number(params, "weekday");
            if (weekday < 0 || weekday > 6) {
                throw new IllegalArgumentException("weekday 应为 0-6");
            }
            JSONObject radio = byId("radios", radioId);
            List<Schedule> schedules = new ArrayList<>();
            if (radio != null) {
                for (JSONObject o : day(radioId, weekday)) {
                    List<LiveAnnouncer> announcers = new ArrayList<>();
                    JSONArray a = o.optJSONArray("a");
                    for (int i = 0; a != null && i < a.length(); i++) {
                        announcers.add(new LiveAnnouncer(a.optString(i)));
                    }
                    Program program = new Program(o.optString("n"), image("radio", radioId, "l"), announcers);
                    long dataId = radioId * 1000 + weekday * 100 + schedules.size();
                    schedules.add(new Schedule(dataId, radioId, radio.optString("name"), o.optString("s"),
                            o.optString("e"), program));
                }
            }
            return new ScheduleList(schedules);
        });
    }

    /** The album categories. */
    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        answer(callBack, () -> {
            List<Category> categories = new ArrayList<>();
            for (JSONObject o : items("categories")) {
                categories.add(new Category(o.optLong("id"), o.optString("name"), image("category", o.optLong("id"), "s")));
            }
            return new CategoryList(categories);
        });
    }

    /** The albums of category_id, of those tagged tag_name when sent. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(callBack, () -> {
            long category = number(params, "category_id");
            String tag = params.get("tag_name");
            List<Album> albums = new ArrayList<>();
            for (JSONObject o : items("albums")) {
                if (o.optLong("cat") == category && (tag == null || tag.isEmpty() || hasTag(o, tag))) {
                    albums.add(album(o));
                }
            }
            return new AlbumList(page(albums, params));
        });
    }

    /** The albums of ids, comma-joined; answered in that order, unknown ids left out. */
    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callBack) {
        answer(callBack, () -> {
            List<Album> albums = new ArrayList<>();
            for (long id : ids(params)) {
                JSONObject o = byId("albums", id);
                if (o != null) {
                    albums.add(album(o));
                }
            }
            return new BatchAlbumList(albums);
        });
    }

    /** The tracks of album_id, numbered from 1; sort "asc" (when absent) or "desc". */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        answer(callBack, () -> {
            long albumId = number(params, "album_id");
            JSONObject o = byId("albums", albumId);
            List<Track> tracks = new ArrayList<>();
            int total = o == null ? 0 : o.optInt("tracks");
            for (int n = 1; n <= total; n++) {
                String title = o.optString("title");
                tracks.add(new Track(albumId * 1000 + n, title + " 第" + n + "集", "《" + title + "》第" + n + "集",
                        (int) (o.optLong("plays") / (n + 1)), 300 + n * 97 % 1500,
                        o.optLong("updated") - (total - n) * DAY_MS, image("album", albumId, "s"),
                        image("album", albumId, "l"), new SubordinatedAlbum(albumId)));
            }
            if ("desc".equals(params.get("sort"))) {
                Collections.reverse(tracks);
            }
            int count = count(params);
            return new TrackList(page(tracks, params), total, (total + count - 1) / count);
        });
    }

    private interface Query<T> {
        T get();
    }

    private static <T> void answer(final IDataCallBack<T> callBack, Query<T> query) {
        T result = null;
        String error = null;
        try {
            if (offline) {
                throw new IllegalArgumentException(OFFLINE);
            }
            result = query.get();
        } catch (IllegalArgumentException e) {
            error = e.getMessage();
        }
        final T answer = result;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (message != null) {
                callBack.onError(ERROR_PARAM, message);
            } else {
                callBack.onSuccess(answer);
            }
        });
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("缺少参数 " + name);
        }
        return value;
    }

    private static long number(Map<String, String> params, String name) {
        try {
            return Long.parseLong(required(params, name).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数 " + name + " 应为数字");
        }
    }

    private static List<Long> ids(Map<String, String> params) {
        List<Long> ids = new ArrayList<>();
        for (String id : required(params, "ids").split(",")) {
            try {
                ids.add(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("参数 ids 应为逗号分隔的数字");
            }
        }
        return ids;
    }

    private static int count(Map<String, String> params) {
        return params.get("count") == null ? 20 : (int) number(params, "count");
    }

    /** The page'th run of count items (from 1); empty past the end. */
    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        int count = count(params);
        int page = params.get("page") == null ? 1 : (int) number(params, "page");
        if (count < 1 || page < 1) {
            throw new IllegalArgumentException("参数 count 和 page 应大于 0");
        }
        int from = (int) Math.min((long) (page - 1) * count, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + count, all.size())));
    }

    private static Radio radio(JSONObject o) {
        long id = o.optLong("id");
        String program = o.optString("p");
        // A radio with a schedule names the programme on air now (China's time, as the server's).
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        for (JSONObject s : day(id, today())) {
            String end = "00:00".equals(s.optString("e")) ? "24:00" : s.optString("e");
            if (s.optString("s").compareTo(time) <= 0 && time.compareTo(end) < 0) {
                program = s.optString("n");
            }
        }
        return new Radio(id, o.optString("name"), program, o.optInt("plays"), image("radio", id, "s"),
                image("radio", id, "l"));
    }

    private static Album album(JSONObject o) {
        long id = o.optLong("id");
        return new Album(id, o.optString("title"), o.optString("intro"), image("album", id, "s"),
                image("album", id, "l"), o.optLong("tracks"), o.optLong("plays"), o.optLong("updated"));
    }

    private static boolean hasTag(JSONObject album, String tag) {
        JSONArray tags = album.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tag.equals(tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The schedule entries of a radio that air on weekday; an entry without "d" airs every day. */
    private static List<JSONObject> day(long radioId, int weekday) {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray all = load().optJSONObject("schedules").optJSONArray(String.valueOf(radioId));
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            JSONArray days = o.optJSONArray("d");
            boolean airs = days == null;
            for (int j = 0; days != null && j < days.length(); j++) {
                airs |= days.optInt(j) == weekday;
            }
            if (airs) {
                entries.add(o);
            }
        }
        return entries;
    }

    /** Today as 0 (Sunday) to 6, in China's time. */
    private static int today() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static String image(String kind, long id, String size) {
        return load().optString("imageHost") + kind + "/" + id + "_" + size + ".jpg";
    }

    private static JSONObject byId(String key, long id) {
        for (JSONObject o : items(key)) {
            if (o.optLong("id") == id) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> items(String key) {
        JSONArray array = load().optJSONArray(key);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private static synchronized JSONObject load() {
        if (catalogue == null) {
            try (InputStream in = CommonRequest.class.getResourceAsStream("catalogue.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                catalogue = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("catalogue.json unreadable", e);
            }
        }
        return catalogue;
    }
}
