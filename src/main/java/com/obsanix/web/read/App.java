/*
 * Holds process-wide setup and shared helpers: onCreate stores the application context, starts
 * LitePal, xUtils and the X5 web core, and sets isShowAd from the current time. Other code reads
 * the static key strings and calls the static helpers, and most of them use mContext, so they
 * depend on onCreate having run first. Speech speed, pitch and the PDF conversion URL live in the
 * default SharedPreferences and are written back synchronously with commit.
 */
package com.obsanix.web.read;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.LitePalApplication;
import org.xutils.x;

public class App extends Application {
    /**
     * Set once in onCreate and null before it; getAppContext, showToast and getDownloadDir all
     * read it.
     */
    public static Context mContext;

    public static String FILE_PATH = "file_path";
    public static String IMAGE_URL = "image_url";
    public static String WORDS = "word";
    public static String IS_LATELY_FRG = "is_Lately_frg";
    public static String CROP_IMAGE = "CropImage";
    public static String FILE_URL = "openfile";
    public static final String REFRESH_HOME_DATA = "com.obsanix.refreshdata";
    public static final String REFRESH_LATE_DATA = "com.obsanix.refreshlatedata";
    public static final String REFRESH_FRAGMENT_DATA = "com.obsanix.refreshfragment";
    public static final String REFRESH_LISTEN_DATA = "com.obsanix.refreshlistendata";
    public static final String WEBURL = "url";

    public static final String SEARCH = "search";

    public static final String PDF_ZHUANHUAN_URL = "pdf_zhuanhuan_url";

    /**
     * Computed once per process in onCreate and not updated while the app runs.
     */
    public static boolean isShowAd;

    public static final String NAME = "name";
    public static String NMAE = "name";

    public static String TITLE = "title";

    public static String TIME = "time";

    public static final String ldzsurl = "https://files.example/ldzs.txt";

    public static final String url = "https://files.example/wxwyldzs.txt";

    public static final String PDF_TYPE = "pdf_type";

    public static final String ISLLQ = "isllq";

    public static final String PINGBI = "pingbi";

    public static final String RADIO_TYPE_NAME = "radio_type_name";
    public static final String RADIO_TYPE = "radio_type";
    public static final String FRAG_FLAG = "frag_flag";
    public static final String MY_JILU = "my_jilu";
    public static final String RADIO_ID = "radio_id";
    public static final String RADIO_NAME = "radio_name";
    public static final String SEARCH_KEY = "search_key";
    public static final String TRACK_PAGE = "track_page";

    /**
     * True while a schedule of yesterday is playing; set by the screens that start playback.
     */
    private static boolean isPlayYesterdaySchedule;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        LitePalApplication.initialize(this);
        // x.image() in the radio screens and adapters needs this first.
        x.Ext.init(this);

        // Both callbacks only log and nothing waits on them, so startup continues whether or not
        // the X5 core loads.
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                 //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("app", " onViewInitFinished is " + "success");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);
        // Lets the X5 core be downloaded over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);

        // The current time is formatted in the same fixed-width pattern that between expects, so
        // both strings reduce to comparable numbers.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(new Date());
        // isShowAd becomes true only once the current time reaches the fixed end time; before that
        // it stays false.
        if (between(currentDate, "2050-10-24 20:00:00")) {
            isShowAd = true;
        } else {
            isShowAd = false;
        }

    }

    public static Context getAppContext() {
        return mContext;
    }

    public static void setIsPlayYesterdaySchedule(boolean isPlayYesterday) {
        isPlayYesterdaySchedule = isPlayYesterday;
    }

    public static boolean isIsPlayYesterdaySchedule() {
        return isPlayYesterdaySchedule;
    }

    /**
     * Strips '-', whitespace and ':' so a yyyy-MM-dd HH:mm:ss string becomes one 14-digit number
     * yyyyMMddHHmmss; because each field is zero-padded and ordered from largest unit to smallest,
     * numeric order equals time order. Returns true when now is at or after endtime, and input in
     * any other shape can make Long.valueOf throw NumberFormatException.
     */
    public static boolean between(String now, String endtime) {
        long now2 = Long.valueOf(now.replaceAll("[-\\s:]",""));
        long endtime2 = Long.valueOf(endtime.replaceAll("[-\\s:]",""));
        return now2 >= endtime2;
    }

    /**
     * Builds base/wxwyldzs/[dirName/], where base is the app-specific external files directory
     * when external storage is mounted and the internal files directory otherwise; a null or empty
     * dirName adds no sub-level. The returned path ends with a separator, and missing directories
     * are created before returning.
     */
    public static String getDownloadDir(String dirName) {
        String dir = File.separator + "wxwyldzs" + File.separator;
        if (dirName != null && !dirName.equals("")) {
            dir += dirName + File.separator;
        }
        String path = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = mContext.getExternalFilesDir(null) + dir;
        } else {
            path = mContext.getFilesDir() + dir;
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * The activity must have a platform ActionBar, because the result of getActionBar is used
     * directly; home is shown as up navigation with the given title.
     */
    public static void initActionBar(Activity act, String name) {
        ActionBar actBar = act.getActionBar();
        actBar.setHomeButtonEnabled(true);
        actBar.setDisplayHomeAsUpEnabled(true);
        actBar.setTitle(name);
    }

    /**
     * Uses the stored application context, so it works without an activity, but only after
     * onCreate.
     */
    public static void showToast(String content) {

        Toast.makeText(mContext.getApplicationContext(), content, Toast.LENGTH_SHORT).show();

    }

    public static void ToastShow(Context context, int resID) {

        Toast.makeText(context, resID, Toast.LENGTH_SHORT).show();
    }

    public static void ToastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPDFZhuanHuanUrl(Context context) {
        return getSharedPrefs(context).getString(PDF_ZHUANHUAN_URL, "");
    }

    public static void setPDFZhuanHuanUrl(Context context, String pdfurl) {
        getSharedPrefs(context).edit().putString(PDF_ZHUANHUAN_URL, pdfurl).commit();
    }

    /**
     * Defaults to 1.5 when no rate has been saved; ReadAdapter passes this value to ReadService as
     * the speed extra.
     */
    public static float getSpeed(Context context) {
        return getSharedPrefs(context).getFloat("setSpeedRate", 1.5F);
    }

    public static void setSpeed(Context context, float speed) {
        getSharedPrefs(context).edit().putFloat("setSpeedRate", speed).commit();
    }

    /**
     * Defaults to 1.0 when no pitch has been saved.
     */
    public static float getPitch(Context context) {
        return getSharedPrefs(context).getFloat("setPitch", 1.0F);
    }

    public static void setPitch(Context context, float pitch) {
        getSharedPrefs(context).edit().putFloat("setPitch", pitch).commit();
    }

    /**
     * Only acts from KitKat on, where translucent status bars exist.
     */
    public static void setTranslucentStatus(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }


}
